/*
 * Bean that bundles what a native payment order needs: an integer price, the game order id, the
 * server id and the PayChannel chosen from the pay list. No unit for price is fixed here.
 */
package cn.mibetia.supersdk.bean;

/**
 * 原生支付下单信息
 */
public class OrderInfo {
    private int price;
    private String order;
    private String serverId;
    private PayChannel channel;

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public PayChannel getChannel() {
        return channel;
    }

    public void setChannel(PayChannel channel) {
        this.channel = channel;
    }
}
