// Replacement for the Kalle HTTP client (not served): a request URL built from a string.
package app.http;

import java.net.MalformedURLException;
import java.net.URL;

public class RequestUrl {

    public final String url;

    private RequestUrl(Builder builder) {
        this.url = builder.url;
    }

    public static Builder parse(String url) {
        return new Builder(url);
    }

    public URL toURL() throws MalformedURLException {
        return new URL(url);
    }

    @Override
    public String toString() {
        return url;
    }

    public static class Builder {
        public String url;

        public Builder(String url) {
            this.url = url;
        }

        public RequestUrl build() {
            return new RequestUrl(this);
        }
    }
}
