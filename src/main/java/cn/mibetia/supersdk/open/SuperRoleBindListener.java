/*
 * Listener with a single bindCancel notification.
 */
package cn.mibetia.supersdk.open;

public interface SuperRoleBindListener {
    void bindCancel();
}
