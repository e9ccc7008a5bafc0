/*
 * Parses the bind-info reply into BindInfoData.
 */
package cn.mibetia.supersdk.api;

import cn.mibetia.supersdk.bean.BindInfoData;
import cn.mibetia.supersdk.util.JsonUtil;
import cn.mibetia.supersdk.util.LogUtil;
import org.json.JSONObject;

/**
 * 账号绑定情况查询（303006）
 */
class PhoneRequest extends BaseRequest<BindInfoData> {
    private static final String TAG = LogUtil.makeLogTag("PhoneRequest");


    PhoneRequest(int requestCode) {
        super(requestCode);
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected BindInfoData parseResponse(JSONObject json) throws Exception {
        BindInfoData data = new BindInfoData();
        // bound is true only for the value 1; phone and username are copied as given.
        data.setBound(JsonUtil.getInt(json, "bound") == 1);
        data.setPhone(JsonUtil.getString(json, "phone"));
        data.setUserName(JsonUtil.getString(json, "username"));
        return data;
    }
}
