/*
 * Adds entries to a request-parameter map with every value stored as a String. Empty values are
 * skipped unless addWhenEmpty is true.
 */
package cn.mibetia.supersdk.util;

import java.util.Map;

/**
 * 请求参数添加，null值按空字符串处理
 */
public class ParamUtil {

    public static void put(Map<String, Object> target, String key, Object value, boolean addWhenEmpty) {
        // null becomes "", so with addWhenEmpty false a null value is skipped, and with true it is
        // stored as "".
        String text = value == null ? "" : String.valueOf(value);
        if (text.length() == 0 && !addWhenEmpty) {
            return;
        }
        target.put(key, text);
    }

    public static void put(Map<String, Object> source, Map<String, Object> target, boolean addWhenEmpty) {
        for (Map.Entry<String, Object> entry : source.entrySet()) {
            // Entries with a null or empty key are never copied.
            if (!StringUtil.isEmpty(entry.getKey())) {
                put(target, entry.getKey(), entry.getValue(), addWhenEmpty);
            }
        }
    }
}
