/*
 * Runnable that, when run, delivers the stored PayResult to its ResultHandler's callback through
 * onSuccess.
 */
package cn.mibetia.supersdk.core;

import cn.mibetia.supersdk.channel.open.PayResult;

class ResultSuccess implements Runnable {
    final ResultHandler holder;
    final PayResult result;

    ResultSuccess(ResultHandler holder, PayResult payResult) {
        this.holder = holder;
        this.result = payResult;
    }

    public void run() {
        this.holder.callback.onSuccess(this.result);
    }
}
