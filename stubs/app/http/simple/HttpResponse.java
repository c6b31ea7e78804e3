// Replacement for the Kalle HTTP client's simple API (not served): status code plus the body as the success type.
package app.http.simple;

public class HttpResponse<S, F> {

    public final int code;
    public final S body;
    public final F failed;

    public HttpResponse(int code, S body, F failed) {
        this.code = code;
        this.body = body;
        this.failed = failed;
    }

    public boolean isSucceed() {
        return code >= 200 && code < 300;
    }
}
