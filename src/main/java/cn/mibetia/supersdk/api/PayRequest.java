/*
 * Parses the order creation reply into a PayRedirect holding the server order number, the redirect
 * url, the pay type and the channel-specific fields.
 */
package cn.mibetia.supersdk.api;

import cn.mibetia.supersdk.bean.PayRedirect;
import cn.mibetia.supersdk.util.JsonUtil;
import cn.mibetia.supersdk.util.LogUtil;
import org.json.JSONObject;

/**
 * 下单（120033）
 */
class PayRequest extends BaseRequest<PayRedirect> {
    private static final String TAG = LogUtil.makeLogTag("PayRequest");
    /** 游戏订单号（custominfo），用于日志 */
    private final String gameOrder;

    /**
     * gameOrder is kept only so the log line can pair the game's own order id with the server's.
     */
    PayRequest(int requestCode, String gameOrder) {
        super(requestCode);
        this.gameOrder = gameOrder;
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected PayRedirect parseResponse(JSONObject json) throws Exception {
        PayRedirect data = new PayRedirect();
        data.setOrder(JsonUtil.getString(json, "ordernum"));
        data.setUrl(JsonUtil.getString(json, "url"));
        data.setPayType(JsonUtil.getInt(json, "paytype"));
        data.setCallback(JsonUtil.getString(json, "callback"));
        data.setMethod(JsonUtil.getString(json, "method"));
        data.setChannelPayInfo(JsonUtil.getString(json, "channelpayinfo"));
        // Example: if game order g1 comes back as server order s9, the log prints "order g1 -> s9"
        // after the prefix.
        LogUtil.d(TAG, "%sorder %s -> %s", getLogPrefix(), gameOrder, data.getOrder());
        return data;
    }
}
