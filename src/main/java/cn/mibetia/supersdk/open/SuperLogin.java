/*
 * Holder for login data passed between channel, server and game. Most members are plain accessors,
 * and the username can be read only through a length-limited getter.
 */
package cn.mibetia.supersdk.open;

/**
 * 登录信息：渠道登录时由渠道填写，联合登录成功后由服务器结果填写后交给游戏
 */
public class SuperLogin {
    private String openId;
    private String un;
    private String nick;
    private String token;
    private String sign;
    private String areaId;
    /**
     * Zero until setTimestamp is called; no unit is enforced here.
     */
    private long timestamp;
    private String extendParam;
    private String jsonExtra;
    private String payExtra;
    private String birthday;
    /**
     * authenticated, tourist and start all default to false until set.
     */
    private boolean authenticated;
    private boolean tourist;
    private boolean start;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /**
     * 用户名，超过maxLength时截断
     */
    public String getUn(int maxLength) {
        // Truncates to the first maxLength characters: un "abcdefgh" with maxLength 5 gives
        // "abcde". Null and shorter values come back unchanged. maxLength must not be negative,
        // because substring then throws.
        if (un != null && un.length() > maxLength) {
            return un.substring(0, maxLength);
        }
        return un;
    }

    /**
     * Stores the full value; truncation happens only on read.
     */
    public void setUn(String un) {
        this.un = un;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getExtendParam() {
        return extendParam;
    }

    public void setExtendParam(String extendParam) {
        this.extendParam = extendParam;
    }

    public String getJsonExtra() {
        return jsonExtra;
    }

    public void setJsonExtra(String jsonExtra) {
        this.jsonExtra = jsonExtra;
    }

    public String getPayExtra() {
        return payExtra;
    }

    public void setPayExtra(String payExtra) {
        this.payExtra = payExtra;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public boolean isAuthenticated() {
        return authenticated;
    }

    public void setAuthenticated(boolean authenticated) {
        this.authenticated = authenticated;
    }

    public boolean isTourist() {
        return tourist;
    }

    public void setTourist(boolean tourist) {
        this.tourist = tourist;
    }

    public boolean isStart() {
        return start;
    }

    public void setStart(boolean start) {
        this.start = start;
    }

    @Override
    public String toString() {
        // Prints only openId, un, areaId, timestamp, tourist and start. token, sign, nick,
        // birthday, authenticated and the extra strings are left out, and un is shown untruncated.
        return "SuperLogin{openId=" + openId + ", un=" + un + ", areaId=" + areaId + ", timestamp=" + timestamp
                + ", tourist=" + tourist + ", start=" + start + "}";
    }
}
