/*
 * Mutable holder describing one HTTP call: url, query string, body, method, a tid string and a
 * timeout, each set through a setter except the timeout.
 */
package cn.mibetia.supersdk.util.net;

public class HttpRequest {
    private String url;
    private String query;
    private String body;
    /**
     * POST unless setMethod is called; RequestMethod offers only GET and POST.
     */
    private RequestMethod method = RequestMethod.POST;
    private String tid;
    /** 连接和读取超时(ms) */
    private int timeout = 15000;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public RequestMethod getMethod() {
        return method;
    }

    public void setMethod(RequestMethod method) {
        this.method = method;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    /**
     * No setter exists, so every request reports the 15000 ms default.
     */
    public int getTimeout() {
        return timeout;
    }
}
