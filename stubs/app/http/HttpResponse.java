// Replacement for the Kalle HTTP client (not served): the status code and body of a finished request.
package app.http;

public class HttpResponse {

    public final int code;
    public final ResponseBody body;

    public HttpResponse(int code, ResponseBody body) {
        this.code = code;
        this.body = body;
    }
}
