/*
 * Callback that reports a typed finished value or a failure message.
 */
package cn.mibetia.supersdk.open;

public interface Callback2<T> {
    void onFinished(T result);

    void onFail(String msg);
}
