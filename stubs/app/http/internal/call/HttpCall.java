// Replacement for the Kalle HTTP client (not served): runs one request over HttpURLConnection on the calling thread.
package app.http.internal.call;

import app.http.HttpRequest;
import app.http.HttpResponse;
import app.http.ResponseBody;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

public class HttpCall {

    private static final int CONNECT_TIMEOUT = 10000;
    private static final int READ_TIMEOUT = 10000;
    private static final String CONTENT_TYPE = "text/plain; charset=utf-8";

    public final HttpRequest request;

    public HttpCall(HttpRequest request) {
        this.request = request;
    }

    public HttpResponse execute() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) request.url.toURL().openConnection();
        try {
            connection.setRequestMethod(request.method.name());
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setInstanceFollowRedirects(true);
            // Only POST requests carry a body (SimpleRequest.post).
            if (request.body != null) {
                byte[] bytes = request.body.getBytes(StandardCharsets.UTF_8);
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", CONTENT_TYPE);
                connection.setFixedLengthStreamingMode(bytes.length);
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(bytes);
                } finally {
                    out.close();
                }
            }
            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            byte[] body = new byte[0];
            if (in != null) {
                try {
                    body = in.readAllBytes();
                } finally {
                    in.close();
                }
            }
            return new HttpResponse(code, new ResponseBody(body));
        } finally {
            connection.disconnect();
        }
    }
}
