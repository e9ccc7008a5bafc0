/*
 * Generic callback: a typed value on success, or an integer code and a message on failure.
 */
package cn.mibetia.supersdk.open;

public interface Callback<T> {
    void onSuccess(T result);

    void onFail(int code, String msg);
}
