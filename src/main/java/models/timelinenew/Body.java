/*
 * Holds one timeline page result: the list of tickets, paging data, any errors and the per-source
 * gaps. Each is exposed through a plain getter and setter pair with no checks, so any of them may
 * be null.
 */
package models.timelinenew;

import java.util.List;

public class Body {

    private List<Ticket> response;
    private Paging paging;
    private List<Error> errors;
    private Gaps gaps;

    public List<Ticket> getResponse() {
        return response;
    }



    public Paging getPaging() {
        return paging;
    }

    public List<Error> getErrors() {
        return errors;
    }

    public void setResponse(List<Ticket> response) {
        this.response = response;
    }

    public void setPaging(Paging paging) {
        this.paging = paging;
    }

    public void setErrors(List<Error> errors) {
        this.errors = errors;
    }

    public Gaps getGaps() {
        return gaps;
    }

    public void setGaps(Gaps gaps) {
        this.gaps = gaps;
    }
}
