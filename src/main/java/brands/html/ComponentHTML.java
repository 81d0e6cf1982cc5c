package brands.html;

import brands.ComponentObject;

import org.jsoup.nodes.Node;

/**
 * A brand component rendered into the expanded article: its HTML, its style and its script (which calls the page's
 * JSInterface, expand.JavaScriptInterface).
 */
public abstract class ComponentHTML {

    protected ComponentObject component;

    public ComponentHTML(ComponentObject component) {
        this.component = component;
    }

    /** The component's element, appended to the article's body. */
    public abstract Node getHTML();

    /** A &lt;style&gt; block for the article's head. */
    public abstract String getStyle();

    /** A &lt;script&gt; block for the article's head. */
    public abstract String getJS();

    /** The trigger id made fit for HTML ids and JavaScript names. */
    protected String getKey() {
        // Each character outside ASCII letters and digits becomes an underscore, e.g. "ab-1.x"
        // gives "ab_1_x". A null trigger id throws here.
        return component.getIdTrigger().replaceAll("[^A-Za-z0-9]", "_");
    }
}
