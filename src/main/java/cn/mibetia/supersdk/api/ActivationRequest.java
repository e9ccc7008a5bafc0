/*
 * Configures the activation call. Its URL is the activation host plus a requestid query built from
 * the configured app id. Outgoing data is encrypted and the reply decrypted with the app secret
 * key, using CryptoUtil rather than AesUtil. On success only the reply's content field is kept: it
 * is saved to preferences and then passed to the callback. Every error is retried while fewer than
 * three attempts have been counted, with a two-second wait before each retry.
 */
package cn.mibetia.supersdk.api;

import cn.mibetia.supersdk.bean.ActivationData;
import cn.mibetia.supersdk.open.ExError;
import cn.mibetia.supersdk.util.JsonUtil;
import cn.mibetia.supersdk.util.LogUtil;
import cn.mibetia.supersdk.util.PrefsUtil;
import cn.mibetia.supersdk.core.AppContext;
import cn.mibetia.supersdk.core.ConfigStore;

import org.json.JSONObject;

public class ActivationRequest extends BaseRequest<ActivationData> {
	private static final String TAG = LogUtil
			.makeLogTag(ActivationRequest.class.getName());

	public ActivationRequest(int requestCode) {
		super(requestCode);
	}

	@Override
	protected String getLogTag() {
		return TAG;
	}

	@Override
	protected String getBaseUrl() {
		return getActivationUrl();
	}

	@Override
	protected String getPath() {
		// Example: an app id of 1001 gives "?requestid=1001", which getUrl appends to the
		// activation host.
		return "?requestid=" + ConfigStore.getInstance()
				.getConfig(AppContext.getContext()).getAppId();
	}

	@Override
	protected String getEncryptKey() {
		// Both keys come from the app secret key, so activation does not depend on a session token
		// the way the default getSignKey does.
		return AppContext.getSecretKey(this.context);
	}

	@Override
	protected String getSignKey() {
		return AppContext.getSecretKey(this.context);
	}

	/**
	 * 激活请求不采用AES算法
	 */
	@Override
	protected boolean isAesMode() {
		return false;
	}

	/**
	 * 获取激活接口访问URL地址
	 * 
	 * @return URL地址
	 */
	private String getActivationUrl() {
		// The host depends on the configured sandbox flag, and the third argument is always passed
		// as false.
		boolean sandbox = ConfigStore.getInstance().getConfig(this.context).isSandbox();
		return HostProvider.getHost(this.context, sandbox, false);
	}

	@Override
	protected ActivationData parseResponse(JSONObject json) throws Exception {
		ActivationData data = new ActivationData();
		data.setContent(JsonUtil.getString(json, "content"));
		return data;
	}

	/**
	 * 保存激活信息并且分发结果
	 * 
	 * @param result
	 *            激活信息
	 */
	@Override
	protected void deliverResult(ActivationData result) {
		// The value is saved before super posts onSuccess, so the callback can read it. An
		// exception here is caught by handleResponse and reported as -100008.
		PrefsUtil.getInstance(this.context).putString("SuperSdkActivation", result.getContent());
		super.deliverResult(result);
	}

	@Override
	protected boolean shouldRetry(ExError error) {
		return true;
	}

	@Override
	protected int getMaxRetries() {
		// doRequest increments retryCount on each attempt and dispatchError checks retryCount < 3,
		// so attempts 1 and 2 are retried and attempt 3 reports its error to the callback.
		return 3;
	}

	@Override
	protected int getRetryDelaySeconds() {
		return 2;
	}

}
