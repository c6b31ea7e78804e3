/*
 * Reads and writes whole files as UTF-8 text. readText opens a stream and hands it to readBytes,
 * which closes it on every path, so readText never closes it itself. A missing file gives "",
 * while a failed read gives null. writeString either replaces the file or appends to it, depending
 * on its flag, and returns whether the write succeeded.
 */
package app.base2.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Small file helpers. Read failures give null; write failures are printed.
 */
public class FileUtils {

    public static boolean isEmpty(String s) {
        // Whitespace-only strings count as empty here, unlike TextUtils.isEmpty.
        return s == null || s.trim().length() == 0;
    }

    /** Reads the stream to its end and closes it. */
    public static byte[] readBytes(InputStream in) {
        try {
            return app.util.AppUtils.readAllBytes(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** The whole file as text; "" when it does not exist. */
    public static String readText(File file) {
        if (file == null || !file.exists()) {
            return "";
        }
        try {
            byte[] bytes = readBytes(new FileInputStream(file));
            return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean writeString(File file, String content, boolean append) {
        OutputStream out = null;
        try {
            // With append false, an existing file is truncated; with append true, the content is
            // written at its end.
            out = new FileOutputStream(file, append);
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
