package cn.mibetia.supersdk.core;

import cn.mibetia.supersdk.error.ErrorMessageUtil;
import cn.mibetia.supersdk.util.StringUtil;

class PayListError implements Runnable {
    final int val$code;
    final PayListHandler holder;
    final String val$error;

    PayListError(PayListHandler holder, int i, String str) {
        this.holder = holder;
        this.val$code = i;
        this.val$error = str;
    }

    public void run() {
        this.holder.callback.onError(this.val$code, StringUtil.isEmpty(this.val$error) ? ErrorMessageUtil.getMessage(this.holder.context, this.val$code) : this.val$error);
    }
}
