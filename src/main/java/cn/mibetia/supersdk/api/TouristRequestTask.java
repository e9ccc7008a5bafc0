/*
 * Deferred work item: when run, it creates a TouristRequest with 120032, the ActivationRequest and
 * the tourist flag read from the SuperLogin at that moment, so changes made after construction are
 * seen. It then adds the stored params.
 */
package cn.mibetia.supersdk.api;

import android.content.Context;

import cn.mibetia.supersdk.api.request.TouristRequest;
import cn.mibetia.supersdk.open.SuperLogin;

import java.util.Map;

final class TouristRequestTask implements Runnable {
	final Context context;
	final SuperLogin login;
	final ActivationRequest request;
	final Map params;

	TouristRequestTask(Context context, SuperLogin login, ActivationRequest request,
			Map params) {
		this.context = context;
		this.login = login;
		this.request = request;
		this.params = params;
	}

	@Override
	public void run() {
		new TouristRequest(this.context, 120032, this.login.isTourist(), this.request).putParams(this.params);
	}
}
