/*
 * Turns the reply of an account request into an AccountData bean by copying four string fields.
 */
package cn.mibetia.supersdk.api;

import cn.mibetia.supersdk.bean.AccountData;
import cn.mibetia.supersdk.util.JsonUtil;
import cn.mibetia.supersdk.util.LogUtil;
import org.json.JSONObject;

/**
 * 账号绑定（200001）与手机验证（303003）
 */
class AccountRequest extends BaseRequest<AccountData> {
    private static final String TAG = LogUtil.makeLogTag("AccountRequest");


    AccountRequest(int requestCode) {
        super(requestCode);
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected AccountData parseResponse(JSONObject json) throws Exception {
        // Keys map one to one: userid, username, openid and phone fill the matching fields. None
        // is checked here, so a missing key comes through however JsonUtil.getString reports it.
        AccountData data = new AccountData();
        data.setUserId(JsonUtil.getString(json, "userid"));
        data.setUserName(JsonUtil.getString(json, "username"));
        data.setOpenId(JsonUtil.getString(json, "openid"));
        data.setPhone(JsonUtil.getString(json, "phone"));
        return data;
    }
}
