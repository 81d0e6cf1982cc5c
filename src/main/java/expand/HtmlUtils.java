/*
 * Turns a ticket's expanded HTML into a styled page. applyStyle parses and sanitises the markup,
 * then runs a fixed series of passes over the jsoup Document. The passes add the stylesheet and
 * viewport, the entity header, the title and original-link button, collect external links into the
 * caller's set, swap embedded video and audio for tappable thumbnails, wrap loose images in links
 * and append brand components. Order matters: the cleaner rebuilds the document from the body
 * alone, and later passes select on elements and classes that earlier ones produce or keep.
 */
package expand;

import android.content.Context;
import android.util.Log;

import brands.ComponentBuilder;
import brands.ComponentObject;
import brands.html.ComponentHTML;

import com.handmark.pulltorefresh.library.R;

import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import models.timelinenew.Ticket;

import org.apache.commons.lang3.StringUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Tag;
import org.jsoup.safety.Cleaner;
import org.jsoup.safety.Safelist;
import org.jsoup.select.Elements;

import utils.AppRes;
import utils.Logger;
import utils.Time;

public class HtmlUtils {

    // the expanded content is outside HTML: it keeps its text, pictures, videos, audio and marked links, but no script
    private static final Safelist CONTENT = Safelist.relaxed()
            .addTags("iframe", "audio")
            .addAttributes("a", "class")
            .addAttributes("iframe", "src", "width", "height")
            .addAttributes("audio", "src")
            .addProtocols("a", "href", "tel")
            .addProtocols("iframe", "src", "http", "https")
            .addProtocols("audio", "src", "http", "https");

