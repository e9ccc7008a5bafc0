package cn.mibetia.supersdk.core;

import cn.mibetia.supersdk.bean.OrderInfo;

class OrderSuccess implements Runnable {
    final OrderHandler holder;
    final OrderInfo val$orderInfo;

    OrderSuccess(OrderHandler holder, OrderInfo orderInfo) {
        this.holder = holder;
        this.val$orderInfo = orderInfo;
    }

    public void run() {
        this.holder.callback.onSuccess(this.val$orderInfo);
    }
}
