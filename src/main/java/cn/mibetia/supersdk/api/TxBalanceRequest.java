/*
 * Parses the balance query reply into a TxBalance holding one integer, read from the balance key;
 * no unit conversion is applied.
 */
package cn.mibetia.supersdk.api;

import cn.mibetia.supersdk.channel.open.TxBalance;
import cn.mibetia.supersdk.util.JsonUtil;
import cn.mibetia.supersdk.util.LogUtil;
import org.json.JSONObject;

/**
 * 腾讯余额查询（120041）
 */
class TxBalanceRequest extends BaseRequest<TxBalance> {
    private static final String TAG = LogUtil.makeLogTag("TxBalanceRequest");


    TxBalanceRequest(int requestCode) {
        super(requestCode);
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected TxBalance parseResponse(JSONObject json) throws Exception {
        TxBalance data = new TxBalance();
        data.setBalance(JsonUtil.getInt(json, "balance"));
        return data;
    }
}
