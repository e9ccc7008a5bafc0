/*
 * Deferred work item: when run, it creates a ProfileRequest from the stored context, the number
 * 120045 and the stored ActivationRequest, then adds the stored params.
 */
package cn.mibetia.supersdk.api;

import android.content.Context;

import cn.mibetia.supersdk.api.request.ProfileRequest;

import java.util.Map;

final class ProfileRequestTask implements Runnable {
	final Context context;
	final ActivationRequest request;
	final Map params;

	ProfileRequestTask(Context context, ActivationRequest request, Map params) {
		this.context = context;
		this.request = request;
		this.params = params;
	}

	@Override
	public void run() {
		new ProfileRequest(context, 120045, request).putParams(params);
	}
}
