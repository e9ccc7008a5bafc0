/*
 * Single-method callback carrying one typed result; callers pass null where T is Void.
 */
package cn.mibetia.supersdk.open;

public interface SimpleCallback<T> {
    void callback(T result);
}
