/*
 * Base for encrypted POST requests. Callers add query and body parameters, set a callback and call
 * execute. On the work executor, execute builds the HttpRequest, sends it, then decrypts and
 * parses the JSON reply, and the result or an ExError is handed to the callback executor.
 * Subclasses change behaviour by overriding hooks for the URL, keys, cipher choice, parsing and
 * retry policy. The built request, the client tid and the attempt counter belong to one object and
 * are shared by all its retries. Every error in this class passes through dispatchError, which
 * decides whether to retry or to report to the callback.
 */
package cn.mibetia.supersdk.api;

import android.content.Context;
import android.text.TextUtils;

import cn.mibetia.supersdk.open.ExError;
import cn.mibetia.supersdk.util.NetworkUtils;
import cn.mibetia.supersdk.util.AesUtil;
import cn.mibetia.supersdk.util.CryptoUtil;
import cn.mibetia.supersdk.util.HashUtil;
import cn.mibetia.supersdk.util.JsonUtil;
import cn.mibetia.supersdk.util.ParamUtil;
import cn.mibetia.supersdk.util.StringUtil;
import cn.mibetia.supersdk.util.TaskUtil;
import cn.mibetia.supersdk.util.task.TaskPool;
import cn.mibetia.supersdk.util.net.HttpClient;
import cn.mibetia.supersdk.util.net.HttpRequest;
import cn.mibetia.supersdk.util.net.HttpResponse;
import cn.mibetia.supersdk.util.net.RequestMethod;
import cn.mibetia.supersdk.error.ErrorDetail;
import cn.mibetia.supersdk.error.ErrorMessageUtil;
import cn.mibetia.supersdk.core.AppContext;
import cn.mibetia.supersdk.core.ConfigStore;
import cn.mibetia.supersdk.core.SessionManager;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URLDecoder;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executor;

import org.json.JSONObject;

// 定义抽象泛型类BaseRequest<D>，其中D为网络返回的数据实体类型
abstract class BaseRequest<D> {

	/*
	 * -------------------------------- 子类重写函数 --------------------------------
	 */

	/**
	 * 请求发送前验证，默认返回null表示验证通过
	 * 
	 * @return 错误信息
	 */
	protected ExError preCheck() {
		// A non-null result is dispatched like any other error, so it can trigger a retry when
		// shouldRetry allows one.
		return null;
	}

	/**
	 * 添加请求业务码的请求URL字符串
	 * 
	 * @return URL字符串
	 */
	protected String getPath() {
		return "";
	}

	/**
	 * 获取网络请求日志的标签，打印请求过程日志时可指定不同的标签，便于控制日志输出
	 * 
	 * @return 日志标签
	 */
	protected abstract String getLogTag();

	/**
	 * 获取最大请求次数，默认为1，有特殊需求的请求可重写该方法修改
	 * 
	 * @return 最大请求次数
	 */
	protected int getMaxRetries() {
		// This counts attempts, not extra retries. With the default 1, the first failure leaves
		// retryCount at 1, and 1 < 1 is false, so no retry happens even if shouldRetry returns
		// true.
		return 1;
	}

	/**
	 * 获取重试间隔(s)，默认重试延时2秒，有特殊需求的请求可重写该方法修改
	 * 
	 * @return 重试延时时间(s)
	 */
	protected int getRetryDelaySeconds() {
		// retry multiplies this by 1000, so 2 means a 2000 ms wait.
		return 2;
	}

	/**
	 * 请求失败是否需要重试，默认为false
	 * 
	 * @param error 错误信息
	 * @return true-需要重试；false-不需要重试
	 */
	protected boolean shouldRetry(ExError error) {
		return false;
	}

	/**
	 * 获取加密秘钥，默认使用全局配置中安全配置的加密秘钥
	 * 
	 * @return 秘钥字符串
	 */
	protected String getEncryptKey() {
		return ConfigStore.getInstance().getConfig(this.context)
				.getSecurityConfig().getEncryptKey();
	}

