/*
 * Holds the order number and channel pay info read from a PayRedirect at construction; later
 * changes to the redirect do not show here.
 */
package cn.mibetia.supersdk.channel.open;

import cn.mibetia.supersdk.bean.PayRedirect;

/**
 * 交给渠道的下单结果
 */
public class ResponseOrder {
    private final String orderNum;
    private final String channelPayInfo;

    public ResponseOrder(PayRedirect redirect) {
        // A null redirect throws NullPointerException here.
        this.orderNum = redirect.getOrder();
        this.channelPayInfo = redirect.getChannelPayInfo();
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getChannelPayInfo() {
        return channelPayInfo;
    }
}
