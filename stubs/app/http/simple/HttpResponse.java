// Replacement for the Kalle HTTP client's simple API (not served): status code plus the body as the success type.
package app.http.simple;

public class HttpResponse<S, F> {

    public final int code;
    public final S body;

    public HttpResponse(int code, S body) {
        this.code = code;
        this.body = body;
    }
}