	/**
	 * 获取解密返回数据的密钥
	 * 
	 * @return 密钥
	 */
	protected String getSignKey() {
		// Takes characters 16 to 31 of the MD5 string of the session token. The digest string must
		// be at least 32 characters long or substring throws, which handleResponse reports as
		// -100008.
		return HashUtil.md5(
				ConfigStore.getInstance().getSession(this.context).getToken())
				.substring(16, 32);
	}

	/**
	 * 加密数据时是否使用AES算法，用于自定义加密算法
	 * 
	 * @return true-采用AES算法；false-采用新的混合算法
	 */
	protected boolean isAesMode() {
		// When true, encryptValue uses AesUtil, and when false it uses CryptoUtil. Decryption
		// always uses CryptoUtil.
		return true;
	}

	/**
	 * 返回数据是否需要URL解码，默认为true
	 * 
	 * @return true-解码；false-不解码
	 */
	protected boolean shouldDecodeUrl() {
		return true;
	}

	/**
	 * 解析网络返回数据，重写该方法用于实现自定义数据解析
	 * 
	 * @param json
	 *            数据
	 * @return 解析的数据
	 * @throws Exception
	 *             数据解析异常信息
	 */
	protected abstract D parseResponse(JSONObject json) throws Exception;

	/**
	 * 对网络返回数据二次处理，子类可根据需求重写该方法对网络返回数据再次处理
	 * 
	 * @param response
	 *            网络返回数据
	 * @return 二次处理后的网络返回数据
	 */
	protected ApiResponse<D> postProcessResponse(ApiResponse<D> response) {
		return response;
	}

	/**
	 * 请求发送前对请求对象处理，子类可根据需求重写该方法对请求再次处理
	 * 
	 * @param request
	 *            请求对象
	 * @return 处理后的请求对象
	 */
	protected HttpRequest postProcessRequest(HttpRequest request) {
		return request;
	}

	/**
	 * 是否需要加密数据，默认加密
	 * 
	 * @return true-需要加密；false-不需要加密
	 */
	protected boolean isEncryptEnabled() {
		return true;
	}

	/**
	 * 是否需要解密返回数据，默认解密
	 * 
	 * @return true-解密；false-不需要解密
	 */
	protected boolean isSignEnabled() {
		return true;
	}

	/**
	 * 数据处理成功后响应
	 * 
	 * @param data
	 *            数据实体
	 */
	protected void deliverResult(D data) {
		// Posts onSuccess to the callback executor. The null check runs there, so with no callback
		// set the result is dropped.
		this.callbackExecutor.execute(new Runnable() {

			public void run() {
				if (BaseRequest.this.callback != null) {
					BaseRequest.this.callback.onSuccess(data);
				}
			}
		});
	}

	/*
	 * -------------------------------- 内部属性和方法 --------------------------------
	 */
	protected Executor workExecutor = TaskPool.workExecutor();
	/**
	 * Both executors default to the shared TaskPool ones. Building and sending run on the work
	 * executor; results and errors are posted to this one.
	 */
	protected Executor callbackExecutor = TaskPool.callbackExecutor();

	/**
	 * Passed to HostProvider to choose the default base URL, and written into error details and
	 * log prefixes.
	 */
	protected final int requestCode;
	/**
	 * Eight random characters chosen once per object. It tags the HttpRequest, the ExErrors from
	 * failed sends and replies, and the log prefix, so all retries share one id.
	 */
	protected String clientTid;

	/**
	 * Built once by buildRequest and reused by retries. It stays null when building failed.
	 */
	protected HttpRequest request;
	protected ResultCallback<D> callback;
	/**
	 * TreeMaps keep parameters ordered by key. Both maps stay null until a parameter is added.
	 */
	protected TreeMap<String, Object> params;
	protected TreeMap<String, Object> bodyParams;
	/**
	 * Counts attempts. doRequest increments it before any check, and dispatchError compares it
	 * with getMaxRetries.
	 */
	protected int retryCount = 0;
	/**
	 * Read from AppContext at construction and used for config, network checks, hosts and error
	 * messages.
	 */
	protected Context context = AppContext.getContext();

