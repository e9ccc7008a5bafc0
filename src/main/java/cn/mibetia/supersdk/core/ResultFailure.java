package cn.mibetia.supersdk.core;

class ResultFailure implements Runnable {
    final int val$code;
    final ResultHandler holder;
    final String val$msg;

    ResultFailure(ResultHandler holder, int i, String str) {
        this.holder = holder;
        this.val$code = i;
        this.val$msg = str;
    }

    public void run() {
        this.holder.callback.onFail(this.val$code, this.val$msg);
    }
}
