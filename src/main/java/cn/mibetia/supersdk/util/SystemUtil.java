/*
 * Reports the OS API level and release string and the app's targetSdkVersion.
 */
package cn.mibetia.supersdk.util;

import android.content.Context;
import android.os.Build;

public class SystemUtil {

    public static int getSysVersionCode() {
        // The numeric API level, unlike getSysVersion's display string.
        return Build.VERSION.SDK_INT;
    }

    public static String getSysVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getTargetSdkVersion(Context context) {
        return context.getApplicationInfo().targetSdkVersion;
    }
}
