/*
 * Wraps a ticket's pictures and an embeddable string; pictures is also public, so it can be read
 * or replaced directly.
 */
package models.timelinenew;

import java.io.Serializable;

public class Media implements Serializable {

    public Pictures pictures;
    private String embeddable;

    public Pictures getPictures() {
        return pictures;
    }

    public String getEmbeddable() {
        return embeddable;
    }
}
