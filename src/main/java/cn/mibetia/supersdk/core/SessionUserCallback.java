/*
 * Receives user data for an activation request and keeps the caller's ActivationRequest. Success
 * and the code-and-message error are both routed into native handlers, which are given this object
 * and the values.
 */
package cn.mibetia.supersdk.core;

import cn.mibetia.supersdk.api.ActivationRequest;
import cn.mibetia.supersdk.bean.UserData;

import com.bangcle.andJni.JniLib1603089280;

final class SessionUserCallback implements ActivationRequest<UserData> {
    final ActivationRequest callback;

    SessionUserCallback(ActivationRequest activationRequest) {
        this.callback = activationRequest;
    }

    public void onSuccess(UserData userData) {
        handleUser(userData);
    }

    // Implemented natively
    public void handleUser(UserData userData) {
        JniLib1603089280.cV(new Object[]{this, userData, 1114});
    }

    public void onError(int code, String msg) {
        JniLib1603089280.cV(new Object[]{this, code, msg, 1115});
    }
}
