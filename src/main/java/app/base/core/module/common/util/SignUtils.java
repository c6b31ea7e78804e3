package app.base.core.module.common.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import app.util.AppUtils;

/**
 * Signs report payloads: the MD5 of the text as lowercase hex.
 */
public class SignUtils {

    public static String sign(String text) {
        if (text == null) {
            return null;
        }
        try {
            return AppUtils.bytesToHex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
