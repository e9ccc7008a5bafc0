/*
 * Runnable that, when run, invokes PrivacyManager's static callback with a null argument.
 */
package cn.mibetia.supersdk.core;

class PrivacyNotifier implements Runnable {
    final PrivacyManager manager;

    PrivacyNotifier(PrivacyManager manager) {
        this.manager = manager;
    }

    public void run() {
        PrivacyManager.getCallback().callback(null);
    }
}
