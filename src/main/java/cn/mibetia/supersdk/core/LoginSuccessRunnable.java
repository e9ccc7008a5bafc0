/*
 * Wraps a login success as a Runnable that, when run, passes the stored SuperLogin to the host's
 * listener.onSuccess.
 */
package cn.mibetia.supersdk.core;

import cn.mibetia.supersdk.open.SuperLogin;

class LoginSuccessRunnable implements Runnable {

    final LoginCallbackHost host;
    final SuperLogin login;  // 登录信息

    LoginSuccessRunnable(LoginCallbackHost host, SuperLogin login) {
        this.host = host;
        this.login = login;
    }

    @Override
    public void run() {
        host.listener.onSuccess(login);
    }
}
