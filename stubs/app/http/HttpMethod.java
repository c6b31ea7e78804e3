// Replacement for the Kalle HTTP client (not served): the request methods.
package app.http;

public enum HttpMethod {
    GET, POST
}
