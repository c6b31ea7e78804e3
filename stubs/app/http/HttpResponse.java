// Replacement for the Kalle HTTP client (not served): the status code and body of a finished request.
package app.http;

import java.util.List;
import java.util.Map;

public class HttpResponse {

    public final int code;
    public final Map<String, List<String>> headers;
    public final ResponseBody body;

    public HttpResponse(int code, Map<String, List<String>> headers, ResponseBody body) {
        this.code = code;
        this.headers = headers;
        this.body = body;
    }
}