	public BaseRequest(int requestCode) {
		this.requestCode = requestCode;
		this.clientTid = StringUtil.randomString(8);
	}

	/**
	 * 添加请求参数，参数名为空时不进行添加
	 * 
	 * @param key
	 *            参数名
	 * @param value
	 *            参数值
	 */
	public void putParam(String key, Object value) {
		putParam(key, value, true);
	}

	/**
	 * 根据{@link #putParam(String, Object)}区别在于，可指定参数为空时是否进行添加
	 * 
	 * @param key
	 *            参数名
	 * @param value
	 *            参数值
	 * @param addWhenEmpty
	 *            当参数为空时是否进行添加
	 */
	public void putParam(String key, Object value, boolean addWhenEmpty) {
		// Empty keys are ignored, and the map is created only on first use.
		if (StringUtil.isEmpty(key)) {
			return;
		}

		if (this.params == null) {
			this.params = new TreeMap<String, Object>();
		}

		ParamUtil.put(this.params, key, value, addWhenEmpty);
	}

	/**
	 * 使用默认行为添加一组参数
	 * 
	 * @param params
	 *            参数组
	 */
	public void putParams(Map<String, Object> params) {
		putParams(params, true);
	}

	/**
	 * 根据addWhenEmpty对一组参数添加，该方法用于批量添加{@link #putParam(String, Object)}
	 * 
	 * @param params
	 *            参数组
	 * @param addWhenEmpty
	 *            当参数为空时是否进行添加
	 */
	public void putParams(Map<String, Object> params, boolean addWhenEmpty) {
		// A null or empty map adds nothing and leaves this.params untouched, even when it is still
		// null.
		if (params == null || params.isEmpty()) {
			return;
		}

		if (this.params == null) {
			this.params = new TreeMap<String, Object>();
		}

		ParamUtil.put(params, this.params, addWhenEmpty);
	}

	/**
	 * 根据{@link #putParam(String, Object)}区别在于，将参数添加到body
	 * 
	 * @param key
	 *            参数名
	 * @param value
	 *            参数值
	 */
	public void putBodyParam(String key, Object value) {
		putBodyParam(key, value, true);
	}

	/**
	 * 根据{@link #putParam(String, Object, boolean)}
	 * 区别在于，将参数添加到body。
	 * 
	 * @param key
	 *            参数名
	 * @param value
	 *            参数值
	 * @param addWhenEmpty
	 *            当参数为空时是否进行添加
	 */
	public void putBodyParam(String key, Object value, boolean addWhenEmpty) {
		// Empty keys are ignored, and the body map is created only on first use.
		if (StringUtil.isEmpty(key)) {
			return;
		}

		if (this.bodyParams == null) {
			this.bodyParams = new TreeMap<String, Object>();
		}

		ParamUtil.put(this.bodyParams, key, value, addWhenEmpty);
	}

	/**
	 * 根据{@link #putParams(Map)}区别在于，将参数添加到body。
	 * 
	 * @param params
	 *            参数组
	 */
	public void putBodyParams(Map<String, Object> params) {
		putBodyParams(params, true);
	}

	/**
	 * 根据{@link #putParams(Map, boolean)}区别在于，将参数添加到body。
	 * 
	 * @param params
	 *            参数组
	 * @param addWhenEmpty
	 *            当参数为空时是否进行添加
	 */
	public void putBodyParams(Map<String, Object> params, boolean addWhenEmpty) {
		if (params == null || params.isEmpty()) {
			return;
		}

		if (this.bodyParams == null) {
			this.bodyParams = new TreeMap<String, Object>();
		}

		ParamUtil.put(params, this.bodyParams, addWhenEmpty);
	}

	/**
	 * 设置请求执行结果回调{@link ResultCallback}接口
	 * 
	 * @param callback
	 *            结果回调接口对象
	 * @return 当前请求对象
	 */
	public BaseRequest<D> setCallback(ResultCallback<D> callback) {
		// Returns this for chaining. The callback is read only when a result or error is posted.
		this.callback = callback;
		return this;
	}

