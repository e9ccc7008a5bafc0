/*
 * Plain holder of init settings: app id, sign key, packet id, debug mode and a ResponseInit.
 * ChannelSdk.init receives it.
 */
package cn.mibetia.supersdk.open;

import cn.mibetia.supersdk.channel.open.ResponseInit;

public class InitInfo {
    private String appId;
    private String signKey;
    private String packetId;
    /**
     * 0 测试环境，1 正式环境
     */
    private int debugMode;
    /**
     * Null until setResponseInit is called.
     */
    private ResponseInit responseInit;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getSignKey() {
        return signKey;
    }

    public void setSignKey(String signKey) {
        this.signKey = signKey;
    }

    public String getPacketId() {
        return packetId;
    }

    public void setPacketId(String packetId) {
        this.packetId = packetId;
    }

    /**
     * Returns 0, the test environment per the field's comment, if the mode was never set.
     */
    public int getDebugMode() {
        return debugMode;
    }

    public void setDebugMode(int debugMode) {
        this.debugMode = debugMode;
    }

    public ResponseInit getResponseInit() {
        return responseInit;
    }

    public void setResponseInit(ResponseInit responseInit) {
        this.responseInit = responseInit;
    }

    @Override
    public String toString() {
        // Leaves out signKey and responseInit, so neither appears where this object is logged.
        return "InitInfo{appId=" + appId + ", packetId=" + packetId + ", debugMode=" + debugMode + "}";
    }
}
