/*
 * Deferred work item: when run, it creates an AccountRequest from the stored context, the number
 * 303003 and the stored ActivationRequest, then adds the stored params to it.
 */
package cn.mibetia.supersdk.api;

import android.content.Context;

import cn.mibetia.supersdk.api.request.AccountRequest;

import java.util.Map;

final class AlternateAccountRequestTask implements Runnable {
	final Context context;
	final ActivationRequest request;
	final Map params;

	AlternateAccountRequestTask(Context context, ActivationRequest request, Map params) {
		this.context = context;
		this.request = request;
		this.params = params;
	}

	@Override
	public void run() {
		new AccountRequest(this.context, 303003, this.request).putParams(this.params);
	}
}
