/*
 * Deferred work item: when run, it creates a ReportRequest from the stored context, the number
 * 120041 and the stored ActivationRequest, then adds the stored params to it.
 */
package cn.mibetia.supersdk.api;

import android.content.Context;

import cn.mibetia.supersdk.api.request.ReportRequest;

import java.util.Map;

final class ReportRequestTask implements Runnable {
	final Context context;
	final ActivationRequest request;
	final Map params;

	ReportRequestTask(Context context, ActivationRequest request, Map params) {
		this.context = context;
		this.request = request;
		this.params = params;
	}

	@Override
	public void run() {
		new ReportRequest(this.context, 120041, this.request).putParams(this.params);
	}
}
