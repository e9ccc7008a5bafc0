/*
 * Turns the paylist array of the reply into a PayListData holding one PayChannel for each element,
 * in server order.
 */
package cn.mibetia.supersdk.api;

import cn.mibetia.supersdk.bean.PayChannel;
import cn.mibetia.supersdk.bean.PayListData;
import cn.mibetia.supersdk.util.JsonUtil;
import cn.mibetia.supersdk.util.LogUtil;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 原生支付渠道列表（230001）
 */
class PayListRequest extends BaseRequest<PayListData> {
    private static final String TAG = LogUtil.makeLogTag("PayListRequest");


    PayListRequest(int requestCode) {
        super(requestCode);
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected PayListData parseResponse(JSONObject json) throws Exception {
        List<PayChannel> list = new ArrayList<PayChannel>();
        JSONArray channels = json.optJSONArray("paylist");
        // The null check sits in the loop condition, so a reply with no paylist, or with a paylist
        // that is not an array, yields an empty list instead of failing.
        for (int i = 0; channels != null && i < channels.length(); i++) {
            // getJSONObject throws if an element is not an object, which makes the whole parse
            // fail instead of skipping that one entry.
            JSONObject c = channels.getJSONObject(i);
            PayChannel channel = new PayChannel();
            channel.setChannelId(JsonUtil.getInt(c, "channelid"));
            channel.setTypeName(JsonUtil.getString(c, "typename"));
            channel.setName(JsonUtil.getString(c, "name"));
            list.add(channel);
        }
        PayListData data = new PayListData();
        data.setPayList(list);
        return data;
    }
}
