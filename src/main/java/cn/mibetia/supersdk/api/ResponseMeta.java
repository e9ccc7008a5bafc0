/*
 * Holds the server transaction id that ApiResponse exposes through getServerTid.
 */
package cn.mibetia.supersdk.api;

public class ResponseMeta {
    private String tid;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }
}
