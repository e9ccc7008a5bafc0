/*
 * Generic holder that the request classes fill in: the business code and message, the response
 * meta and the parsed data of type D.
 */
package cn.mibetia.supersdk.api;

/**
 * 接口返回：业务状态码(status)、错误信息、meta和解析后的数据
 */
public class ApiResponse<D> {
    private int code;
    private String msg;
    private ResponseMeta meta;
    private D data;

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

    public void setMeta(ResponseMeta meta) {
        this.meta = meta;
    }

    public String getServerTid() {
        // Falls back to an empty string only when no meta was set; a meta whose tid is null still
        // returns null.
        return meta == null ? "" : meta.getTid();
    }

    public D getData() {
        return data;
    }

    public void setData(D data) {
        this.data = data;
    }
}
