/*
 * Order creation reply as parsed by PayRequest: ordernum goes to order, while url, paytype,
 * callback, method and channelpayinfo go to the matching fields, each copied as given.
 */
package cn.mibetia.supersdk.bean;

/**
 * 下单结果（120033）：paytype 0网页、1支付宝wap、2微信wap
 */
public class PayRedirect {
    private String order;
    private String url;
    /**
     * Raw paytype integer; any value, including one outside the values listed above, is stored
     * unchanged.
     */
    private int payType;
    private String callback;
    private String method;
    private String channelPayInfo;

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getChannelPayInfo() {
        return channelPayInfo;
    }

    public void setChannelPayInfo(String channelPayInfo) {
        this.channelPayInfo = channelPayInfo;
    }
}
