/*
 * Holds the details of a failed request and converts them to and from a JSON string. create and
 * parse build instances, and toJson writes the same keys that parse reads, so a detail can travel
 * as ExError's detailMsg text and be rebuilt later.
 */
package cn.mibetia.supersdk.error;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 请求失败明细（上报用），以JSON文本保存在ExError的detailMsg中
 */
public class ErrorDetail {
    private String url;
    private String requestCode;
    private int code;
    private String msg;
    /**
     * -1 marks httpCode, duration and timeout as not given, the same default parse uses for a
     * missing key.
     */
    private int httpCode = -1;
    private String detail;
    private long duration = -1;
    private long timeout = -1;

    public static ErrorDetail create(String url, String requestCode, int code, String msg, int httpCode,
            String detail, long duration, long timeout) {
        ErrorDetail d = new ErrorDetail();
        d.url = url;
        d.requestCode = requestCode;
        d.code = code;
        d.msg = msg;
        d.httpCode = httpCode;
        d.detail = detail;
        d.duration = duration;
        d.timeout = timeout;
        return d;
    }

    /**
     * @return 文本为空或不是明细JSON时返回null
     */
    public static ErrorDetail parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // Any JSON object parses, even one with none of these keys: strings then come back empty
        // and code as 0. Only empty or unparsable text yields null.
        try {
            JSONObject o = new JSONObject(json);
            return create(o.optString("url"), o.optString("requestcode"), o.optInt("code"), o.optString("msg"),
                    o.optInt("httpcode", -1), o.optString("detail"), o.optLong("duration", -1),
                    o.optLong("timeout", -1));
        } catch (Exception e) {
            return null;
        }
    }

    public String toJson() {
        try {
            // JSONObject.put drops a key whose value is null, so a null string field reads back
            // from parse as an empty string.
            return new JSONObject().put("url", url).put("requestcode", requestCode).put("code", code)
                    .put("msg", msg).put("httpcode", httpCode).put("detail", detail)
                    .put("duration", duration).put("timeout", timeout).toString();
        } catch (Exception e) {
            return "{}";
        }
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setRequestCode(String requestCode) {
        this.requestCode = requestCode;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
