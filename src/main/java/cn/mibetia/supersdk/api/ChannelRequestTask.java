/*
 * Deferred work item: when run, it creates a ChannelRequest with the stored context and
 * ActivationRequest and a code chosen by the caller rather than fixed here, then adds the stored
 * params.
 */
package cn.mibetia.supersdk.api;

import android.content.Context;

import cn.mibetia.supersdk.api.request.ChannelRequest;

import java.util.Map;

final class ChannelRequestTask implements Runnable {
	final Context context;
	final int code;
	final ActivationRequest request;
	final Map params;

	ChannelRequestTask(Context context, int code, ActivationRequest request, Map params) {
		this.context = context;
		this.code = code;
		this.request = request;
		this.params = params;
	}

	@Override
	public void run() {
		new ChannelRequest(this.context, this.code, this.request).putParams(this.params);
	}
}
