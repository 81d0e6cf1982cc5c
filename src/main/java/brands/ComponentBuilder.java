package brands;

import brands.html.BannerComponentHTML;
import brands.html.ComponentHTML;
import brands.html.VoucherComponentHTML;

public class ComponentBuilder {
    // Picks the HTML renderer for a component by its id; unknown ids give null.
    public static ComponentHTML getHtmlComponent(ComponentObject c){
        ComponentHTML html = null;
        // c must be non-null; only ids 1 and 2 map to a renderer.
        switch (c.getId()){
            case 1 : html = new BannerComponentHTML(c); break;
            case 2 : html = new VoucherComponentHTML(c); break;
        }
        return html;
    }
}
