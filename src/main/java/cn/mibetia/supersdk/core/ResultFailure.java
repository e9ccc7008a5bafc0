/*
 * Runnable that, when run, passes the stored failure code and message to its ResultHandler's
 * callback through onFail.
 */
package cn.mibetia.supersdk.core;

class ResultFailure implements Runnable {
    final int code;
    final ResultHandler holder;
    final String msg;

    ResultFailure(ResultHandler holder, int code, String msg) {
        this.holder = holder;
        this.code = code;
        this.msg = msg;
    }

    public void run() {
        this.holder.callback.onFail(this.code, this.msg);
    }
}
