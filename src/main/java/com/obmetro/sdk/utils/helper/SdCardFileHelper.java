/*
 * Reads and writes text files under the external storage root. Failure is reported as an empty
 * string or false instead of an exception, and IoUtil handles the stream work and closing.
 */
package com.obmetro.sdk.utils.helper;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.obmetro.sdk.utils.IoUtil;
import com.obmetro.sdk.utils.OkLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * FileHelper's twin on external storage: paths are relative to its root.
 */
public class SdCardFileHelper {

    /**
     * @return the file's content, or "" when it is missing or unreadable
     */
    public static String readFile(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        File file = new File(Environment.getExternalStorageDirectory(), path);
        try {
            // readString closes the stream, and a missing file throws here and lands in the catch.
            return IoUtil.readString(new FileInputStream(file));
        } catch (Exception e) {
            OkLogger.e("read " + file + " failed: " + e);
            return "";
        }
    }

    public static boolean writeFile(Context context, String path, String data) {
        // Empty data is refused, so this method never creates an empty file.
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(data)) {
            return false;
        }
        File file = new File(Environment.getExternalStorageDirectory(), path);
        try {
            // Missing parent directories are created first, so a nested path such as a/b/c.txt can
            // be opened.
            file.getParentFile().mkdirs();
            // writeString closes the stream and returns whether both the write and the flush
            // succeeded.
            return IoUtil.writeString(new FileOutputStream(file), data);
        } catch (Exception e) {
            OkLogger.e("write " + file + " failed: " + e);
            return false;
        }
    }
}
