package cn.mibetia.supersdk.core;

class VoidFailure implements Runnable {
    final int val$code;
    final VoidHandler holder;
    final String val$msg;

    VoidFailure(VoidHandler holder, int i, String str) {
        this.holder = holder;
        this.val$code = i;
        this.val$msg = str;
    }

    public void run() {
        this.holder.callback.onFail(this.val$code, this.val$msg);
    }
}
