/*
 * Runnable that reports an order failure to its OrderHandler's callback; when the stored message
 * is empty, it looks up a message for the code using the handler's context.
 */
package cn.mibetia.supersdk.core;

import cn.mibetia.supersdk.error.ErrorMessageUtil;
import cn.mibetia.supersdk.util.StringUtil;

class OrderError implements Runnable {
    final int code;
    final OrderHandler holder;
    final String error;

    OrderError(OrderHandler holder, int code, String error) {
        this.holder = holder;
        this.code = code;
        this.error = error;
    }

    public void run() {
        this.holder.callback.onError(this.code, StringUtil.isEmpty(this.error) ? ErrorMessageUtil.getMessage(this.holder.context, this.code) : this.error);
    }
}
