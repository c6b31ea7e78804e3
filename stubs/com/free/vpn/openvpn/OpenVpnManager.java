// Stand-in for the app's native codec library: here every text is plain (the stub server sends plain JSON), so it encodes query values with URL encoding, passes texts through, and holds no bundled data.
package com.free.vpn.openvpn;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class OpenVpnManager {

    /** The store id the settings store opens. */
    public static final String STORE_ID = "vpn_config";

    /** The value for a request's query (v=...). */
    public static String encodeParam(Context context, String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /** Same as encodeParam (the ads config loader's name for it). */
    public static String e(Context context, String value) {
        return encodeParam(context, value);
    }

    /** A server response as plain text: the stub server's responses are plain already. */
    public static String f(Context context, String body) {
        return body;
    }

    /** A config text as plain text: plain texts pass as they are. */
    public static String decode(Context context, String text) {
        return text;
    }

    /** Same as decode (the stored ads config). */
    public static String decodeConfig(Context context, String text) {
        return decode(context, text);
    }

    /** The bundled default config: none is bundled here. */
    public static String readDefaultConfig(Context context, String key) {
        return "";
    }

    /** The id of the settings store. */
    public static String c(Context context) {
        return STORE_ID;
    }
}
