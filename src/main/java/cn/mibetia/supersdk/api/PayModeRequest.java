/*
 * Parses the anti-addiction pay check reply into the canPay and msg fields of PayModeData and logs
 * the outcome.
 */
package cn.mibetia.supersdk.api;

import cn.mibetia.supersdk.bean.PayModeData;
import cn.mibetia.supersdk.util.JsonUtil;
import cn.mibetia.supersdk.util.LogUtil;
import org.json.JSONObject;

/**
 * 防沉迷支付检查（191209）
 */
class PayModeRequest extends BaseRequest<PayModeData> {
    private static final String TAG = LogUtil.makeLogTag("PayModeRequest");
    /** mode为1（支付检查），用于日志 */
    private final boolean payCheck;

    PayModeRequest(int requestCode, boolean payCheck) {
        super(requestCode);
        this.payCheck = payCheck;
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected PayModeData parseResponse(JSONObject json) throws Exception {
        PayModeData data = new PayModeData();
        // canpay must equal 1 for canPay to be true; any other value, 0 included, leaves it false.
        data.setCanPay(JsonUtil.getInt(json, "canpay") == 1);
        data.setMsg(JsonUtil.getString(json, "msg"));
        // payCheck only feeds this log line; it does not change how the reply is parsed.
        LogUtil.d(TAG, "%spayCheck %s, canPay %s", getLogPrefix(), payCheck, data.isCanPay());
        return data;
    }
}
