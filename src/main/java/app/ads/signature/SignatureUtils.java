/*
 * Derives a 32-character hex tag from the app's first signing certificate. The certificate bytes
 * are hashed with SHA-1 to uppercase hex, and the hex is split into colon-separated pairs. That
 * text is hashed again, the result reversed, and the middle kept.
 */
package app.ads.signature;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignatureUtils {
    public static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * Returns uppercase hex with two characters per byte, or an empty string when the input is
     * null or empty or SHA1 is unavailable.
     */
    public static String sha1Hex(byte[] data) {
        byte[] digest = null;
        if (data != null && data.length > 0) {
            MessageDigest messageDigest;
            try {
                messageDigest = MessageDigest.getInstance("SHA1");
                messageDigest.update(data);
                digest = messageDigest.digest();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        String hexStr = "";
        if (digest != null && digest.length > 0) {
            int len = digest.length;

            int outIndex = 0;
            char[] out = new char[len << 1];

            int si;
            for(si = 0; si < len; ++si) {
                // Masking with 255 stops negative bytes from sign-extending; for example, byte
                // 0xAF gives 'A' then 'F'.
                out[outIndex++] = HEX_DIGITS[(digest[si] & 255) >>> 4 & 15];
                out[outIndex++] = HEX_DIGITS[digest[si] & 15];
            }

            hexStr = new String(out);
        }
        return hexStr;
    }

    public static String getSignatureHash(Context context) {
        // The signature list is fetched again for index 0, so a non-null list must hold at least
        // one entry.
        if (getSignatures(context) == null) {
            return "";
        }
        byte[] sign1Bytes = getSignatures(context)[0].toByteArray();
        String sign1 = sha1Hex(sign1Bytes);
        // insert a colon between each byte of the hex string before hashing again
        byte[] bSign2 = sign1.replaceAll("(?<=[0-9A-F]{2})[0-9A-F]{2}",":$0").getBytes();
        String sign2 = sha1Hex(bSign2);
        int sL = sign2.length();
        if (sL > 1) {
            // reverse the hex string
            int sLM = sL >> 1;
            char[] chars= sign2.toCharArray();
            char tmp;
            for (int i = 0; i < sLM; i++) {
                tmp=chars[i];
                chars[i]=chars[sL-i-1];
                chars[sL-i-1]=tmp;
            }
            sign2 = new String(chars);
        }
        // A SHA-1 hex string has 40 characters, so characters 4 to 35 are kept (32 in all); an
        // empty hash is returned as an empty string.
        if (sign2.length() >= 40) {
            sign2 = sign2.substring(4, 36);
        }
        return sign2;
    }

    public static Signature[] getSignatures(Context context) {
        try {
            PackageInfo packageInfo = context.getApplicationContext().getPackageManager()
                    .getPackageInfo(context.getApplicationContext().getPackageName(), PackageManager.GET_SIGNATURES);
            // Returns null when the package cannot be found or has no package info.
            return packageInfo == null ? null : packageInfo.signatures;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
