/*
 * Turns a post's provider or type string into a drawable resource id for its tag icon, testing a
 * fixed chain of cases in order and returning the first match or a fixed fallback id.
 */
package images;

import net.midalor.hubit.R;

public class DrawableRetrieve {

    /**
     * provider must not be null, since the first test calls contains on it. That test is a
     * substring match and runs before every exact match, so "photo-feedly" yields the feedly tag
     * rather than the camera.
     */
    public static int getTicketTag(String provider) {
        // The starting icon is returned only for "profile" and "profile-update", whose branches
        // leave it unchanged; any other unlisted string falls to the last branch.
        int result_id = R.drawable.whitewell_icon;

        if (provider.contains("-feedly")) {
            result_id = R.drawable.tag_feedly;
        } else if (provider.equals("link") || provider.equals("company-share")) {
            result_id = 2130837977;
        } else if (provider.equals("photo")) {
            result_id = R.drawable.whitecamera_icon;
        } else if (provider.equals("video")) {
            result_id = R.drawable.img_tag_video;
        } else if (provider.equals("simple") || provider.equals("status") || provider.equals("tweet")) {
            result_id = R.drawable.img_tag_general;
        } else if (provider.equals("retweet")) {
            result_id = R.drawable.whiteretweet_icon;
        } else if (provider.equals("profile")) {
            //keeps the default icon
        } else if (provider.equals("company-job") || provider.equals("job")) {
            result_id = R.drawable.img_tag_share;
        } else if (provider.equals("group")) {
            result_id = R.drawable.img_tag_globe;
        } else if (provider.equals("recomendation")) {
            result_id = R.drawable.group_recomendation;
        } else if (provider.equals("checkin")) {
            result_id = R.drawable.whitemap_icon;
        } else if (provider.equals("page")) {
            result_id = 2130837975;
        } else if (provider.equals("profile-update")) {
            //keeps the default icon
        } else if (provider.equals("connection")) {
            result_id = R.drawable.connect_connection;
        } else if (provider.equals("company")) {
            result_id = R.drawable.img_tag_group;
        } else if (provider.equals("offer")) {
            result_id = R.drawable.img_tag_share;
        } else if (provider.equals("audio")) {
            result_id = R.drawable.img_tag_audio;
        } else {
            result_id = 2130837974;
        }

        return result_id;
    }
}
