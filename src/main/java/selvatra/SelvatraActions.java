/*
 * Routes a tapped SelvatraItem to a screen according to its component string. Components not
 * listed in ContentProjectActivity.SUPPORTED_COMPONENTS only get a long toast. A "weblink" item's
 * link is handed to InBrowsing.openInMeshWeb. A "content-project" item opens a nested
 * ContentProjectActivity. A "profile-field" item opens ProfileAboutActivity. Any other supported
 * component opens FeedActivity with the whole item. All methods are static and keep no state.
 */
package selvatra;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import inbrowser.InBrowsing;

import models.explore.RealistCategories;

import net.fredericosilva.andlog.AndLog;

import readlist.ContentProjectActivity;
import readlist.FeedActivity;
import readlist.ProfileAboutActivity;

import rest.models.SelvatraItem;

public class SelvatraActions {

    public static void onContentProjectItemClicked(Context context, final SelvatraItem item) {
        AndLog.d(item.getName() + " clicked");
        // The supported-set check runs first, so even "weblink", "content-project" and
        // "profile-field" are rejected unless the set contains them.
        if(!ContentProjectActivity.SUPPORTED_COMPONENTS.contains(item.getComponent()))
            Toast.makeText(context, "{" + item.getComponent() + "} " +
                    "component not supported", Toast.LENGTH_LONG).show();
        else if (item.getComponent().equals("weblink")) InBrowsing.openInMeshWeb(context, item.getLink());
        else if (item.getComponent().equals("content-project")) contentProjectCeption(context, item);
        else if (item.getComponent().equals("profile-field")) openProfileAbout(context, item);
        else {
            // Fallback for a supported component other than the three named ones; the item travels
            // whole as the "item" extra.
            Intent i = new Intent(context, FeedActivity.class);
            i.putExtra("item", item);
            context.startActivity(i);
        }
    }
    public static void contentProjectCeption(Context activity, SelvatraItem item) {
        Intent intent = new Intent(activity, ContentProjectActivity.class);
        // Rebuilds the item as a ReadListItem, because ContentProjectActivity reads its data from
        // the "cp_info" extra in that form; note the avatar becomes the image.
        RealistCategories.ReadListItem cpInfo = new RealistCategories.ReadListItem();
        cpInfo.setCover(item.getCover());
        cpInfo.setImage(item.getAvatar());
        cpInfo.setId(item.getId());
        cpInfo.setName(item.getName());
        cpInfo.setPreviewTemplate(item.getPreviewTemplate());
        cpInfo.setHeaderTemplate(item.getHeaderTemplate());
        cpInfo.setDescription(item.getDescription());
        cpInfo.setQrcode(item.getQrcode());

        intent.putExtra("cp_info", cpInfo);
        activity.startActivity(intent);
    }
    public static void openProfileAbout(Context context, SelvatraItem item) {
        // The cast requires an Activity context; any other Context here throws ClassCastException.
        ProfileAboutActivity.openActivity((Activity) context, item);
    }

}
