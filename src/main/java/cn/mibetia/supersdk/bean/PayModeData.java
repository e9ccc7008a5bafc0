/*
 * Bean shared by two requests. PayModeRequest fills only canPay and msg, and ModeQueryRequest
 * fills only needFcm, leftTime, interval and tip. A reader must know which request produced an
 * instance, because the other half just holds defaults: false, 0 or null.
 */
package cn.mibetia.supersdk.bean;

/**
 * 防沉迷支付检查（191209）与游客模式配置（191210）
 */
public class PayModeData {
    private boolean canPay;
    private String msg;
    private boolean needFcm;
    private int leftTime;
    private int interval;
    private String tip;

    public boolean isCanPay() {
        return canPay;
    }

    public void setCanPay(boolean canPay) {
        this.canPay = canPay;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isNeedFcm() {
        return needFcm;
    }

    public void setNeedFcm(boolean needFcm) {
        this.needFcm = needFcm;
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

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
