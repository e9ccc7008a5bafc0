/*
 * Serializable anti-addiction state, so it can be kept in saved activity state. leftTime is the
 * only field with a setter; needFcm, interval and tip are fixed once the constructor has run.
 */
package cn.mibetia.supersdk.bean;

import java.io.Serializable;

/**
 * 防沉迷信息 (191210), 随 Activity 状态保存
 */
public class FCMInfo implements Serializable {
    /**
     * A fixed version id keeps previously saved instances readable as long as later changes to the
     * class stay serialization-compatible.
     */
    private static final long serialVersionUID = 1L;
    private boolean needFcm;
    private int leftTime;
    private int interval;
    private String tip;

    public FCMInfo(boolean needFcm, int leftTime, int interval, String tip) {
        this.needFcm = needFcm;
        this.leftTime = leftTime;
        this.interval = interval;
        this.tip = tip;
    }

    public boolean isNeedFcm() {
        return needFcm;
    }

    public int getLeftTime() {
        return leftTime;
    }

    public void setLeftTime(int leftTime) {
        this.leftTime = leftTime;
    }

    public int getInterval() {
        return interval;
    }

    public String getTip() {
        return tip;
    }

    @Override
    public String toString() {
        return "FCMInfo{needFcm=" + needFcm + ", leftTime=" + leftTime + ", interval=" + interval + ", tip='" + tip + "'}";
    }
}
