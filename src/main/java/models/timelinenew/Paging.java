/*
 * Carries paging data for a timeline page: since and until as strings plus an item count, all
 * read-only here.
 */
package models.timelinenew;

import java.io.Serializable;

public class Paging implements Serializable {
    private String since;
    private String until;
    private int count;

    public String getSince() {
        return since;
    }

    public String getUntil() {
        return until;
    }

    public int getCount() {
        return count;
    }
}
