/*
 * Gives app-level helpers: version name and code from the app's own PackageInfo, app label,
 * whether an Intent can be resolved, and process exit. The version getters share a lookup that
 * turns any failure into null, which they map to "" or 0.
 */
package cn.mibetia.supersdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Process;

import cn.mibetia.supersdk.core.AppContext;

public class AppUtil {

    public static String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Returns "" both when the package lookup fails and when the manifest sets no versionName.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Returns 0 when the package lookup fails.
        return info == null ? 0 : info.versionCode;
    }

    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    /** 结束游戏界面并结束进程 */
    public static void exitApp(Context context) {
        // The main activity is finished first, if AppContext has one, and then the current process
        // is killed. Nothing after this call runs in this process.
        Activity activity = AppContext.getMainActivity();
        if (activity != null) {
            activity.finish();
        }
        Process.killProcess(Process.myPid());
    }

    public static boolean canHandleIntent(Context context, Intent intent) {
        // resolveActivity returns null when no installed activity matches, so this gives false for
        // such an Intent.
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    /**
     * Any lookup exception becomes null for the callers above to map to defaults.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
