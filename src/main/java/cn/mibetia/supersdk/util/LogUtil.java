/*
 * Wraps android.util.Log with a shared "SuperSDK_" tag prefix. Debug output can be turned off by
 * the app's debuggable flag once setContext has been called.
 */
package cn.mibetia.supersdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * 日志输出；d只在可调试的应用中输出
 */
public class LogUtil {
    /**
     * Starts as true, so d() logs until setContext sees a non-debuggable app.
     */
    private static boolean debuggable = true;

    public static void setContext(Context context) {
        if (context != null) {
            debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }
    }

    public static String makeLogTag(String name) {
        // Keeps only the text after the last dot: "a.b.Foo" becomes "SuperSDK_Foo", and a name
        // with no dot is used whole.
        return "SuperSDK_" + name.substring(name.lastIndexOf('.') + 1);
    }

    public static void d(String tag, String msg, Object... args) {
        if (debuggable) {
            Log.d(tag, format(msg, args));
        }
    }


    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    private static String format(String msg, Object... args) {
        // With no args, msg is used verbatim, so a stray '%' in a plain message cannot throw a
        // format exception.
        return args == null || args.length == 0 ? msg : String.format(msg, args);
    }
}
