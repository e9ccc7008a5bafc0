/*
 * Runnable that, when run, hands the stored raw List to its ListHandler's callback through
 * onSuccess.
 */
package cn.mibetia.supersdk.core;

import java.util.List;

class ListSuccess implements Runnable {
    final List list;
    final ListHandler holder;

    ListSuccess(ListHandler holder, List list) {
        this.holder = holder;
        this.list = list;
    }

    public void run() {
        this.holder.callback.onSuccess(this.list);
    }
}