	/**
	 * 设置工作Executor，请求过程默认使用{@link TaskPool#workExecutor()}，也可以根据请求需要单独设置Executor
	 * 
	 * @param executor
	 *            Executor对象
	 * @return 当前请求对象
	 */
	public BaseRequest<D> setWorkExecutor(Executor executor) {
		// A null executor leaves the current one in place.
		if (executor != null) {
			this.workExecutor = executor;
		}
		return this;
	}

	/**
	 * 设置回调Executor，回调默认使用{@link TaskPool#callbackExecutor()}，也可以根据请求需要单独设置回调Executor
	 * 
	 * @param executor
	 *            Executor对象
	 * @return 当前请求对象
	 */
	public BaseRequest<D> setCallbackExecutor(Executor executor) {
		if (executor != null) {
			this.callbackExecutor = executor;
		}
		return this;
	}

	/**
	 * 以异步方式执行请求
	 */
	public void execute() {
		// Building and sending both run on the work executor, so the caller's thread does not wait
		// on the network.
		workExecutor.execute(new Runnable() {

			@Override
			public void run() {
				BaseRequest.this.buildRequest();
				// A failed build has already reported its error.
				if (BaseRequest.this.request != null) {
					BaseRequest.this.doRequest();
				}
			}
		});
	}

	/**
	 * 执行请求，首先累加请求次数，进行请求前验证，再检查是否断网，接着检查是否已经创建HttpRequest对象，
	 * 最后发送请求并进行结果处理
	 */
	protected void doRequest() {
		// The attempt is counted before any check, so preCheck and network failures also use up
		// attempts.
		this.retryCount += 1;

		// 请求发送前验证
		ExError error = this.preCheck();
		if (error != null) {
			dispatchError(error);
			return;
		}

		// 检查是否断网，如果断网需要返回错误码—100000
		if (!isNetworkAvailable()) {
			// -100000 is used when NetworkUtils reports no connection. It still goes through
			// dispatchError and may be retried.
			failWithCode(-100000);
			return;
		}

		// 构建请求
		if (this.request == null) {
			// Rebuilds when an earlier build failed, which happens when a build error is retried
			// through dispatchError.
			this.buildRequest();
		}
		// 构建失败时错误已分发，不再发送
		if (this.request == null) {
			return;
		}

		sendRequest();
	}

	/**
	 * 发送请求并处理返回结果
	 */
	protected void sendRequest() {

		// 发送请求捕捉请求异常，不同的异常需要不同的错误码
		HttpResponse response;
		try {
			// Any exception from sending is mapped by toExError and given a detail record with -1
			// for status and duration.
			response = HttpClient.send(request);
		} catch (Exception e) {
			ExError error = toExError(e);
			error.setClientTid(this.clientTid);

			// 超时异常时记录请求的超时时间
			long timeout = -1;
			if (e instanceof SocketTimeoutException) {
				// Only a socket timeout records the request's timeout; other exceptions keep -1.
				timeout = request.getTimeout();
			}
			ErrorDetail detail = ErrorDetail.create(currentUrl(),
					String.valueOf(requestCode), error.getCode(),
					error.getMsg(), -1, describeException(e) + ": "
							+ e.getLocalizedMessage(), -1, timeout);
			error.setDetailMsg(detail.toJson());
			fail(error);
			return;
		}

		if (response == null) {
			// 没有返回值
			fail(buildError(-100002));
			return;
		}

		// Any status other than 200 fails with -100009, which carries the status as text, for
		// example "503".
		if (response.getResponseCode() != HttpURLConnection.HTTP_OK) {
			// 请求返回状态码非200，错误信息追加HTTP状态码
			ExError error = ExError.createError(-100009,
					String.valueOf(response.getResponseCode()));
			error.setClientTid(this.clientTid);

			// [明细]将请求失败详情上报
			ErrorDetail detail = ErrorDetail.create(currentUrl(),
					String.valueOf(requestCode), error.getCode(),
					error.getMsg(), response.getResponseCode(),
					response.getResponseMessage(), response.getDuration(),
					response.getTimeout());
			error.setDetailMsg(detail.toJson());
			fail(error);
			return;
		}

		// A 200 reply with an empty body fails with -100007 before any decryption is tried.
		if (StringUtil.isEmpty(response.getBody())) {
			// 没有数据
			fail(buildError(-100007));
			return;
		}
        // 处理请求返回的结果
		handleResponse(response);
	}

