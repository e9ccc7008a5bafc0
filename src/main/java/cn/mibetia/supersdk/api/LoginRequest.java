/*
 * Turns a login response into UserData and records the outcome. BaseRequest passes the JSON to
 * parseResponse and the parsed user to deliverResult, which stores it in ConfigStore's global data
 * and saves that before handing the user to the base class. On error, the stored user is cleared
 * and saved before the error is passed on.
 */
package cn.mibetia.supersdk.api;

import cn.mibetia.supersdk.bean.UserData;
import cn.mibetia.supersdk.core.ConfigStore;
import cn.mibetia.supersdk.open.ExError;
import cn.mibetia.supersdk.record.LoginRecord;
import cn.mibetia.supersdk.util.JsonUtil;
import cn.mibetia.supersdk.util.LogUtil;
import cn.mibetia.supersdk.util.PrefsUtil;

import org.json.JSONObject;

/**
 * Login request.
 * 
 */
class LoginRequest extends BaseRequest<UserData> {

    private final static String TAG = LogUtil.makeLogTag(LoginRequest.class.getName());

    /**
     * Comes from the caller, not from the response, and is stamped onto the parsed user in
     * saveLogin.
     */
    private final boolean tourist;

    public LoginRequest(int protocol, boolean tourist) {
        super(protocol);
        this.tourist = tourist;
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected UserData parseResponse(JSONObject json) throws Exception {
        return parseUserData(json);
    }

    @Override
    protected void deliverResult(UserData result) {
        saveLogin(result);
    }

    /**
     * The tourist flag is set before the user is stored, and ConfigStore is saved before
     * super.deliverResult. So the saved user already carries the flag and heartbeat policy when
     * the result moves on.
     */
    protected void saveLogin(UserData data) {
        data.setTourist(tourist);
        LoginRecord.record(context,
                1,
                data.getOpenId());
        PrefsUtil.getInstance(context).putString("last_open_id", data.getOpenId());
        ConfigStore.getInstance().getGlobalData(context).setUserData(data);
        ConfigStore.getInstance().getGlobalData(context).setHbPolicy(data.getHbPolicy());
        ConfigStore.getInstance().save(context);
        super.deliverResult(data);
    }

    @Override
    protected void dispatchError(ExError error) {
        // A failed login leaves no earlier user in the global data, and that cleared state is
        // saved before the error is passed on.
        ConfigStore.getInstance().getGlobalData(context).setUserData(null);
        ConfigStore.getInstance().save(context);
        super.dispatchError(error);
    }
    
    protected UserData parseUserData(JSONObject json) throws Exception {
        UserData data = new UserData();
        data.setOpenId(JsonUtil.getString(json, "openid"));
        data.setTimestamp(JsonUtil.getLong(json, "timestamp"));
        data.setSign(JsonUtil.getString(json, "sign"));
        data.setToken(JsonUtil.getString(json, "token"));

        data.setAreaId(JsonUtil.getString(json, "areaid"));

        data.setJsonExtra(JsonUtil.getString(json, "extra"));
        // True only when the field equals exactly 1; any other number counts as not authenticated.
        data.setAuth(JsonUtil.getInt(json,"isAuthenticated") == 1);
        data.setBirthday(JsonUtil.getString(json, "birthday"));
        data.setExtStr(JsonUtil.getString(json, "extstr"));
        data.setChannelUid(JsonUtil.getString(json, "channeluid"));
        data.setRealNameTip(JsonUtil.getString(json, "realnametip"));
        //扩充实名认证
        data.setSupportRealName(JsonUtil.getValue(json, "suprealname", 0) == 1);
        data.setHbPolicy(JsonUtil.getValue(json, "hbPloy", 2));


        //解析支付额外参数
        if (data.hasPayExtra()) {
            // For example, extstr "a;b" gives payExtra "a" and extendParam "b". Both "a" and "a;"
            // yield one element, because split drops trailing empty strings, so extendParam
            // becomes "".
            String[] split = data.getExtStr().split(";");
            data.setPayExtra(split[0]);
            if (split.length >= 2) {
                data.setExtendParam(split[1]);
            } else {
                data.setExtendParam("");
            }
        } else {
            data.setExtendParam(data.getExtStr());
        }

        return data;
    }

}
