/*
 * Reads values from the application's manifest meta-data Bundle. Every lookup failure becomes
 * null, which the getters turn into the caller's default or null.
 */
package cn.mibetia.supersdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the app's manifest meta-data values.
 */
public class MetaDataUtil {

    private static Object getMetaValue(Context ctx, String key) {
        try {
            Bundle meta = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            // metaData is null when the manifest declares none, so that case also returns null.
            return meta == null ? null : meta.get(key);
        } catch (Exception e) {
            return null;
        }
    }

    public static long getLong(Context ctx, String key, long def) {
        Object value = getMetaValue(ctx, key);
        try {
            // Manifest numbers already arrive as Number. Strings are trimmed and parsed, so " 42 "
            // gives 42 and "abc" gives def.
            return value instanceof Number ? ((Number) value).longValue()
                    : value == null ? def : Long.parseLong(value.toString().trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static String getString(Context ctx, String key) {
        Object value = getMetaValue(ctx, key);
        return value == null ? null : value.toString();
    }
}
