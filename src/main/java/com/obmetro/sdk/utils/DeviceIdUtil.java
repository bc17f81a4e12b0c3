/*
 * Gathers device and environment facts for the SDK and keeps one persistent device ID. getDeviceId
 * reads an AES-encrypted ID from app storage first and then from an SD-card path, copies whichever
 * it finds to the other location, and decrypts it. If nothing usable comes back, it takes the
 * saved OA ID or builds an ID from hardware values, then stores it encrypted in both places. Most
 * of the other static helpers read one fact from the telephony, network, package or settings
 * services and fall back to an empty string or a default value on failure.
 */
package com.obmetro.sdk.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.obmetro.sdk.config.OkConstants;
import com.obmetro.sdk.utils.helper.FileHelper;
import com.obmetro.sdk.utils.helper.SdCardFileHelper;
import com.obmetro.sdk.utils.permission.PermissionChecker;

import java.io.File;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.UUID;

public class DeviceIdUtil {
    public static String getDeviceId(Context context) {
        OkLogger.d("OkDeviceIdUtil getDeviceId() is called : " + context);
        String deviceId = FileHelper.readFile(context, OkConstants.getDeviceId());
        if (TextUtils.isEmpty(deviceId)) {// 先查看APP目录下的文件
            OkLogger.e("not get the deviceId from the app file");
            deviceId = SdCardFileHelper.readFile(context, OkConstants.getDeviceIdPath(context));
            if (TextUtils.isEmpty(deviceId)) {// 再查看SD卡下的文件
                OkLogger.e("not get the deviceId from the sd card file, so generate it");
            } else {
                OkLogger.d("get the deviceId from the sd card file");
                // Copy found only on the SD card: write it back into app storage so the next call
                // finds it on the first read.
                FileHelper.writeFile(context, OkConstants.getDeviceId(), deviceId);
            }
        } else {
            OkLogger.d("get the deviceId from the app file");
            // Copy found in app storage: rewrite the SD-card file with it so the two locations
            // stay in step.
            SdCardFileHelper.writeFile(context, OkConstants.getDeviceIdPath(context), deviceId);
        }
        // A failed decryption returns null, which falls into the regeneration branch below, so an
        // unreadable stored ID is replaced instead of returned.
        if (!TextUtils.isEmpty(deviceId)) {
            deviceId = AesCipher.getInstance().decrypt(deviceId);
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = getOaIdOrFallback(context);
            // The new ID is stored encrypted, while the plain value is what this method returns.
            saveOrUpdateDeviceId(context, deviceId);
        }
        OkLogger.e("得到的ID ： " + deviceId);
        return deviceId;
    }

    /**
     * Calls a TelephonyManager method by name through reflection, passing one int slot argument. A
     * thrown exception leaves the empty string, and a method that returns null gives null, so
     * callers must handle both.
     */
    private static String invokeTelephonyMethod(Context context, String methodName, int slotId) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String id = "";

