/*
 * Reports SDK initialisation either as success or as a failure message.
 */
package cn.mibetia.supersdk.open;

public interface SuperInitListener {
    void onSuccess();

    void onFail(String msg);
}
