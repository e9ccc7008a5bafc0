/*
 * Serializable login record that the unified login response fills and that ConfigStore persists
 * inside GlobalData through Java object streams, which is why it must stay Serializable. Almost
 * every member is a plain accessor. The only logic is hasPayExtra, which isCocUser forwards to,
 * and it decides from extStr alone.
 */
package cn.mibetia.supersdk.bean;

import java.io.Serializable;

/**
 * 联合登录(120032)返回的用户，保存在GlobalData中
 */
public class UserData implements Serializable {
    /**
     * ConfigStore.isFcmNeeded treats a non-empty openId as a logged-in user; clearUserData swaps
     * in a new UserData, so this goes back to null.
     */
    private String openId;
    private long timestamp;
    private String sign;
    private String token;
    private String areaId;
    private String jsonExtra;
    /**
     * Read by FcmTimer.isAuthRequired together with supportRealName: only auth false with
     * supportRealName true makes that method return true.
     */
    private boolean auth;
    private String birthday;
    private String extStr;
    private String channelUid;
    private String realNameTip;
    private boolean supportRealName;
    private int hbPolicy;
    /**
     * Returned by ConfigStore.Session.getPayExtra; it is a separate field from extStr, and
     * hasPayExtra does not look at it.
     */
    private String payExtra;
    private String extendParam;
    private boolean tourist;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getJsonExtra() {
        return jsonExtra;
    }

    public void setJsonExtra(String jsonExtra) {
        this.jsonExtra = jsonExtra;
    }

    public boolean isAuth() {
        return auth;
    }

    public void setAuth(boolean auth) {
        this.auth = auth;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getExtStr() {
        return extStr;
    }

    public void setExtStr(String extStr) {
        this.extStr = extStr;
    }

    public String getChannelUid() {
        return channelUid;
    }

    public void setChannelUid(String channelUid) {
        this.channelUid = channelUid;
    }

    public String getRealNameTip() {
        return realNameTip;
    }

    public void setRealNameTip(String realNameTip) {
        this.realNameTip = realNameTip;
    }

    public boolean isSupportRealName() {
        return supportRealName;
    }

    public void setSupportRealName(boolean supportRealName) {
        this.supportRealName = supportRealName;
    }

    public int getHbPolicy() {
        return hbPolicy;
    }

    public void setHbPolicy(int hbPolicy) {
        this.hbPolicy = hbPolicy;
    }

    public String getPayExtra() {
        return payExtra;
    }

    public void setPayExtra(String payExtra) {
        this.payExtra = payExtra;
    }

    public String getExtendParam() {
        return extendParam;
    }

    public void setExtendParam(String extendParam) {
        this.extendParam = extendParam;
    }

    public boolean isTourist() {
        return tourist;
    }

    public void setTourist(boolean tourist) {
        this.tourist = tourist;
    }

    /**
     * extstr 以 "payExtra;extendParam" 的形式带有支付额外参数
     */
    public boolean hasPayExtra() {
        // Only the presence of a semicolon is tested: "a;b" gives true, "ab" or null gives false,
        // and even ";" alone gives true.
        return extStr != null && extStr.contains(";");
    }

    /**
     * COC用户：服务器下发了支付额外参数的用户
     */
    public boolean isCocUser() {
        // Returns exactly hasPayExtra's result, so the two always agree.
        return hasPayExtra();
    }

    @Override
    public String toString() {
        // Leaves out token, sign, birthday and the other fields, so logging an instance prints
        // only these five.
        return "UserData{openId=" + openId + ", areaId=" + areaId + ", auth=" + auth + ", tourist=" + tourist
                + ", payExtra=" + payExtra + "}";
    }
}
