package cn.mibetia.supersdk.core;

import cn.mibetia.supersdk.bean.PayListData;

class PayListSuccess implements Runnable {
    final PayListHandler holder;
    final PayListData val$paylist;

    PayListSuccess(PayListHandler holder, PayListData payListData) {
        this.holder = holder;
        this.val$paylist = payListData;
    }

    public void run() {
        this.holder.callback.onSuccess(this.val$paylist);
    }
}
