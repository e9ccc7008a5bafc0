/*
 * Conversion mode is on only when convert_mode reads exactly "true"; "TRUE" or a missing key leave
 * it off.
 */
package cn.mibetia.supersdk.core;

import android.content.Context;

/**
 * 转换模式（旧包转新平台包）：由SDK配置文件的 convert_mode 打开，默认关闭
 */
public class ConvertChecker {

    public static boolean isConvertMode(Context ctx) {
        return "true".equals(ConfigReader.getInstance(ctx).getString("convert_mode"));
    }
}
