/*
 * Singleton over one private SharedPreferences file holding String values. A missing key reads as
 * "".
 */
package cn.mibetia.supersdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK的SharedPreferences（文件 supersdk_prefs）
 */
public class PrefsUtil {
    private static PrefsUtil instance;
    private final SharedPreferences prefs;

    private PrefsUtil(Context context) {
        // Holding the application context means the singleton keeps no Activity alive.
        prefs = context.getApplicationContext().getSharedPreferences("supersdk_prefs", Context.MODE_PRIVATE);
    }

    public static synchronized PrefsUtil getInstance(Context context) {
        if (instance == null) {
            // Only the first caller's context is used; later contexts are ignored.
            instance = new PrefsUtil(context);
        }
        return instance;
    }


    public void putString(String key, String value) {
        // apply() writes to disk asynchronously, but the in-memory value is visible to getString
        // at once.
        prefs.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }
}
