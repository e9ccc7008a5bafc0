/*
 * Receives the single PermissionResult of a one-permission request.
 */
package cn.mibetia.supersdk.util.permission;

public interface IPermissionRequestCallback {
    void onFinished(PermissionResult result);
}
