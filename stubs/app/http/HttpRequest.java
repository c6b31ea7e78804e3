// Replacement for the Kalle HTTP client (not served): one request (URL, method, optional text body).
package app.http;

public class HttpRequest {

    public final RequestUrl url;
    public final HttpMethod method;
    public final String body;

    public HttpRequest(Builder builder) {
        this.url = builder.url;
        this.method = builder.method;
        this.body = builder.body;
    }

    public static Builder newBuilder(RequestUrl url, HttpMethod method) {
        return new Builder(url, method);
    }

    public static class Builder {
        public RequestUrl url;
        public HttpMethod method;
        public String body;

        public Builder(RequestUrl url, HttpMethod method) {
            this.url = url;
            this.method = method;
        }

        public Builder body(String body) {
            this.body = body;
            return this;
        }

        public HttpRequest build() {
            return new HttpRequest(this);
        }
    }
}
