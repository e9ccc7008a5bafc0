/*
 * Deferred work item: when run, it creates a RoleRequest from the stored context, the number
 * 230001 and the stored ActivationRequest, then adds the stored params.
 */
package cn.mibetia.supersdk.api;

import android.content.Context;

import cn.mibetia.supersdk.api.request.RoleRequest;

import java.util.Map;

final class RoleRequestTask implements Runnable {
	final Context context;
	final ActivationRequest request;
	final Map params;

	RoleRequestTask(Context context, ActivationRequest request, Map params) {
		this.context = context;
		this.request = request;
		this.params = params;
	}

	@Override
	public void run() {
		new RoleRequest(this.context, 230001, this.request).putParams(this.params);
	}
}
