/*
 * Parses the guest-mode and anti-addiction reply into the FCM half of PayModeData; canPay and msg
 * stay at their defaults.
 */
package cn.mibetia.supersdk.api;

import cn.mibetia.supersdk.bean.PayModeData;
import cn.mibetia.supersdk.util.JsonUtil;
import cn.mibetia.supersdk.util.LogUtil;
import org.json.JSONObject;

/**
 * 游客模式/防沉迷配置（191210）
 */
class ModeQueryRequest extends BaseRequest<PayModeData> {
    private static final String TAG = LogUtil.makeLogTag("ModeQueryRequest");


    ModeQueryRequest(int requestCode) {
        super(requestCode);
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected PayModeData parseResponse(JSONObject json) throws Exception {
        PayModeData data = new PayModeData();
        // Only a value of exactly 1 turns needFcm on; 0, 2 or any other number leaves it false.
        data.setNeedFcm(JsonUtil.getInt(json, "needfcm") == 1);
        data.setLeftTime(JsonUtil.getInt(json, "lefttime"));
        data.setInterval(JsonUtil.getInt(json, "interval"));
        data.setTip(JsonUtil.getString(json, "tip"));
        return data;
    }
}
