/*
 * Deferred work item: when run, it creates an ExitRequest from the stored context, the number
 * 120034 and the stored ActivationRequest, then adds the stored params.
 */
package cn.mibetia.supersdk.api;

import android.content.Context;

import cn.mibetia.supersdk.api.request.ExitRequest;

import java.util.Map;

final class ExitRequestTask implements Runnable {
	final Context context;
	final ActivationRequest request;
	final Map params;

	ExitRequestTask(Context context, ActivationRequest request, Map params) {
		this.context = context;
		this.request = request;
		this.params = params;
	}

	@Override
	public void run() {
		new ExitRequest(this.context, 120034, this.request).putParams(this.params);
	}
}
