/*
 * Runnable that reports a pay failure to the host's listener, falling back to the
 * super_check_fcm_error string resource when the stored message is null or empty.
 */
package cn.mibetia.supersdk.core;

import android.text.TextUtils;

import cn.mibetia.supersdk.util.StringResUtil;

class PayFailRunnable implements Runnable {

    final PayCallbackHost host;
    final String message;  // 提示，要显示的

    PayFailRunnable(PayCallbackHost host, String msg) {
        this.host = host;
        message = msg;
    }

    @Override
    public void run() {
        host.listener.onFail(  // 支付失败callback函数，通知开发者
                TextUtils.isEmpty(message)
                        ? StringResUtil.getString(ConfigSource.getContext(), "super_check_fcm_error")
                        : message
        );
    }
}
