/*
 * Maps error codes to display text and decides which errors get reported.
 */
package cn.mibetia.supersdk.error;

import android.content.Context;

import cn.mibetia.supersdk.open.ExError;
import cn.mibetia.supersdk.util.ResourceUtil;

/**
 * 错误码对应的提示文字：字符串资源 super_error_<错误码绝对值>（strings_net.xml）
 */
public class ErrorMessageUtil {

    public static String getMessage(Context context, int code) {
        String name = "super_error_" + Math.abs(code);
        String msg = ResourceUtil.getString(context, name);
        // A lookup that returns the resource name itself counts as missing, and the generic text
        // is formatted with the code instead; -7 and 7 both look up super_error_7.
        return name.equals(msg) ? ResourceUtil.formatString(context, "super_error_unknown", code) : msg;
    }

    /**
     * 客户端产生的错误（负错误码）需要上报，服务器返回的业务错误不上报
     */
    public static boolean isReportable(ExError error) {
        return error.getCode() < 0;
    }
}
