/*
 * Provides file helpers around the app's private files directory: read or write a whole string
 * file, delete a file by name, and save a dialog screenshot as a PNG. readFile and writeFile use
 * Context.openFileInput and openFileOutput, and deleteFile builds its path from getFilesDir. All
 * three therefore address the same directory by bare file name. Failures are logged or swallowed,
 * and the helpers return an empty string, false or nothing.
 */
package com.obmetro.sdk.utils.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.obmetro.sdk.utils.IoUtil;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.utils.permission.PermissionChecker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件帮助类
 */

public class FileHelper {

    /**
     * 读取本地的文件
     *
     * @param fileName 文件名称
     * @return 文件内容
     */
    public static String readFile(Context context,  String fileName) {
        String res = "";
        // A null context or an empty name returns "" at once, the same result as a missing file.
        if (context == null || TextUtils.isEmpty(fileName)) {
            return "";
        }
        FileInputStream fin = null;
        try {
            fin = context.openFileInput(fileName);
            byte[] buf = new byte[512];
            int len;
            // Reads in 512-byte chunks and appends each chunk, decoded as UTF-8, until read
            // returns -1.
            while ((len = fin.read(buf)) > -1) {
                res += new String(buf, 0, len, "utf-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            IoUtil.closeQuietly(fin);
        }
        return res;
    }

    /**
     * 保存截屏到本地
     *
     * @param dialog 屏幕
     */
    public static void saveScreenshot(Activity activity, Dialog dialog, String filename) {
        OkLogger.e("save picture from app file called");
        if (activity == null || dialog == null) {
            return;
        }
        // The screenshot is skipped silently when storage permission is not held.
        if (!PermissionChecker.hasStoragePermission(activity)) {
            return;//没有权限
        }
        Window window = dialog.getWindow();
        View decor = window.getDecorView();
        decor.setDrawingCacheEnabled(true);
        decor.buildDrawingCache();
        // Copies the drawing cache at the decor view's measured size, so the cache can be disabled
        // and destroyed right after.
        Bitmap bitmap = Bitmap.createBitmap(decor.getDrawingCache(), 0, 0, decor.getMeasuredWidth(), decor.getMeasuredHeight());
        decor.setDrawingCacheEnabled(false);
        decor.destroyDrawingCache();
        if (bitmap == null) {
            return;
        }
        // Images go under the app's external DCIM files directory, in a subfolder named after the
        // package.
        File directory = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DCIM).getAbsolutePath()
                + File.separator + activity.getPackageName() + File.separator);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        if (TextUtils.isEmpty(filename)) {
            // With no name given, the current time in milliseconds becomes the name, e.g.
            // "1700000000123.png".
            filename = System.currentTimeMillis() + "";
        }
        String savePath = directory.getAbsolutePath() + File.separator + filename + ".png";
        OkLogger.d("save path for png  :" + savePath);
        File file = new File(savePath);
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        FileOutputStream fout = null;
        try {
            fout = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        // For PNG, which is lossless, the quality argument of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
        if (fout != null) {
            try {
                fout.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            if (fout != null) {
                fout.close();
            }
            // 用于刷新相册文件
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(file));
            activity.sendBroadcast(intent);
            Toast.makeText(activity, "注册界面已截屏，图片保存到手机相册里", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 写入指定的文件
     *
     * @param fileName 文件名称
     * @param data     文件内容
     */
    public static boolean writeFile(Context context, String fileName, String data) {
        boolean result = false;
        // Null or empty data, or an empty file name, returns false without creating or truncating
        // the file.
        if (data == null || TextUtils.isEmpty(fileName) || TextUtils.isEmpty(data)) {
            return result;
        }
        try {
            // MODE_PRIVATE replaces any existing content. The result is whatever
            // IoUtil.writeString reports, or false when opening throws.
            result = IoUtil.writeString(context.openFileOutput(fileName, Context.MODE_PRIVATE), data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * 删除 app file 里面的指定文件
     */
    public static void deleteFile(Context context, String fileName) {
        OkLogger.e("clear token from app file called");
        // The path is resolved under getFilesDir, the same directory openFileOutput writes to, so
        // names match those passed to writeFile.
        String filePath = context.getFilesDir().getAbsolutePath()
                    + File.separator + fileName;
        if (!TextUtils.isEmpty(filePath)) {
            try {
                File file = new File(filePath);
                if (file.exists()) {
                    boolean result = file.delete();
                    OkLogger.e("clear token from app file" + " path = " + filePath + ", result :" + result);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
