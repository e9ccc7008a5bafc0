/*
 * Keeps, for each event type, the last openId and the time it was recorded, in a private
 * SharedPreferences file.
 */
package cn.mibetia.supersdk.record;

import android.content.Context;

import cn.mibetia.supersdk.util.LogUtil;

/**
 * 记录登录(1)、创建角色(2)、进入游戏(3)、支付(4)事件：每种类型保存最后一次的openId和时间
 */
public class LoginRecord {

    private static final String TAG = LogUtil.makeLogTag("LoginRecord");

    public static void record(Context ctx, int type, String openId) {
        LogUtil.d(TAG, "record: type = " + type + ", openId = " + openId);
        // The key is "type_" plus the type, so type 1 writes type_1 with "openId|millis". Each
        // call overwrites the earlier value for that type, and apply saves it in the background.
        ctx.getSharedPreferences("SuperSdkLoginRecord", Context.MODE_PRIVATE).edit()
                .putString("type_" + type, openId + "|" + System.currentTimeMillis()).apply();
    }
}
