/*
 * Serializable record of the init reply, so it can be stored inside GlobalData. InitRequest fills
 * each field from the reply key of the same name in lowercase, such as areaid, updateurl or
 * loginnotice. Nothing here checks or changes the values.
 */
package cn.mibetia.supersdk.bean;

import java.io.Serializable;

/**
 * 初始化(120031/220001)返回的数据
 */
public class InitData implements Serializable {
    private String areaId;
    private String key;
    /**
     * initType and updateType are read with JsonUtil.getInt and are 0 in a fresh instance.
     */
    private int initType;
    private int updateType;
    private String updateUrl;
    private String updateTip;
    private String updateVersion;
    private String initNotice;
    private String loginNotice;

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getInitType() {
        return initType;
    }

    public void setInitType(int initType) {
        this.initType = initType;
    }

    public int getUpdateType() {
        return updateType;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public String getUpdateTip() {
        return updateTip;
    }

    public void setUpdateTip(String updateTip) {
        this.updateTip = updateTip;
    }

    public String getUpdateVersion() {
        return updateVersion;
    }

    public void setUpdateVersion(String updateVersion) {
        this.updateVersion = updateVersion;
    }

    public String getInitNotice() {
        return initNotice;
    }

    public void setInitNotice(String initNotice) {
        this.initNotice = initNotice;
    }

    public String getLoginNotice() {
        return loginNotice;
    }

    public void setLoginNotice(String loginNotice) {
        this.loginNotice = loginNotice;
    }
}
