/*
 * Failure-only listener for the reward checks in ChannelSdk.
 */
package cn.mibetia.supersdk.open;

public interface SuperRewardListener {
    void onFail(String msg);
}
