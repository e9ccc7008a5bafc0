/*
 * Serializable container for session-wide SDK state: init parameters from the game, device
 * identifiers, the current user and the last init result, all loaded and saved through
 * ConfigStore. InitData also implements Serializable, so a stored init result can be written along
 * with it.
 */
package cn.mibetia.supersdk.bean;

import java.io.Serializable;

/**
 * 初始化参数、用户和初始化数据，由ConfigStore保存
 */
public class GlobalData implements Serializable {
    private String appId;
    private String signKey;
    private String packetId;
    private String tpPacketId;
    /**
     * HostProvider reads this flag; when it is true, requests go to the test host even when the
     * config is not in sandbox.
     */
    private boolean debugMode;
    private String deviceInfo;
    private String sdkUUID;
    private String uniId;
    /**
     * Starts as an empty UserData, so getUserData returns an object before any login; only
     * setUserData(null) makes it null.
     */
    private UserData userData = new UserData();
    /**
     * Null until an init reply is stored, for example by InitRequest.deliverResult.
     */
    private InitData initData;
    /**
     * Defaults to 0 until set.
     */
    private int hbPolicy;
    private String channelPacketId;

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

    public String getTpPacketId() {
        return tpPacketId;
    }

    public void setTpPacketId(String tpPacketId) {
        this.tpPacketId = tpPacketId;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public String getSdkUUID() {
        return sdkUUID;
    }

    public void setSdkUUID(String sdkUUID) {
        this.sdkUUID = sdkUUID;
    }

    public String getUniId() {
        return uniId;
    }

    public void setUniId(String uniId) {
        this.uniId = uniId;
    }

    public UserData getUserData() {
        return userData;
    }

    public void setUserData(UserData userData) {
        this.userData = userData;
    }

    public InitData getInitData() {
        return initData;
    }

    public void setInitData(InitData initData) {
        this.initData = initData;
    }

    public int getHbPolicy() {
        return hbPolicy;
    }

    public void setHbPolicy(int hbPolicy) {
        this.hbPolicy = hbPolicy;
    }

    public void setChannelPacketId(String channelPacketId) {
        this.channelPacketId = channelPacketId;
    }

    public String getChannelPacketIdValue() {
        return channelPacketId;
    }
}
