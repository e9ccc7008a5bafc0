/*
 * Receives a request's outcome; BaseRequest calls these methods on its callback executor, and only
 * when a callback is set.
 */
package cn.mibetia.supersdk.api;

import cn.mibetia.supersdk.open.ExError;

public interface ResultCallback<T> {

	void onSuccess(T result);

	/**
	 * web请求错误时的处理
	 * @param error 错误信息
	 */
	void onError(ExError error);

}
