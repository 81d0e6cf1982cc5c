/*
 * Renders a voucher component as a div that holds an optional image and title, name and e-mail
 * inputs, and a button. It comes with a stylesheet built from the component's colours with fixed
 * fallbacks, and a script function that the button calls. Texts come from the component's element
 * named "form" and that element's items, so getHTML expects the element to exist. Input ids and
 * the button's onclick are built from getKey() and must stay in step with the names and ids used
 * in getJS.
 */
package brands.html;

import java.util.Arrays;

import brands.ComponentObject;

import org.apache.commons.lang3.StringUtils;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.parser.Tag;

import utils.css.CSSBuilder;
import utils.css.CSSDoc;
import utils.js.JSBuilder;

/**
 * Voucher (component id 2): the brand's image, the title of its "form" element and a form asking name and e-mail;
 * the button sends them to the form's action (JSInterface.voucherRequest).
 * The labels of the form's items "name" and "email" are the inputs' placeholders, the form's label the button's text.
 */
public class VoucherComponentHTML extends ComponentHTML {

    public VoucherComponentHTML(ComponentObject component) {
        super(component);
    }

    @Override
    public Node getHTML() {
        ComponentObject.ComponentElement form = component.getElementByName("form");

        Element voucher = new Element(Tag.valueOf("div"), "");
        voucher.attr("id", "voucher_" + getKey());
        voucher.addClass("hubit_voucher");

        if (StringUtils.isNotEmpty(component.getImage())) {
            voucher.appendElement("img").attr("src", component.getImage());
        }
        // The title paragraph is added only for a non-empty title, so an empty one adds no
        // element; the image above follows the same rule.
        if (StringUtils.isNotEmpty(form.getTitle())) {
            voucher.appendElement("p").addClass("hubit_voucher_title").text(form.getTitle());
        }

        // The ids name_<key> and email_<key> are the ones getJS hands to the generated function,
        // so renaming either side breaks the request.
        voucher.appendElement("input")
                .attr("type", "text")
                .attr("id", "name_" + getKey())
                .attr("placeholder", itemLabel(form, "name", "Name"));
        voucher.appendElement("input")
                .attr("type", "email")
                .attr("id", "email_" + getKey())
                .attr("placeholder", itemLabel(form, "email", "E-mail"));
        // The button has type button, so nothing is submitted by itself; its onclick runs the
        // voucher_<key> function from getJS. Its text falls back to Send when the form's label is
        // empty.
        voucher.appendElement("button")
                .attr("type", "button")
                .attr("onclick", "voucher_" + getKey() + "();")
                .text(StringUtils.isNotEmpty(form.getLabel()) ? form.getLabel() : "Send");
        return voucher;
    }

    /**
     * Picks a placeholder: the item's label when the form has an item of that name and the label
     * is non-empty, otherwise the fallback. For example, a form with no email item gives E-mail.
     */
    private String itemLabel(ComponentObject.ComponentElement form, String name, String fallback) {
        ComponentObject.ComponentElement item = form.getItemByName(name);
        return item != null && StringUtils.isNotEmpty(item.getLabel()) ? item.getLabel() : fallback;
    }

    @Override
    public String getStyle() {
        ComponentObject.Style style = component.getStyle();
        // Each colour falls back to a fixed grey when the style is null or the value is empty. The
        // border colour is also used as the button's background, so one value colours the outlines
        // and the button alike.
        String background = style != null && StringUtils.isNotEmpty(style.getBackgroundColor()) ? style.getBackgroundColor() : "#f5f5f5";
        String text = style != null && StringUtils.isNotEmpty(style.getTextColor()) ? style.getTextColor() : "#212121";
        String border = style != null && StringUtils.isNotEmpty(style.getBorderColor()) ? style.getBorderColor() : "#bdbdbd";

        String id = "#voucher_" + getKey();
        CSSDoc doc = new CSSDoc();
        doc.addClassAtributes(new CSSBuilder().addClass(id)
                .addAttribute("background-color", background)
                .addAttribute("color", text)
                .addAttribute("border", "1px solid " + border)
                .addAttribute("padding", "12px")
                .addAttribute("margin", "16px 0")
                .build());
        doc.addClassAtributes(new CSSBuilder().addClass(id + " img")
                .addAttribute("width", "100%")
                .build());
        // box-sizing border-box keeps each input at 100% of the container's width even with its
        // 8px padding and 1px border added.
        doc.addClassAtributes(new CSSBuilder().addClass(id + " input")
                .addAttribute("display", "block")
                .addAttribute("width", "100%")
                .addAttribute("box-sizing", "border-box")
                .addAttribute("margin", "8px 0")
                .addAttribute("padding", "8px")
                .addAttribute("border", "1px solid " + border)
                .build());
        doc.addClassAtributes(new CSSBuilder().addClass(id + " button")
                .addAttribute("display", "block")
                .addAttribute("width", "100%")
                .addAttribute("padding", "10px")
                .addAttribute("border", "none")
                .addAttribute("background-color", border)
                .addAttribute("color", text)
                .build());
        return doc.getCSS();
    }

    @Override
    public String getJS() {
        JSBuilder js = new JSBuilder();
        // JSInterface.voucherRequest(idTrigger, email, name)
        js.createJavaFunction("voucher_" + getKey(), "voucherRequest", component.getIdTrigger(),
                Arrays.asList("email_" + getKey(), "name_" + getKey()));
        return js.build();
    }
}
