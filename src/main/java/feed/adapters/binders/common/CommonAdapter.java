/*
 * Static helpers shared by the feed item adapters. They open urls in the in-app browser, share an
 * item as text or as JSON by mail, pick the drawable for a content tag, build the story caption
 * and open the pager screen for an item. No helper keeps state of its own. Several cast the given
 * Context to ComunicatorInterface, so the Context must implement it. expand also reads the static
 * BaseNetworkFragment.contextBaseNetworkFragament.
 */
package feed.adapters.binders.common;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import expand.PagerActivity;

import feed.fragments.BaseNetworkFragment;
import feed.fragments.EntityFragment;
import feed.fragments.FragmentCommunicator;

import inbrowser.InBrowsing;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Locale;

import models.timelinenew.Ticket;

import net.midalor.hubit.ComunicatorInterface;

import org.apache.commons.lang3.StringUtils;

import utils.Logger;

//Methods Common to Adapters


public class CommonAdapter {

    public static void openInMeshWeb(Context context, String url) {
        // Sends only the url extra, with no bookmark or position data such as ActionsClickHandler
        // passes.
        Intent intent = new Intent(context, InBrowsing.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    public static void shareJsonTicket(final Context context, TextView img, final Ticket ticket) {
        // A long press serializes the whole item with Gson and hands the JSON to Logger.sendMail.
        // An IOException is only printed, and the press is still reported as handled by returning
        // true.
        img.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Gson gson = new Gson();
                final String ticketJson = gson.toJson(ticket);

                try {
                    Logger.sendMail(context, ticketJson, false);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                return true;
            }
        });


    }


    //Returns the tag Img by the type of tag
    public static int getTagImg(String tag, boolean selected) {
        // Every branch below, including the final else, assigns a drawable, so -1 is never
        // returned.
        int imgRes = -1;

        // Each known tag maps to a selected and an unselected drawable. "link", "company-share"
        // and "feed" share one pair, and "simple", "status" and "tweet" share another. equals is
        // called on the tag, so it must be non-null.
        if (tag.equals("link") || tag.equals("company-share")) {
            if(selected)
                imgRes = 2130838040;
            else
                imgRes = 2130837618;
        }else if (tag.equals("photo")) {
            if(selected)
                imgRes = 2130838041;
            else
                imgRes = 2130837619;
        }else if (tag.equals("video")) {
            if(selected)
                imgRes = 2130838046;
            else
                imgRes = 2130837624;
        }else if (tag.equals("simple") || tag.equals("status") || tag.equals("tweet")) {
            if(selected)
                imgRes = 2130838044;
            else
                imgRes = 2130837622;
        }else if (tag.equals("retweet")) {
            if(selected)
                imgRes = 2130838045;
            else
                imgRes = 2130837623;
        }else if (tag.equals("connection")) {
            if(selected)
                imgRes = 2130838037;
            else
                imgRes = 2130837616;
        }else if (tag.equals("profile")) {
            if(selected)
                imgRes = 2130838042;
            else
                imgRes = 2130837620;
        }else if (tag.equals("company-job")) {
            if(selected)
                imgRes = 2130838039;
            else
                imgRes = 2130837617;
        }else if (tag.equals("connection-company")) {
            if(selected)
                imgRes = 2130838035;
            else
                imgRes = 2130837614;
        }else if (tag.equals("group")) {
            if(selected)
                imgRes = 2130838038;
            else
                imgRes = 2130837615;
        }else if (tag.equals("recomendation")) {
            if(selected)
                imgRes = 2130838043;
            else
                imgRes = 2130837621;
        }else if (tag.equals("checkin")) {
            if(selected)
                imgRes = 2130838036;
            else
                imgRes = 2130837613;
        }else if (tag.equals("feed")) {
            if(selected)
                imgRes = 2130838040;
            else
                imgRes = 2130837618;
        }else if(tag.equals("audio")){
            if(selected)
                imgRes = 2130837761;
            else
                imgRes = 2130837760;
        }else{
            // Any unknown tag gets one fallback drawable, whatever the value of selected.
            imgRes = 2130837782;
        }

        return imgRes;
    }

