/*
 * One entry of the native pay list as parsed by PayListRequest: a numeric channelid plus the
 * typename and name strings.
 */
package cn.mibetia.supersdk.bean;

/**
 * 原生支付渠道（230001）
 */
public class PayChannel {
    private int channelId;
    private String typeName;
    private String name;

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
