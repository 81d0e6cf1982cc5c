/*
 * Payload with a single success flag, returned by the comment add, edit and delete calls.
 */
package rest.responses;

public class SuccessResponse {
    boolean success;

    public boolean isSuccess() {
        return success;
    }
}
