/*
 * Deferred work item: when run, it creates a RegisterRequest from the stored context, the number
 * 191210 and the stored ActivationRequest, then adds the stored params to it.
 */
package cn.mibetia.supersdk.api;

import android.content.Context;

import cn.mibetia.supersdk.api.request.RegisterRequest;

import java.util.Map;

final class RegisterRequestTask implements Runnable {
	final Context context;
	final ActivationRequest request;
	final Map params;

	RegisterRequestTask(Context context, ActivationRequest request, Map params) {
		this.context = context;
		this.request = request;
		this.params = params;
	}

	@Override
	public void run() {
		new RegisterRequest(this.context, 191210, this.request).putParams(this.params);
	}
}
