/*
 * Deferred work item: when run, it creates a PayRequest with 120042 and passes on the stored tag,
 * mode and time unchanged, together with the ActivationRequest, then adds the stored params. All
 * of these values are fixed at construction.
 */
package cn.mibetia.supersdk.api;

import android.content.Context;

import cn.mibetia.supersdk.api.request.PayRequest;

import java.util.Map;

final class PayRequestTask implements Runnable {
	final Context context;
	final String tag;
	final int mode;
	final long time;
	final ActivationRequest request;
	final Map params;

	PayRequestTask(Context context, String tag, int mode, long time,
			ActivationRequest request, Map params) {
		this.context = context;
		this.tag = tag;
		this.mode = mode;
		this.time = time;
		this.request = request;
		this.params = params;
	}

	@Override
	public void run() {
		new PayRequest(this.context, 120042, this.tag, this.mode, this.time, this.request).putParams(this.params);
	}
}
