/*
 * Receives one PermissionResult per requested permission, in request order.
 */
package cn.mibetia.supersdk.util.permission;

import java.util.List;

public interface IMultiplePermissionsRequestCallback {
    void onFinished(List<PermissionResult> results);
}
