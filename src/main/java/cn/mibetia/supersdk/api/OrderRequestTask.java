/*
 * Deferred work item: when run, it creates an OrderRequest with 120033, the ActivationRequest and
 * the order read from the PayInfo at that moment, then adds the stored params. A null PayInfo
 * throws only when run.
 */
package cn.mibetia.supersdk.api;

import android.content.Context;

import cn.mibetia.supersdk.api.request.OrderRequest;
import cn.mibetia.supersdk.open.PayInfo;

import java.util.Map;

final class OrderRequestTask implements Runnable {
	final Context context;
	final PayInfo info;
	final ActivationRequest request;
	final Map params;

	OrderRequestTask(Context context, PayInfo info, ActivationRequest request,
			Map params) {
		this.context = context;
		this.info = info;
		this.request = request;
		this.params = params;
	}

	@Override
	public void run() {
		new OrderRequest(this.context, 120033, this.info.getOrder(), this.request).putParams(this.params);
	}
}
