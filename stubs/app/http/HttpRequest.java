// Replacement for the Kalle HTTP client (not served): one request (URL, method, optional text body, timeouts).
package app.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpRequest {

    public final RequestUrl url;
    public final HttpMethod method;
    public final String body;
    public final String contentType;
    public final Map<String, String> headers;
    public final int connectTimeout;
    public final int readTimeout;

    public HttpRequest(Builder builder) {
        this.url = builder.url;
        this.method = builder.method;
        this.body = builder.body;
        this.contentType = builder.contentType;
        this.headers = builder.headers;
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
    }

    public static Builder newBuilder(RequestUrl url, HttpMethod method) {
        return new Builder(url, method);
    }

    public static class Builder {
        public RequestUrl url;
        public HttpMethod method;
        public String body;
        public String contentType = "text/plain; charset=utf-8";
        public Map<String, String> headers = new LinkedHashMap<>();
        public int connectTimeout = 10000;
        public int readTimeout = 10000;

        public Builder(RequestUrl url, HttpMethod method) {
            this.url = url;
            this.method = method;
        }

        public Builder body(String body) {
            this.body = body;
            return this;
        }

        public Builder header(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public HttpRequest build() {
            return new HttpRequest(this);
        }
    }
}
