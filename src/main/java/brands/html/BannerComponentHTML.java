/*
 * Renders a brand banner component into the article as three parts: a div holding the component's
 * image, a stylesheet that sizes it to full width with an optional background colour, and two
 * script functions that the div's click handler calls in turn. Every id and function name carries
 * getKey(), so several banners on one page keep apart. The onclick built in getHTML must name
 * exactly the functions that getJS generates.
 */
package brands.html;

import brands.ComponentObject;

import org.apache.commons.lang3.StringUtils;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.parser.Tag;

import utils.css.CSSBuilder;
import utils.css.CSSDoc;
import utils.js.JSBuilder;

/**
 * Banner (component id 1): the brand's image; a tap sends the trigger's ping and opens its landing page.
 */
public class BannerComponentHTML extends ComponentHTML {

    public BannerComponentHTML(ComponentObject component) {
        super(component);
    }

    @Override
    public Node getHTML() {
        Element banner = new Element(Tag.valueOf("div"), "");
        banner.attr("id", "banner_" + getKey());
        banner.addClass("hubit_banner");
        // The names must match those created in getJS. For a key ab_1 this gives
        // bannerPing_ab_1();bannerGo_ab_1();, which sends the ping first and then navigates.
        banner.attr("onclick", "bannerPing_" + getKey() + "();bannerGo_" + getKey() + "();");
        banner.appendElement("img").attr("src", component.getImage());
        return banner;
    }

    @Override
    public String getStyle() {
        CSSDoc doc = new CSSDoc();
        CSSBuilder banner = new CSSBuilder().addClass("#banner_" + getKey())
                .addAttribute("width", "100%")
                .addAttribute("margin", "16px 0");
        ComponentObject.Style style = component.getStyle();
        // A background-color rule is written only when the style exists and gives a non-empty
        // colour; otherwise the banner rule has just width and margin.
        if (style != null && StringUtils.isNotEmpty(style.getBackgroundColor())) {
            banner.addAttribute("background-color", style.getBackgroundColor());
        }
        doc.addClassAtributes(banner.build());
        doc.addClassAtributes(new CSSBuilder().addClass("#banner_" + getKey() + " img")
                .addAttribute("width", "100%")
                .addAttribute("display", "block")
                .build());
        return doc.getCSS();
    }

    @Override
    public String getJS() {
        JSBuilder js = new JSBuilder();
        // Both generated functions receive the raw trigger id rather than the sanitised key. Their
        // fourth argument is null, where the voucher passes its input ids.
        js.createJavaFunction("bannerPing_" + getKey(), "justPing", component.getIdTrigger(), null);
        js.createJavaFunction("bannerGo_" + getKey(), "go2landingSpot", component.getIdTrigger(), null);
        return js.build();
    }
}
