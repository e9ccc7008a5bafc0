package cn.mibetia.supersdk.core;

class PrivacyNotifier implements Runnable {
    final PrivacyManager manager;

    PrivacyNotifier(PrivacyManager manager1) {
        this.manager = manager1;
    }

    public void run() {
        PrivacyManager.getCallback().callback(null);
    }
}
