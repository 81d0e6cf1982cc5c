/*
 * Serializable data model for one component: an id, a trigger id, an image, named elements, an
 * action, analytics and a style. Fields are package-private and have getters only. Style,
 * ComponentElement, ComponentAction and ComponentAnalytics are inner, non-static classes, so each
 * instance holds a reference to an enclosing ComponentObject, and Java serialization writes that
 * along with it.
 */
package brands;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ComponentObject implements Serializable {
    /**
     * ComponentBuilder maps id 1 to a banner renderer and 2 to a voucher renderer; any other id
     * gives no renderer.
     */
    int id;
    String idTrigger;
    String image;
    ArrayList<ComponentElement> elements;
    ComponentAction action;
    ComponentAnalytics analytics;
    Style style;

    public ComponentAnalytics getAnalytics() {
        return analytics;
    }

    public String getIdTrigger() {
        return idTrigger;
    }

    public String getImage() {
        return image;
    }

    public ArrayList<ComponentElement> getElements() { return elements;}

    /**
     * Linear search that returns the first element whose name equals elementName; it returns null
     * when elements is null or nothing matches, and a null elementName matches nothing.
     */
    public ComponentElement getElementByName(String elementName) {
        if (elements!=null) {
            for (ComponentElement element : elements) {
                if (element.getElementName().equals(elementName)) {
                    return element;
                }
            }
        }
        return null;
    }

    public ComponentAction getAction() {
        return action;
    }

    public Style getStyle() {
        return style;
    }

    public int getId() {
        return id;
    }

    public class Style implements Serializable {
        String backgroundColor;
        String textColor;
        String borderColor;

        public String getBackgroundColor() {
            return backgroundColor;
        }

        public String getTextColor() {
            return textColor;
        }

        public String getBorderColor() {
            return borderColor;
        }
    }

    /**
     * An element may hold child items of its own type, so elements can form a tree.
     */
    public class ComponentElement implements Serializable {
        String element;
        String title;
        String value;
        List<ComponentElement> items;
        ComponentAction action;
        Style style;
        String label;

        public List<ComponentElement> getItem() {
            return items;
        }

        /**
         * Same first-match search, but over this element's direct items only; nested items are not
         * searched.
         */
        public ComponentElement getItemByName(String elementName) {
            if (items!=null) {
                for (ComponentElement element : items) {
                    if (element.getElementName().equals(elementName)) {
                        return element;
                    }
                }
            }
            return null;
        }

        public String getElementName() {
            return element;
        }

        public String getValue() {
            return value;
        }

        public String getTitle() {
            return title;
        }

        public Style getStyle() {
            return style;
        }

        public String getLabel() {
            return label;
        }

        public ComponentAction getAction() {
            return action;
        }
    }

    public class ComponentAction implements Serializable {
        String type;
        String url;

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }
    }

    public class ComponentAnalytics implements Serializable {
        String url;

        public String getUrl() {
            return url;
        }
    }

}
