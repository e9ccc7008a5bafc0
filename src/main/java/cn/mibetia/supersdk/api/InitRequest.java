/*
 * Parses the init reply into InitData and, unlike most request classes here, stores the result
 * before delivering it. Text fields are read with JsonUtil.getString and the two type flags with
 * JsonUtil.getInt.
 */
package cn.mibetia.supersdk.api;

import cn.mibetia.supersdk.bean.InitData;
import cn.mibetia.supersdk.core.ConfigStore;
import cn.mibetia.supersdk.util.JsonUtil;
import cn.mibetia.supersdk.util.LogUtil;
import org.json.JSONObject;

/**
 * 初始化（120031/220001），结果保存到GlobalData
 */
class InitRequest extends BaseRequest<InitData> {
    private static final String TAG = LogUtil.makeLogTag("InitRequest");


    InitRequest(int requestCode) {
        super(requestCode);
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected InitData parseResponse(JSONObject json) throws Exception {
        InitData data = new InitData();
        data.setAreaId(JsonUtil.getString(json, "areaid"));
        data.setKey(JsonUtil.getString(json, "key"));
        data.setInitType(JsonUtil.getInt(json, "inittype"));
        data.setUpdateType(JsonUtil.getInt(json, "updatetype"));
        data.setUpdateUrl(JsonUtil.getString(json, "updateurl"));
        data.setUpdateTip(JsonUtil.getString(json, "updatetip"));
        data.setUpdateVersion(JsonUtil.getString(json, "updateversion"));
        data.setInitNotice(JsonUtil.getString(json, "initnotice"));
        data.setLoginNotice(JsonUtil.getString(json, "loginnotice"));
        return data;
    }

    @Override
    protected void deliverResult(InitData data) {
        // The data is stored and saved before super is called, so any code run on delivery already
        // finds the new InitData in GlobalData and a saved copy through ConfigStore.
        ConfigStore.getInstance().getGlobalData(context).setInitData(data);
        ConfigStore.getInstance().save(context);
        super.deliverResult(data);
    }
}