	/**
	 * 获取当前请求URL（用于明细日志）
	 */
	private String currentUrl() {
		// Error details may be built before any request exists, and then an empty URL is used.
		if (request == null) {
			return "";
		}
		return request.getUrl();
	}

	/**
	 * 请求失败时回调
	 * 
	 * @param error
	 *            异常数据
	 */
	protected void fail(ExError error) {
		dispatchError(error);
	}

	/**
	 * 根据捕捉的网络异常类型转换为{@link ExError}
	 * 
	 * @param e
	 *            捕捉的网络异
	 * @return 异常说明信息
	 */
	protected ExError toExError(Exception e) {
		// Mapping: a timeout gives -100010, an unknown host -100017, a malformed URL -100018 and
		// anything else -100001. The last three carry the exception's class name.
		if (e instanceof SocketTimeoutException) {
			// Socket超时
			return ExError.createError(-100010);
		} else if (e instanceof UnknownHostException) {
			// 无法解析服务器地址
			return ExError.createError(-100017, describeException(e));
		} else if (e instanceof MalformedURLException) {
			// URL地址格式错误
			return ExError.createError(-100018, describeException(e));
		} else {
			return ExError.createError(-100001, describeException(e));
		}
	}

	private String describeException(Exception e) {
		if (e == null) {
			return "unknown";
		}
		// Anonymous exception classes have an empty simple name, which falls back to "unknown".
		String className = e.getClass().getSimpleName();
		if (TextUtils.isEmpty(className)) {
			return "unknown";
		}
		return className;
	}

	/**
	 * 请求前处理请求参数
	 */
	private void buildRequest() {
		String query;
		try {
			// Each step fails with its own code and returns before the next step, leaving
			// this.request null.
			query = StringUtil.nullToEmpty(this.buildQueryString());
		} catch (Exception e) {// 构建URL参数异常
			failWithCode(-100004);
			return;
		}

		// 有参数但构建结果为空
		if (this.params != null && !this.params.isEmpty()
				&& StringUtil.isEmpty(query)) {
			// Non-empty params that yield an empty query fail with the same -100004 as a thrown
			// exception.
			failWithCode(-100004);
			return;
		}

		String encryptedQuery;
		try {
			// encryptQuery returns "" for an empty query, so a request without params passes with
			// an empty query.
			encryptedQuery = encryptQuery(query);
		} catch (Exception e) {
			failWithCode(-100005);
			return;
		}

		// 如果参数不为空，但加密之后为空字符串，则说明加密过程有问题
		if (!StringUtil.isEmpty(query) && StringUtil.isEmpty(encryptedQuery)) {
			failWithCode(-100003);
			return;
		}

		String body;
		try {
			// A null bodyParams gives an empty body, which skips the emptiness check below.
			body = StringUtil.nullToEmpty(this.buildBodyString());
		} catch (Exception e) {// 构建Body参数异常
			failWithCode(-100012);
			return;
		}

		// 验证构建Body结果
		if (this.bodyParams != null && !this.bodyParams.isEmpty()
				&& StringUtil.isEmpty(body)) {
			failWithCode(-100012);
			return;
		}

		String encryptedBody;
		try {
			encryptedBody = encryptBody(body);
		} catch (Exception e) {
			failWithCode(-100013);
			return;
		}

		// 如果参数不为空，但加密之后为空字符串，则说明加密过程有问题
		if (!StringUtil.isEmpty(body) && StringUtil.isEmpty(encryptedBody)) {
			failWithCode(-100011);
			return;
		}

		// The URL is read only here, so getBaseUrl and getPath run once per build.
		// postProcessRequest may replace the object.
		this.request = createRequest(getUrl(), encryptedQuery, encryptedBody);
		this.request = postProcessRequest(this.request);
	}

