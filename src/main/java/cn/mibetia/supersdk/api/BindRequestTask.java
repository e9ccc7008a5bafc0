/*
 * Deferred work item: when run, it creates a BindRequest from the stored context, the number
 * 120040 and the stored ActivationRequest, then adds the stored params to it.
 */
package cn.mibetia.supersdk.api;

import android.content.Context;

import cn.mibetia.supersdk.api.request.BindRequest;

import java.util.Map;

final class BindRequestTask implements Runnable {
	final Context context;
	final ActivationRequest request;
	final Map params;

	BindRequestTask(Context context, ActivationRequest request, Map params) {
		this.context = context;
		this.request = request;
		this.params = params;
	}

	@Override
	public void run() {
		new BindRequest(this.context, 120040, this.request).putParams(this.params);
	}
}
