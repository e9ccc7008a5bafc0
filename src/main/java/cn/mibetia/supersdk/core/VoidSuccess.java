/*
 * Runnable that, when run, hands the stored Void value, always null, to its VoidHandler's
 * callback.
 */
package cn.mibetia.supersdk.core;

class VoidSuccess implements Runnable {
    final Void result;
    final VoidHandler holder;

    VoidSuccess(VoidHandler holder, Void result) {
        this.holder = holder;
        this.result = result;
    }

    public void run() {
        this.holder.callback.onSuccess(this.result);
    }
}
