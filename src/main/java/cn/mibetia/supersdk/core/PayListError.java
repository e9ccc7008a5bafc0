/*
 * Runnable that reports a pay-list failure to its PayListHandler's callback; an empty stored
 * message is replaced by the message looked up for the code with the handler's context.
 */
package cn.mibetia.supersdk.core;

import cn.mibetia.supersdk.error.ErrorMessageUtil;
import cn.mibetia.supersdk.util.StringUtil;

class PayListError implements Runnable {
    final int code;
    final PayListHandler holder;
    final String error;

    PayListError(PayListHandler holder, int code, String error) {
        this.holder = holder;
        this.code = code;
        this.error = error;
    }

    public void run() {
        this.holder.callback.onError(this.code, StringUtil.isEmpty(this.error) ? ErrorMessageUtil.getMessage(this.holder.context, this.code) : this.error);
    }
}
