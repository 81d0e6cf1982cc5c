/*
 * Holds one page of feed posts as SelvatraItems, any error codes, and a Paging whose until value
 * is the cursor for the next page. add appends items to the existing response list, so that list
 * must already be non-null.
 */
package rest.responses;

import java.util.List;

import rest.models.SelvatraItem;

public class MidalorFeedResponse {

    public List<SelvatraItem> response;
    public List<Error>       errors;
    public Paging            paging;

    public List<SelvatraItem> getResponse() {
        return response;
    }

    public void add(List<SelvatraItem> contents) {
        response.addAll(contents);
    }


    public List<Error> getErrors() {
        return errors;
    }

    public void setErrors(List<Error> errors) {
        this.errors = errors;
    }

    public void setPaging(Paging paging) {
        this.paging = paging;
    }

    public Paging getPaging() {
        return paging;
    }

    public class Paging {
        String until;

        public String getUntil() {
            return until;
        }
    }

    public static class Error {

        int code;

        public int getCode() {
            return code;
        }
    }


}
