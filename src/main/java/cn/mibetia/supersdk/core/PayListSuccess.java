/*
 * Runnable that, when run, hands the stored PayListData to its PayListHandler's callback through
 * onSuccess.
 */
package cn.mibetia.supersdk.core;

import cn.mibetia.supersdk.bean.PayListData;

class PayListSuccess implements Runnable {
    final PayListHandler holder;
    final PayListData payList;

    PayListSuccess(PayListHandler holder, PayListData payListData) {
        this.holder = holder;
        this.payList = payListData;
    }

    public void run() {
        this.holder.callback.onSuccess(this.payList);
    }
}
