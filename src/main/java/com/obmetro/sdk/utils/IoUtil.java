package com.obmetro.sdk.utils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class IoUtil {

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Writes the text as UTF-8 and closes the stream.
     *
     * @return whether all of it was written
     */
    public static boolean writeString(OutputStream out, String text) {
        try {
            out.write(text.getBytes(StandardCharsets.UTF_8));
            out.flush();
            return true;
        } catch (IOException e) {
            OkLogger.e("write failed: " + e);
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * Reads the stream to its end as UTF-8 and closes it.
     */
    public static String readString(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                bytes.write(buf, 0, len);
            }
            return bytes.toString("UTF-8");
        } finally {
            closeQuietly(in);
        }
    }
}
