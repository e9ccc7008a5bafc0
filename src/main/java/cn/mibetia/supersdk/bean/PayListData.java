/*
 * Wraps the channel list; lists built by PayListRequest are never null and are empty when the
 * reply has none.
 */
package cn.mibetia.supersdk.bean;

import java.util.List;

/**
 * 原生支付渠道列表（230001）
 */
public class PayListData {
    private List<PayChannel> payList;

    public List<PayChannel> getPayList() {
        return payList;
    }

    public void setPayList(List<PayChannel> payList) {
        this.payList = payList;
    }
}
