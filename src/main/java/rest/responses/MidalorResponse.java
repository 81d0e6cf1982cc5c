/*
 * Generic envelope whose response field holds the typed payload of a call.
 */
package rest.responses;

public class MidalorResponse<T> {

    public T response;

    public T getResponse() {
        return response;
    }
}
