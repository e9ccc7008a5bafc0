/*
 * Reads fields from a JSONObject with defaults of "", 0 or 0L instead of exceptions. getValue lets
 * the caller choose the int default.
 */
package cn.mibetia.supersdk.util;

import org.json.JSONObject;

/**
 * JSON字段读取，字段缺失时返回默认值
 */
public class JsonUtil {

    public static String getString(JSONObject json, String key) {
        // The isNull check is needed because optString turns a JSON null into the text "null".
        // Both a missing key and a null value give "".
        return json.isNull(key) ? "" : json.optString(key, "");
    }

    public static int getInt(JSONObject json, String key) {
        // optInt also converts numeric strings, so "7" gives 7, while a non-numeric value gives
        // the default.
        return json.optInt(key, 0);
    }

    public static long getLong(JSONObject json, String key) {
        return json.optLong(key, 0L);
    }

    public static int getValue(JSONObject json, String key, int defValue) {
        return json.optInt(key, defValue);
    }
}
