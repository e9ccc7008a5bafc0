/*
 * Parses the real-name reply into RealNameData: an authenticated flag, an age and a birthday
 * string.
 */
package cn.mibetia.supersdk.api;

import cn.mibetia.supersdk.bean.RealNameData;
import cn.mibetia.supersdk.util.JsonUtil;
import cn.mibetia.supersdk.util.LogUtil;
import org.json.JSONObject;

/**
 * 实名认证（230002）
 */
class RealNameRequest extends BaseRequest<RealNameData> {
    private static final String TAG = LogUtil.makeLogTag("RealNameRequest");


    RealNameRequest(int requestCode) {
        super(requestCode);
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected RealNameData parseResponse(JSONObject json) throws Exception {
        RealNameData data = new RealNameData();
        // The key isAuthenticated is camel case, unlike the lowercase keys used elsewhere; only
        // the value 1 counts as authenticated.
        data.setAuthenticated(JsonUtil.getInt(json, "isAuthenticated") == 1);
        data.setAge(JsonUtil.getInt(json, "age"));
        data.setBirthday(JsonUtil.getString(json, "birthday"));
        return data;
    }
}
