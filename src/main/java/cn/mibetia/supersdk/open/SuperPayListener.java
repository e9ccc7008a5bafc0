/*
 * Payment outcome listener: completed, cancelled, or failed with a message.
 */
package cn.mibetia.supersdk.open;

public interface SuperPayListener {
    void onComplete();

    void onCancel();

    void onFail(String msg);
}
