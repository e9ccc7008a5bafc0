/*
 * Deferred work item: when run, it creates a ConfigRequest from the stored context, the number
 * 303006 and the stored ActivationRequest, then adds the stored params to it.
 */
package cn.mibetia.supersdk.api;

import android.content.Context;

import cn.mibetia.supersdk.api.request.ConfigRequest;

import java.util.Map;

final class ConfigRequestTask implements Runnable {
	final Context context;
	final ActivationRequest request;
	final Map params;

	ConfigRequestTask(Context context, ActivationRequest request, Map params) {
		this.context = context;
		this.request = request;
		this.params = params;
	}

	@Override
	public void run() {
		new ConfigRequest(this.context, 303006, this.request).putParams(this.params);
	}
}
