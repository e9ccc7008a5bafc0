/*
 * Runnable that, when run, passes the stored OrderInfo to its OrderHandler's callback through
 * onSuccess.
 */
package cn.mibetia.supersdk.core;

import cn.mibetia.supersdk.bean.OrderInfo;

class OrderSuccess implements Runnable {
    final OrderHandler holder;
    final OrderInfo orderInfo;

    OrderSuccess(OrderHandler holder, OrderInfo orderInfo) {
        this.holder = holder;
        this.orderInfo = orderInfo;
    }

    public void run() {
        this.holder.callback.onSuccess(this.orderInfo);
    }
}
