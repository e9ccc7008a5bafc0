/*
 * Mutable holder for an HTTP call's outcome: status code, status message, body text, duration and
 * a timeout value, each written and read through a plain setter and getter pair.
 */
package cn.mibetia.supersdk.util.net;

public class HttpResponse {
    /**
     * Stays 0 until setResponseCode runs, because int fields default to 0.
     */
    private int responseCode;
    private String responseMessage;
    private String body;
    /** 请求耗时(ms) */
    private long duration;
    /**
     * Kept as a long here, while HttpRequest stores its timeout as an int.
     */
    private long timeout;

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }
}
