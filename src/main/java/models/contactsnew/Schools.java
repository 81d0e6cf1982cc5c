/*
 * Holds a current school and a list of previous ones, read through getters.
 */
package models.contactsnew;

import java.util.List;

public class Schools {
    String current;
    List<String> prev;

    public String getCurrent() {
        return this.current;
    }

    public List<String> getPrev() {
        return this.prev;
    }
}