	/**
	 * 返回数据之后先对返回结果进行验证，验证通过后调用数据解析，最后调用数据处理的函数分发数据
	 * 
	 * @param response
	 *            HTTP返回对象
	 */
	protected void handleResponse(HttpResponse response) {
		// 设置客户端TID以采集集中异常日志
		ExError error = ExError.createError(-100016);
		// The error starts as -100016. Each failure branch overwrites its code and message but
		// keeps the client tid.
		error.setClientTid(this.clientTid);
		try {
			String body = response.getBody();
			if (isSignEnabled()) {
				// Decryption uses getSignKey through decryptValue, whatever isAesMode says. An
				// empty result fails with -100006.
				body = decryptValue(body, getSignKey());
				if (StringUtil.isEmpty(body)) {
					error.setCode(-100006);
					error.setMsg(ErrorMessageUtil.getMessage(context, -100006));
					dispatchError(error);
					return;
				}
			}

			// 是否需要解码
			if (shouldDecodeUrl() && !TextUtils.isEmpty(body)) {
				try {
					// A decoding failure is ignored, and the undecoded text is parsed instead.
					body = URLDecoder.decode(body, "UTF-8");
				} catch (Exception e) {}
			}


			// Example: {"status":200,"errorMsg":"","meta":{"tid":"x"}} gives code 200 and server
			// tid x. A missing meta object leaves the tid unset.
			ApiResponse<D> apiResponse = new ApiResponse<D>();
			JSONObject json = new JSONObject(body);

			// 读取业务状态码和错误信息
			apiResponse.setCode(JsonUtil.getInt(json, "status"));
			apiResponse.setMsg(JsonUtil.getString(json, "errorMsg"));

			// 读取ServerTID（方便和服务器排查问题使用）
			ResponseMeta meta = new ResponseMeta();
			JSONObject m = json.optJSONObject("meta");
			if (m != null) {
				meta.setTid(JsonUtil.getString(m, "tid"));
			}
			apiResponse.setMeta(meta);

			// When status is not 200, the error code comes from the separate "error" field, while
			// the message comes from errorMsg.
			if (!isSuccess(apiResponse)) {
				// 业务上的接口错误
				error.setCode(JsonUtil.getInt(json, "error"));
				error.setMsg(apiResponse.getMsg());
				error.setServerTid(apiResponse.getServerTid());
				dispatchError(error);
				return;
			}

			// parseResponse gets its own JSONObject parsed from the same text, so it sees the
			// whole reply, including status.
			D data = parseResponse(new JSONObject(body));
			apiResponse.setData(data);

			// 外部后续处理
			ApiResponse<D> processed = postProcessResponse(apiResponse);

			// postProcessResponse can turn a success into a failure. The error then uses the code
			// and message of the unprocessed response.
			if (isSuccess(processed)) {
				deliverResult(processed.getData());
			} else {
				error.setCode(apiResponse.getCode());
				error.setMsg(apiResponse.getMsg());
				error.setServerTid(apiResponse.getServerTid());
				dispatchError(error);
			}
		} catch (Exception e) {
			// This covers JSON syntax errors, parse failures and exceptions thrown by getSignKey
			// or deliverResult overrides; all are reported as -100008.
			error.setCode(-100008);
			error.setMsg(ErrorMessageUtil.getMessage(context, -100008));
			dispatchError(error);
		} 
	}

	/**
	 * 判断请求数据是否成功，该方法判定业务返回成功码为200，子类业务有特殊情况可修改重写该方法
	 * 
	 * @param response
	 *            处理过的数据实体类
	 * @return true-成功；false-失败
	 */
	protected boolean isSuccess(ApiResponse<?> response) {
		// Only 200 counts as success; for example, status 0 or 201 is treated as a business error.
		return response.getCode() == 200;
	}

