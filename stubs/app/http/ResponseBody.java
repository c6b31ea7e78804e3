// Replacement for the Kalle HTTP client (not served): the bytes of a response body.
package app.http;

import java.nio.charset.StandardCharsets;

public class ResponseBody {

    public final byte[] bytes;

    public ResponseBody(byte[] bytes) {
        this.bytes = bytes;
    }

    public String string() {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
