/*
 * Runnable that, when run, passes the stored failure code and message to its ListHandler's
 * callback through onFail.
 */
package cn.mibetia.supersdk.core;

class ListFailure implements Runnable {
    final int code;
    final ListHandler holder;
    final String msg;

    ListFailure(ListHandler holder, int code, String msg) {
        this.holder = holder;
        this.code = code;
        this.msg = msg;
    }

    public void run() {
        this.holder.callback.onFail(this.code, this.msg);
    }
}
