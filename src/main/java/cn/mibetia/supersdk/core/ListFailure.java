package cn.mibetia.supersdk.core;

class ListFailure implements Runnable {
    final int val$code;
    final ListHandler holder;
    final String val$msg;

    ListFailure(ListHandler holder, int i, String str) {
        this.holder = holder;
        this.val$code = i;
        this.val$msg = str;
    }

    public void run() {
        this.holder.callback.onFail(this.val$code, this.val$msg);
    }
}
