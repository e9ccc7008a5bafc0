/*
 * Deferred work item: when run, it creates a NoticeRequest from the stored context, the number
 * 210001 and the stored ActivationRequest, then adds the stored params to it.
 */
package cn.mibetia.supersdk.api;

import android.content.Context;

import cn.mibetia.supersdk.api.request.NoticeRequest;

import java.util.Map;

final class NoticeRequestTask implements Runnable {
	final Context context;
	final ActivationRequest request;
	final Map params;

	NoticeRequestTask(Context context, ActivationRequest request, Map params) {
		this.context = context;
		this.request = request;
		this.params = params;
	}

	@Override
	public void run() {
		new NoticeRequest(this.context, 210001, this.request).putParams(this.params);
	}
}
