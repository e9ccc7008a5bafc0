/*
 * Failure-only listener for the channel's nearby-user entry.
 */
package cn.mibetia.supersdk.open;

public interface SuperNearbyUserListener {
    void onFail(String msg);
}