	/**
	 * 构建{@link HttpRequest}对象，URL、参数由外部传进
	 * 
	 * @param url
	 *            URL地址
	 * @param query
	 *            URL参数
	 * @param body
	 *            body参数
	 * @return {@link HttpRequest}对象
	 */
	private HttpRequest createRequest(String url, String query, String body) {
		HttpRequest request = new HttpRequest();
		request.setUrl(url);
		request.setQuery(query);
		request.setBody(body);
		// Every request is sent as POST, with the query and body kept apart and the client tid
		// attached.
		request.setMethod(RequestMethod.POST);
		request.setTid(this.clientTid);
		return request;
	}

	/**
	 * 根据外部传入参数生成URL参数字符串，子类可根据特殊需求重写该方法实现自定义
	 * 
	 * @return URL参数字符串
	 */
	protected String buildQueryString() throws Exception {
		// Overrides may throw, and buildRequest maps any exception here to -100004.
		return HttpClient.build(this.params, false, true);
	}

	/**
	 * 加密URL参数
	 * 
	 * @param query
	 *            URL参数
	 * @return 加密后的字符串，有enc字段
	 */
	protected String encryptQuery(String query) {
		if (!isEncryptEnabled()) {
			// With encryption off, the plain query is sent unchanged.
			return query;
		}
		String encrypted = encryptValue(query, getEncryptKey());
		if (StringUtil.isEmpty(encrypted)) {
			return "";
		}
		// Example: the query "a=1&b=2" becomes "enc=" followed by its ciphertext.
		return "enc=" + encrypted;
	}

	/**
	 * 构建Body内容
	 * 
	 * @return Body内容字符串
	 */
	protected String buildBodyString() throws UnsupportedEncodingException {
		if (this.bodyParams == null) {
			return "";
		}
		return HttpClient.build(this.bodyParams, true, false);
	}

	/**
	 * 加密Body内容
	 * 
	 * @param body
	 *            Body内容字符串
	 * @return 加密后的Body内容
	 */
	protected String encryptBody(String body) {
		// With encryption off, the body is sent as built. Otherwise the ciphertext is Base64
		// encoded, whereas the query's ciphertext follows enc= without that step.
		if (!isEncryptEnabled()) {
			return body;
		}
		// Body的加密内容转为base64编码
		return StringUtil.base64Encode(encryptValue(body, getEncryptKey()));
	}

