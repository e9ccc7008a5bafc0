/*
 * Carries an error code with its display text, plus optional client and server transaction ids and
 * a detail string. The createError factories look the text up by code through ErrorMessageUtil,
 * using the application context.
 */
package cn.mibetia.supersdk.open;

import cn.mibetia.supersdk.core.AppContext;
import cn.mibetia.supersdk.error.ErrorMessageUtil;

/**
 * 请求错误：错误码、提示文字、客户端/服务器TID和失败明细
 */
public class ExError {
    private int code;
    private String msg;
    private String clientTid;
    private String serverTid;
    /**
     * Free text that stays null until setDetailMsg is called; ErrorDetail.parse turns it back into
     * a detail when it holds detail JSON.
     */
    private String detailMsg;

    public ExError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public static ExError createError(int code) {
        return new ExError(code, ErrorMessageUtil.getMessage(AppContext.getContext(), code));
    }

    /**
     * 提示文字中的%s由arg填充
     */
    public static ExError createError(int code, String arg) {
        // Example: the message "Failed: %s" with arg "timeout" becomes "Failed: timeout"; a
        // message with no %s ignores arg.
        return new ExError(code, String.format(ErrorMessageUtil.getMessage(AppContext.getContext(), code), arg));
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setClientTid(String clientTid) {
        this.clientTid = clientTid;
    }

    public void setServerTid(String serverTid) {
        this.serverTid = serverTid;
    }

    public String getDetailMsg() {
        return detailMsg;
    }

    public void setDetailMsg(String detailMsg) {
        this.detailMsg = detailMsg;
    }

    @Override
    public String toString() {
        return "ExError{code=" + code + ", msg=" + msg + ", clientTid=" + clientTid + ", serverTid=" + serverTid + "}";
    }
}