    /**
     * Common aggregation
     * @param context                - Context
     * @param id                     - Id
     * @param name                   - entity name
     * @param avatar                 - entities image
     * @param network                - network id (linkedin, facebook...)
     * @param descrition             - entities description
     * @param type                   - type of entity (person, company, group)
     */
    public static void filterEntity(Context context, String id, String name, String avatar, String network, String descrition, String type){
        // Only a company entity on the one network checked here gets the type appended as a query
        // parameter: id "123" becomes "123&type=company". Every other entity keeps its id. network
        // and type must be non-null.
        String finalId;
        if(network.equals("linkedin") && type.equals("company")){
            finalId = id+"&type=company";
        }else{
            finalId = id;
        }

        ((ComunicatorInterface)context).setMaster(network, finalId, avatar, name);
    }

    public static String getSpannableName(String name){
        return name;
    }


    public static String getStory(Ticket item){
        // A null post type is treated as "", so the equals checks below never run on null.
        String postType = "";
        //story param is only for share or story postType
        if(item.getPostType() != null){
            postType = item.getPostType();
        }
        String result=null;

        // Story text is kept only for "share" or "story" posts that have a story, and the method
        // returns null in every other case.
        if((postType.equals("share") || postType.equals("story")) && item.getStory() != null && !item.getStory().equals("")){
            result = item.getStory().getText();
            // isNotEmpty guards charAt(0) against both null and "". The first character is
            // upper-cased with the English locale, so "shared a photo" becomes "Shared a photo".
            if(StringUtils.isNotEmpty(result)){
                result = String.valueOf(result.charAt(0)).toUpperCase(Locale.ENGLISH)+result.subSequence(1, result.length());
            }
        }

        return result;
    }

    public static void share(Ticket item, Context context){

        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");

        String shareBody;
        String subject;

        // Uses the item url when it is non-null and non-empty, and otherwise the origin url.
        if(item.getUrl() != null && !item.getUrl().equals("")){
            shareBody = item.getUrl();
        }else{
            shareBody = item.getOriginUrl();
        }

        subject = item.getTitle();
        // A null title becomes an empty subject.
        if(subject == null){
            subject = "";
        }

        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);

        // The chooser asks the user to pick the receiving app.
        context.startActivity(Intent.createChooser(sharingIntent, "Share via"));

    }

    public static void expand(Context context, int position){
        try{
            Intent intent = new Intent(context, PagerActivity.class);
            // Opens the pager at the given position with the feed id, the query and, when a tag is
            // selected, the "isFiltered" flag and that tag, all read from the host's
            // FragmentCommunicator.
            intent.putExtra("item", position);

            //put if search or tagselected
            FragmentCommunicator frag = ((ComunicatorInterface)context).getComunnicator();
            intent.putExtra("feedId", frag.getFeedId());

            if(frag.isTagSelected()){
                intent.putExtra("isFiltered", true);
                intent.putExtra("tag",frag.getSelectedTag());
            }else{
                intent.putExtra("isFiltered", false);
            }
            intent.putExtra("query",frag.getQuery());
            // On the "Entity" tab the static fragment is cast to EntityFragment to read its
            // network and uid. That cast only succeeds while the stored fragment is an
            // EntityFragment.
            if(frag.getCurrentTab().equals("Entity")){
                intent.putExtra("entityNetwork", ((EntityFragment)BaseNetworkFragment.contextBaseNetworkFragament).getEntityNetwork());
                intent.putExtra("entityUid", ((EntityFragment)BaseNetworkFragment.contextBaseNetworkFragament).getEntityUid());
            }

            // The pager is started from the stored fragment with request code 1, so its result
            // goes back to that fragment. If the fragment is not attached, nothing is started.
            if (BaseNetworkFragment.contextBaseNetworkFragament.isAdded()) {
                BaseNetworkFragment.contextBaseNetworkFragament.startActivityForResult(intent, 1);
            }

        }catch (RuntimeException e){
            // Any RuntimeException in the steps above, such as a failed cast or a null
            // communicator or fragment, is only logged under "FRED". String.valueOf covers a null
            // message, and the full stack trace also goes to Logger.
            Log.e("FRED", String.valueOf(e.getMessage()));

            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            Logger.print(sw.toString(), "FRED");
        }
    }




}