	/**
	 * 通过设置的加密方式对数据进行加密，如果数据为空返回空字符串
	 * 
	 * @param data
	 *            数据实体
	 * @param key
	 *            加密key值
	 * @return 加密处理后的数据，出现异常时返回空字符串
	 */
	protected String encryptValue(String data, String key) {
		if (StringUtil.isEmpty(data)) {
			return "";
		}
		try {
			// Any cipher exception yields "", which makes buildRequest fail with -100003 when the
			// query was not empty.
			return isAesMode() ? AesUtil.encrypt(data, key) : CryptoUtil.encrypt(data, key);
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 对数据进行解密
	 * 
	 * @param data
	 *            待解密数据
	 * @param key
	 *            解密key值
	 * @return 解密后的数据，出现异常时返回空字符串
	 */
	protected String decryptValue(String data, String key) {
		if (!isSignEnabled()) {
			return data;
		}
		// A decryption exception returns "", so handleResponse reports -100006.
		try {
			return CryptoUtil.decrypt(data, key);
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 根据配置判断当前Tag是否允许输出日志
	 * 
	 * @return true-允许；false-不允许
	 */
	protected boolean isTagEnabled() {
		return AppContext.isTagAllowed(getLogTag());
	}

	/**
	 * 判断网络是否已经连接。
	 * 
	 * @return true：连接，否则：未连接
	 */
	protected boolean isNetworkAvailable() {
		return NetworkUtils.isConnected(this.context);
	}

	/**
	 * 提供日志前缀
	 * 
	 * @return 控制日志打印头
	 */
	protected String getLogPrefix() {
		// Example: requestCode 120042 with tid ab12cd34 gives "tid[ab12cd34], 120042: ", and an
		// empty tid gives just "120042: ".
		String prefix = this.requestCode + ": ";
		if (StringUtil.isEmpty(this.clientTid)) {
			return prefix;
		}
		return "tid[" + this.clientTid + "], " + prefix;
	}

	protected String getTag() {
		return getClass().getSimpleName();
	}

	/**
	 * 获取请求的基本URL地址
	 * 
	 * @return URL地址
	 */
	protected String getBaseUrl() {
		// The default host is chosen by request code, and ActivationRequest overrides this.
		return HostProvider.getHost(this.context, this.requestCode);
	}

	/**
	 * 请求URL地址，该地址由{@link #getBaseUrl()}和{@link #getPath()}拼接
	 * 
	 * @return URL地址
	 */
	protected String getUrl() {
		// This is plain concatenation, so getPath must supply its own leading separator, such as
		// "?".
		return getBaseUrl() + getPath();
	}

	/**
	 * 重试操作，该操作在特定请求失败后既定间隔延时后执行，默认为再次发送此次请求
	 * 
	 * @param request
	 *            请求对象
	 */
	protected void retry(HttpRequest request) {
		// Waits getRetryDelaySeconds()*1000 ms, then reruns doRequest in the same call chain.
		// doRequest reuses the built request and increments retryCount.
		TaskUtil.sleep(getRetryDelaySeconds() * 1000);
		doRequest();
	}

	/**
	 * 以错误码分发错误
	 * 
	 * @param code
	 *            错误码
	 */
	protected void failWithCode(int code) {
		// The message is the localized text that ErrorMessageUtil gives for the code.
		dispatchError(buildError(code));
	}

	private ExError buildError(int code) {
		return new ExError(code, ErrorMessageUtil.getMessage(context, code));
	}

	/**
	 * 对网络返回异常分发处理，默认为在回调Executor中执行
	 * 
	 * @param error
	 *            异常
	 */
	protected void dispatchError(final ExError error) {
		// Retries only when shouldRetry agrees and fewer than getMaxRetries attempts have run. For
		// example, with a maximum of 3, attempts 1 and 2 are retried and attempt 3 reaches the
		// callback.
		if (shouldRetry(error)) {
			if (this.retryCount < getMaxRetries()) {
				// Each failed attempt is reported, both before a retry and before the final
				// onError.
				reportError(error); // 发送重试前发生错误的数据到服务器
				retry(this.request);
				return;
			}
		}
		reportError(error); // 发送重试之后仍然发生的错误数据到服务器
		// onError is posted to the callback executor and skipped when no callback is set.
		callbackExecutor.execute(new Runnable() {
			public void run() {
				if (BaseRequest.this.callback != null){
					callback.onError(error);
				}
			}
		});
	}

	/**
	 * 主动上报导致异常的请求明细信息到服务器
	 *
	 * @param error 异常
	 */
	private void reportError(ExError error) {
		// 只上报需要上报的错误
		if (error == null || !ErrorMessageUtil.isReportable(error)) {
			// Only errors that ErrorMessageUtil marks as reportable are recorded.
			return;
		}

		// 已经记录在明细日志中的错误，直接采用明细日志
		ErrorDetail detail = ErrorDetail.parse(error.getDetailMsg());

		// 其他错误拉出一个明细日志上报
		if (detail == null) {
			// Errors without a detail record, such as build or parse failures, get a minimal one
			// holding the code, URL and message.
			detail = new ErrorDetail();
			detail.setRequestCode(String.valueOf(requestCode));
			detail.setUrl(currentUrl());
			detail.setCode(error.getCode());
			detail.setMsg(error.getMsg());
		}

		// 异常事件
		SessionManager.getInstance().record(121, detail.toJson());
	}
}
