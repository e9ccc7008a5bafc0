/*
 * Deferred work item: when run, it creates an UpdateRequest from the stored context, the number
 * 120044 and the stored ActivationRequest, then adds the stored params to it.
 */
package cn.mibetia.supersdk.api;

import android.content.Context;

import cn.mibetia.supersdk.api.request.UpdateRequest;

import java.util.Map;

final class UpdateRequestTask implements Runnable {
	final Context context;
	final ActivationRequest request;
	final Map params;

	UpdateRequestTask(Context context, ActivationRequest request, Map params) {
		this.context = context;
		this.request = request;
		this.params = params;
	}

	@Override
	public void run() {
		new UpdateRequest(this.context, 120044, this.request).putParams(this.params);
	}
}
