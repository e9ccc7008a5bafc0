/*
 * Receives session data for an activation request and holds the caller's ActivationRequest. Both
 * the success value and the code-and-message error are routed into native handlers, which receive
 * this object along with those values.
 */
package cn.mibetia.supersdk.core;

import cn.mibetia.supersdk.api.ActivationRequest;
import cn.mibetia.supersdk.bean.SessionData;

import com.bangcle.andJni.JniLib1603089280;

final class SessionCallback implements ActivationRequest<SessionData> {
    final ActivationRequest callback;

    SessionCallback(ActivationRequest activationRequest) {
        this.callback = activationRequest;
    }

    public void onSuccess(SessionData sessionData) {
        handleSession(sessionData);
    }

    // Implemented natively
    public void handleSession(SessionData sessionData) {
        JniLib1603089280.cV(new Object[]{this, sessionData, 1116});
    }

    public void onError(int code, String msg) {
        JniLib1603089280.cV(new Object[]{this, code, msg, 1117});
    }
}
