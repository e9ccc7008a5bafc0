package cn.mibetia.supersdk.util;

import android.content.Context;

/**
 * Finds string resources by name in the app's package (no R class needed).
 */
public class ResourceUtil {

    public static String getString(Context ctx, String name) {
        int id = ctx.getResources().getIdentifier(name, "string", ctx.getPackageName());
        return id == 0 ? name : ctx.getString(id);
    }

    public static String formatString(Context ctx, String name, Object... args) {
        return String.format(getString(ctx, name), args);
    }
}
