/*
 * Static helpers that read the running device's API level and release name from Build.VERSION, and
 * the app's declared target SDK from its ApplicationInfo. The hasXxx checks compare with >=, so
 * each stays true on every later release.
 */
package com.ixsania.mi.utils;

import android.content.Context;
import android.os.Build;

/**
 * Android版本辅助类
 */
public class VersionUtil {


    /**
     * 返回Android version code
     */
    public static int getAndroidVersionCode() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 返回Android version name
     */
    public static String getAndroidVersionName() {
        return Build.VERSION.RELEASE;
    }

    /**
     * targetSdkVersion
     *
     * @return 0 if context is null
     */
    public static int getTargetSdkVersion(Context context) {
        if(context == null) {
            return 0;
        }

        // Reads the target level the app declares, which can differ from the device level returned
        // by getAndroidVersionCode.
        return context.getApplicationInfo().targetSdkVersion;
    }

    public static boolean hasAPI17() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    public static boolean hasAPI19() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean hasAPI21() {
        // The numeric-named checks delegate to the letter-named ones, so pairs such as hasAPI21
        // and hasL or hasAPI23 and hasM always agree.
        return hasL();
    }

    public static boolean hasL() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean hasAPI23() {
        return hasM();
    }

    public static boolean hasM() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean hasAPI24() {
        return hasN();
    }


    public static boolean hasN() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static boolean hasAPI26() {
        return hasO();
    }

    public static boolean hasO() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean hasAPI28() {
        return hasP();
    }

    public static boolean hasP() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }
}
