/*
 * An immutable pair of a tag name and a visible flag; it is Serializable so it can be carried
 * inside serialized objects.
 */
package rest.models.tickets;

import java.io.Serializable;

public class Tag implements Serializable {
    private String name;
    private boolean visible;

    public Tag(String name, boolean visible) {
        this.name = name;
        this.visible = visible;
    }

    public String getName() {
        return name;
    }

    public boolean isVisible() {
        return visible;
    }
}
