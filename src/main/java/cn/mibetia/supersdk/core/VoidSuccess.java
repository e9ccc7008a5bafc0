package cn.mibetia.supersdk.core;

class VoidSuccess implements Runnable {
    final Void val$v;
    final VoidHandler holder;

    VoidSuccess(VoidHandler holder, Void voidR) {
        this.holder = holder;
        this.val$v = voidR;
    }

    public void run() {
        this.holder.callback.onSuccess(this.val$v);
    }
}