    /**
     * An empty or null html comes back as the placeholder text with no styling at all. title_link
     * also serves as the base URI, so relative image sources resolve against it, and a null
     * title_link becomes an empty base.
     */
    public static String applyStyle(String html, String title, String title_link, Context context,
                                    Ticket ticket, HashSet<String> freeBirdUrls) {
        boolean debug = false;

        String styles = "<link rel=\"stylesheet\" type=\"text/css\" href=\"./style.css\"/>";

        if (!debug) {
            if (StringUtils.isEmpty(html)) {
                html = "Empty expand";
            } else {

                // Cleaning must come first. The cleaner builds a fresh document from the body
                // only, so head content added before it would be lost, and the scripts and styles
                // added afterwards survive only because they bypass it.
                Document doc = new Cleaner(CONTENT).clean(Jsoup.parse(html, StringUtils.defaultString(title_link)));

                // Prepending puts the stylesheet first in the head, so component styles appended
                // later by addBrand come after it in the cascade.
                doc.head().prepend(styles);

                doc.head().append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, user-scalable=no\" />");

                addHeaderAndFooter(doc, title_link, title, ticket);

                // Runs before the replacements, which remove the a.ms-video and a.ms-player
                // anchors and rebuild plain links in their place.
                detectFreeBirds(doc, freeBirdUrls);

                replaceVideosElement(doc);

                replaceAudioElement(doc);

                // Runs after the video and audio passes, whose thumbnails already sit inside
                // links, so its selector skips them.
                setImagesClickable(doc);

                addBrand(doc, ticket);

                html = doc.outerHtml();
            }
        }
        return html;
    }

    private static void addBrand(Document doc, Ticket ticket) {
        // With no triggers, nothing is added. Otherwise each trigger contributes body markup plus
        // head style and script, in list order.
        if (ticket.getTriggers() != null)
            for (ComponentObject trigger : ticket.getTriggers()) {
                ComponentHTML componentHTML = ComponentBuilder.getHtmlComponent(trigger);
                doc.body().appendChild(componentHTML.getHTML());
                doc.head().append(componentHTML.getStyle());
                doc.head().append(componentHTML.getJS());
            }
    }

    /**
     * Prepends an optional title link and an optional entity card, so the card ends up above the
     * title, then may append an original-page button.
     */
    private static void addHeaderAndFooter(Document doc, String title_link, String title, Ticket ticket) {


        String avatar = ticket.getEntities().getFromUnique().getAvatars().getLarge();
        String name = ticket.getEntities().getFromUnique().getName().getFull();

        String date = "";
        // Each date part needs both the visible flag and its own flag. With both flags set, the
        // text reads hour, "h", minutes, then the bold day and month name, because the second part
        // is appended with +=.
        if (ticket.getBuilder().getExpand().getDate().isVisible() &&
                ticket.getBuilder().getExpand().getDate().isHours()) {
            date = Time.getHour(ticket.getCreated().getUnix()) + "h" +
                    Time.getMinutes(ticket.getCreated().getUnix());
        }
        if (ticket.getBuilder().getExpand().getDate().isVisible()
                && ticket.getBuilder().getExpand().getDate().isDay()) {
            date += " <b>" + Time.getDay(ticket.getCreated().getUnix()) + " " +
                    Time.num2month(Integer.parseInt(Time.getMonth(ticket.getCreated().getUnix()))) + "</b>";
        }
        // The name is stripped of all tags through Safelist.none(); the other values go into the
        // markup as given.
        String entityCard = "<header class=\"header_entity\">" +
                "<div class=\"avatar_div\">" +
                "<div class=\"avatar\" style=\"background-image: url('" + avatar + "');  background-color:transparent;\"/>" +
                "</div>" +
                "<div class=\"date\">" +
                "<span class=\"date-text\">" + date + "</span>" +
                "</div>" +
                "<div class=\"name\">" + Jsoup.clean(StringUtils.defaultString(name), Safelist.none()) + "</div>" +
                "</header>";

        if (StringUtils.isNotEmpty(title) && ticket.getBuilder().getExpand().getBody().isTitle()) {
            String m_title = "<br>" +
                    "<a class=\"titlelink\"" +
                    (StringUtils.isNotEmpty(title_link) ? ("href=\"" + title_link + "\"") : "") +
                    ">" + Jsoup.clean(title, Safelist.none()) + "</a><br><br>";

            doc.body().prepend(m_title);
        }

        if (ticket.getBuilder().getExpand().isEntityCard()) {
            // Prepended after the title, so the card sits above it at the top of the body.
            doc.body().prepend(entityCard);
        }

        boolean readMoreEnabled = false;
        // Any exception while walking the nested expand data leaves read-more off, so the button
        // is not added.
        try {
            // Check if readmore is enabled
            readMoreEnabled = ticket.getBuilder().getExpand().getExpandData().isReadMore();
        } catch (Exception ne) {
            //Disabled
        }

        // Show original button
        if (StringUtils.isNotEmpty(title_link) && !ticket.getContentType().equals("audio") && readMoreEnabled) {
            // Appended at the end of the body, after the article content, with a label taken from
            // the app's string resources.
            String originalbutton = "<a href=\"" + title_link + "\" class=\"buttonm\">" + AppRes.get(R.string.detail_open_original) + "</a>";
            doc.body().append(originalbutton);
        }
    }

    private static void replaceVideosElement(Document doc) {
        Elements elements = doc.select("iframe");
        for (Element element : elements) {
            String videoLink = element.attr("src");
            // Only iframes whose src mentions one of these markers are replaced. Other iframes
            // stay as embedded frames.
            if (videoLink.contains("youtube") || videoLink.contains("vimeo") || videoLink.contains(".mp4") || videoLink.contains(".mp3") || videoLink.contains("youtu.be")) {


                // Group 4 captures the id after /embed/, up to the first character that is not a
                // word character or hyphen.
                Pattern embedId =
                        Pattern.compile("^(https?://)(www\\.)?(youtube\\.com|youtu.be)/embed/([\\w-]+).*$");
                Matcher m = embedId.matcher(videoLink);
                // When the src is not an embed URL of that form, m.group(4) throws
                // IllegalStateException. The catch swallows it, so the thumbnail src stays empty.
                m.find();

                String videoThumbnail = "";
                try {
                    Log.d("FRED", m.toString());
                    String id = m.group(4);
                    videoThumbnail = "http://img.youtube.com/vi/" + id + "/sddefault.jpg";
                } catch (Exception e) {

                }
                String playTag = "video.png";

                // The replacement links to the original src and stacks a play image, class mplay,
                // over the thumbnail, class mvideo. The style sheet is expected to position the
                // two.
                String newElem = "<div style=\"width: 100%;z-index: 0; position:relative\"><p><a href=\"" + videoLink + "\" style=\"display:block\"><img src=\"" + videoThumbnail + "\" class=\"mvideo\"/>" +
                        "<img src=\"" + playTag + "\" class = \"mplay\"/></a></p></div>";
                Log.d("FRED", newElem);
                // Inserting before and then removing keeps the replacement at the iframe's
                // position.
                element.before(newElem);
                element.remove();
            }
        }

        // Marked anchors get the same markup. They keep their classes only because CONTENT allows
        // class on a, and the thumbnail is the first nested img's src, or empty if there is none.
        elements = doc.select("a.ms-video, a.ms-player");
        for (Element e : elements) {
            String videoLink = e.attr("href");
            String videoThumbnail = e.select("img").attr("src");
            String newElem = "<div style=\"width: 100%;z-index: 0; position:relative\"><p><a href=\"" + videoLink + "\" style=\"display:block\"><img src=\"" + videoThumbnail + "\" class=\"mvideo\"/>" +
                    "<img src=\"video.png\" class = \"mplay\"/></a></p></div>";
            Log.d("FRED", newElem);
            e.before(newElem);
            e.remove();
        }


    }

    /**
     * Adds the href of every a.ms-external anchor to the caller's set. Being a set, repeated links
     * are stored once, and the document is left unchanged.
     */
    public static void detectFreeBirds(Document doc, HashSet<String> freeBirds) {

        Elements externalLinks = doc.select("a.ms-external");
        for (Element e : externalLinks) {
            String link = e.attr("href");

            Logger.printDebug("FreeBird detected: " + link);

            freeBirds.add(link);
        }
    }

    private static void replaceAudioElement(Document doc) {
        Elements elements = doc.select("audio");
        // Each audio element becomes a link to its source, shown as a 35 px high play image.
        for (Element element : elements) {
            String audioLink = element.attr("src");


            String playTag = "play_audio.png";

            String newElem = "<a href=\"" + audioLink + "\">" +
                    "<img style=\"height:35px;\" src=\"" + playTag + "\"" +
                    "/></a>";
            element.before(newElem);
            element.remove();
        }


    }

    private static void setImagesClickable(Document doc) {
        // Selects images with a src whose direct parent is not an anchor.
        Elements imgs = doc.select(":not(a) > img[src]");
        for (Element e : imgs) {
            Element a = new Element(Tag.valueOf("a"), "");
            // absUrl resolves the src against the document's base URI and gives an empty string
            // when it cannot. The new img carries only src, so attributes such as class or alt are
            // dropped.
            a.attr("href", e.absUrl("src"));
            a.appendElement("img").attr("src", e.absUrl("src"));
            e.replaceWith(a);
        }

    }

}
