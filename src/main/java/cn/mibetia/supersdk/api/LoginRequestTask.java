/*
 * Deferred work item: when run, it creates a LoginRequest with 191209 and adds the stored params.
 * Its boolean argument is true only for flag 1, so 0 or 2 both give false.
 */
package cn.mibetia.supersdk.api;

import android.content.Context;

import cn.mibetia.supersdk.api.request.LoginRequest;

import java.util.Map;

final class LoginRequestTask implements Runnable {
	final Context context;
	final int flag;
	final ActivationRequest request;
	final Map params;

	LoginRequestTask(Context context, int flag, ActivationRequest request, Map params) {
		this.context = context;
		this.flag = flag;
		this.request = request;
		this.params = params;
	}

	@Override
	public void run() {
		new LoginRequest(this.context, 191209, this.flag == 1, this.request).putParams(this.params);
	}
}
