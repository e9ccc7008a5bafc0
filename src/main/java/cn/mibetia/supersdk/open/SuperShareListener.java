/*
 * Failure-only listener for the ChannelSdk share calls.
 */
package cn.mibetia.supersdk.open;

public interface SuperShareListener {
    void onFail(String msg);
}