        try {
            String clsName = tm.getClass().getName();
            Method method = Class.forName(clsName).getMethod(methodName, int.class);
            Object object = method.invoke(tm, slotId);
            id = object != null ? object.toString() : null;
        } catch (Exception e) {
        }
        return id;
    }

    //保存设备ID
    private static void saveOrUpdateDeviceId(Context context, String deviceId) {
        OkLogger.d("OkDeviceIdUtil saveOrUpdateDeviceId() is called");
        String encryptId = null;
        // Nothing is written for an empty ID, so an empty value never overwrites a stored one.
        if (!TextUtils.isEmpty(deviceId)) {//将ID进行AES加密
            encryptId = AesCipher.getInstance().encrypt(deviceId);
            //保存ID
            boolean saveToApp = FileHelper.writeFile(context, OkConstants.getDeviceId(), encryptId);
            OkLogger.d(saveToApp ? "save device id to app file successfully" : "save device id to app file failed");
            boolean saveToSdCard = SdCardFileHelper.writeFile(context, OkConstants.getDeviceIdPath(context), encryptId);
            OkLogger.d(saveToSdCard ? "save device id to sd card file successfully" : "save device id to sd card file failed");
        }
    }


    /**
     * @description 获得当前应用包名
     */
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * @description 获得当前运营商
     */
    public static String getOperatorType(Context context) {
        // 4 is the result when the SIM operator code is missing or matches none of the listed
        // codes, and two codes share the value 1. The empty string is returned only when a
        // telephony call throws.
        int operatorType = 4;
        try {
            TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
            String operator = telephonyManager.getSimOperator();
            if (operator != null) {
                if (operator.equals("46000") || operator.equals("46002")) {
                    operatorType = 1;
                } else if (operator.equals("46001")) {
                    operatorType = 2;
                } else if (operator.equals("46003")) {
                    operatorType = 3;
                }
            }
            return String.valueOf(operatorType);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * @return IMEI设备识别码
     * @description 获取IMEI
     */
    public static String getImei(Context context) {
        String defaultImei = "";
        String imei = defaultImei;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            // Without READ_PHONE_STATE the empty default is returned.
            if (PermissionChecker.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                if (PermissionChecker.isImeiUnavailable()) {
                    return imei;
                }
                // If this call throws, the outer catch returns the empty default before any other
                // lookup is tried.
                telephonyManager.getDeviceId();
                try {
                    // getImei exists from API 26 on, and slot 1 is tried when the default slot
                    // gives nothing. Older versions use getDeviceId, with a reflective call on
                    // slot 1 as a second try.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        imei = telephonyManager.getImei();
                        if (TextUtils.isEmpty(imei)) {
                            // 双卡的情况下，尝试取第二个SIM的IMEI
                            imei = telephonyManager.getImei(1);
                        }
                    } else {
                        imei = telephonyManager.getDeviceId();
                        if (TextUtils.isEmpty(imei)) {
                            // 有些手机用上面方法取不到IMEI，尝试用这个反射方式再取一次，
                            imei = invokeTelephonyMethod(context, "getDeviceId", 1);
                        }
                    }
                } catch (Exception e) {
                    // 出现异常时退回到 getDeviceId
                    imei = telephonyManager.getDeviceId();
                }
            }
            // Can be null when a telephony call or the reflective call returns null.
            return imei;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultImei;
    }

    /**
     * @description 获得MAC地址
     */
    public static String getMacAddress(Context context) {
        String result = "";
        try {
            // Only the interface named wlan0 is used. Each address byte becomes two upper-case hex
            // digits and a colon, and the last colon is removed, so bytes 0x0A, 0x1B give "0A:1B".
            // The empty string is returned when no such interface has an address or the lookup
            // throws.
            Enumeration<NetworkInterface> enumeration = NetworkInterface.getNetworkInterfaces();
            NetworkInterface networkInterface;
            while (enumeration.hasMoreElements()) {
                networkInterface = enumeration.nextElement();
                if (networkInterface.getName().equals("wlan0")) {
                    byte[] macBytes = networkInterface.getHardwareAddress();
                    if (macBytes == null || macBytes.length == 0) continue;
                    StringBuilder mac = new StringBuilder();
                    for (byte b : macBytes) {
                        mac.append(String.format("%02X:", b));
                    }
                    if (mac.length() > 0) {
                        mac.deleteCharAt(mac.length() - 1);
                    }
                    return mac.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 当前APK大小
     */
    public static String getApkSize(Context context) {
        // Scans the installed applications for this package and reads the byte length of its
        // public APK file. The length is cast to int, and if the scan throws or finds no match the
        // result is "0".
        int apkSize = 0;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            String packageName = packageInfo.packageName;
            List<ApplicationInfo> appInfos = packageManager.getInstalledApplications(PackageManager.MATCH_UNINSTALLED_PACKAGES);
            for (int i = 0; i < appInfos.size(); i++) {
                ApplicationInfo app = appInfos.get(i);
                if (app.packageName.equals(packageName)) { // 查找和包名相同的应用 判断包名是否一致
                    String sourceDir = app.publicSourceDir; //获取应用的源目录 包含了资源的apk文件
                    apkSize = (int) new File(sourceDir).length();  //apk的大小
                    break;
                }
            }
        } catch (Exception e) {
        }
        return String.valueOf(apkSize);
    }

    /**
     * @description 获得AndroidID
     */
    public static String getAndroidId(Context context) {
        // A null from the settings provider becomes an empty string.
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    /**
     * @return 已安装的非系统应用AppName
     */
    public static List<String> getInstalledAppNames(Context context) {
        List<String> appNames = new ArrayList<>();
        PackageManager packageManager = context.getPackageManager();
        List<ApplicationInfo> appInfos = packageManager.getInstalledApplications(PackageManager.MATCH_UNINSTALLED_PACKAGES);
        for (int i = 0; i < appInfos.size(); i++) {
            ApplicationInfo appInfo = appInfos.get(i);
            // Keeps apps without the system flag and also updated system apps.
            // MATCH_UNINSTALLED_PACKAGES includes packages that were removed but kept their data,
            // and apps with the same label appear more than once.
            if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 || (appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                String label = packageManager.getApplicationLabel(appInfo).toString();
                appNames.add(label);
            }
        }
        return appNames;
    }

    /**
     * Linear search of the installed packages for one exact package name; a null list gives false.
     */
    public static boolean hasWechat(Context context) {
        boolean hasInstalled = false;
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> pinfo = pm.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    hasInstalled = true;
                    break;
                }
            }
        }
        return hasInstalled;
    }

    /**
     * Same search as hasWechat, with a different package name.
     */
    public static boolean hasQq(Context context) {
        boolean hasInstalled = false;
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> pinfo = pm.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    hasInstalled = true;
                    break;
                }
            }
        }
        return hasInstalled;
    }

    private static String getOaIdOrFallback(Context context) {
        String savedOaId = SharedPreferenceUtil.getOaId(context);
        // A saved OA ID that is empty, or made only of '0' and '-' characters, counts as unusable,
        // and a fresh ID is generated instead.
        boolean invalidSavedOaId = TextUtils.isEmpty(savedOaId) || TextUtils.isEmpty(savedOaId.replace("0", "").replace("-", ""));
        return invalidSavedOaId ? generateDeviceId(context) : savedOaId;
    }

    /**
     * The seed is a fixed prefix plus the MAC address, or plus the Android ID when the MAC is
     * empty. If both are empty, the UUID is random and differs on each call. Otherwise its high
     * half is the hash of a digit string built from Build fields and its low half is the hash of
     * the seed, so the same hardware values give the same ID. Removing the dashes leaves 32 hex
     * characters.
     */
    private static String generateDeviceId(Context context) {
        String macAddress = getMacAddress(context);
        String androidID = getAndroidId(context);
        StringBuilder seed = new StringBuilder("okGame" + macAddress);
        if ("okGame".equals(seed.toString())) {
            seed.append(androidID);
        }
        UUID deviceUuid;
        if ("okGame".equals(seed.toString())) {
            deviceUuid = UUID.randomUUID();
        } else {
            // Each of the 13 terms is one digit, the length of a Build value mod 10; a MODEL of 12
            // characters adds the digit 2. With the leading "32", the hashed string is 15
            // characters long.
            StringBuilder idSeed = new StringBuilder("32" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 +
                    Build.SUPPORTED_ABIS.length % 10 + Build.DEVICE.length() % 10 +
                    Build.DISPLAY.length() % 10 + Build.HOST.length() % 10 +
                    Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10 +
                    Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10 +
                    Build.TAGS.length() % 10 + Build.TYPE.length() % 10 +
                    Build.USER.length() % 10); //13 位
            deviceUuid = new UUID(idSeed.toString().hashCode(), seed.toString().hashCode());
        }

        return deviceUuid.toString().replace("-", "");
    }
}
