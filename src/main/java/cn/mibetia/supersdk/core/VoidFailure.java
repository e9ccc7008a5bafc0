/*
 * Runnable that, when run, passes the stored failure code and message to its VoidHandler's
 * callback through onFail.
 */
package cn.mibetia.supersdk.core;

class VoidFailure implements Runnable {
    final int code;
    final VoidHandler holder;
    final String msg;

    VoidFailure(VoidHandler holder, int code, String msg) {
        this.holder = holder;
        this.code = code;
        this.msg = msg;
    }

    public void run() {
        this.holder.callback.onFail(this.code, this.msg);
    }
}
