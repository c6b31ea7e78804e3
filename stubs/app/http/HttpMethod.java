// Replacement for the Kalle HTTP client (not served): the request methods.
package app.http;

public enum HttpMethod {
    GET, POST, PUT, DELETE, HEAD;

    public boolean allowBody() {
        return this == POST || this == PUT || this == DELETE;
    }
}
