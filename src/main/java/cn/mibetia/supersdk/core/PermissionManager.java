/*
 * Asks the user for the storage and phone-state permissions the SDK needs and reports the outcome
 * on the UI thread. checkPermissions reads which permissions the config requires, drops those
 * already held and requests the rest in one batch through PermissionHelper.
 * requestStoragePermissionWithTips requests storage alone and reduces the result to a boolean.
 * Tip, rationale and missing-permission texts come from string resources, and each outcome goes
 * through dispatchCallback, which skips a null callback.
 */
package cn.mibetia.supersdk.core;

import android.Manifest;
import android.content.Context;

import cn.mibetia.supersdk.open.SimpleCallback;
import cn.mibetia.supersdk.util.ResourceUtil;
import cn.mibetia.supersdk.util.permission.IMultiplePermissionsRequestCallback;
import cn.mibetia.supersdk.util.permission.PermissionHelper;
import cn.mibetia.supersdk.util.permission.PermissionOps;
import cn.mibetia.supersdk.util.permission.PermissionResult;

import java.util.ArrayList;
import java.util.List;

public class PermissionManager {
    static void checkPermissions(Context context, final SimpleCallback<List<PermissionResult>> simpleCallback) {
        // A permission is requested only when the config requires it and it is not yet held.
        boolean needStorage = ConfigReader.getInstance(context).isStorageRequired() && !PermissionHelper.hasStorageRWPermission(context);
        boolean needPhoneState = ConfigReader.getInstance(context).isPhoneRequired() && !PermissionHelper.hasReadPhoneStatePermission(context);
        if (needStorage || needPhoneState) {
            List<PermissionOps> opsList = buildPermissionOps(context, ConfigReader.getInstance(context).isTipsEnabled(), needStorage, needPhoneState);
            PermissionHelper.getInstance().requestPermissions(context, opsList, new IMultiplePermissionsRequestCallback() {
                public void onFinished(List<PermissionResult> results) {
                    PermissionManager.dispatchCallback(simpleCallback, results);
                }
            });
            return;
        }
        // Nothing needed requesting, so the callback receives null rather than a result list; null
        // means nothing was asked, not that anything was denied.
        dispatchCallback(simpleCallback, null);
    }

    // The combined tips are shown with the first requested permission only
    private static List<PermissionOps> buildPermissionOps(Context context, boolean tipsEnabled, boolean needStorage, boolean needPhoneState) {
        String tips = "";
        if (tipsEnabled && (needStorage || needPhoneState)) {
            String initTips = ResourceUtil.getString(context, "super_permission_tips_init");
            String storageTips = needStorage ? ResourceUtil.getString(context, "super_permission_tips_before_external_storage") : "";
            String phoneTips = needPhoneState ? ResourceUtil.getString(context, "super_permission_tips_before_read_phone_state") : "";
            // With both needed, the text is init + storage + phone tips; with only phone state it
            // is init + phone tips. When tips are disabled, it stays the empty string.
            tips = initTips + storageTips + phoneTips;
        }
        List<PermissionOps> opsList = new ArrayList<>();
        if (needStorage) {
            // The trailing false, false sit in the isRequired and isLoading slots that
            // requestStoragePermissionWithTips fills, and no rationale or missing-permission text
            // is attached.
            opsList.add(new PermissionOps(Manifest.permission.WRITE_EXTERNAL_STORAGE, tips, null, null, false, false));
        }
        if (needPhoneState) {
            opsList.add(new PermissionOps(Manifest.permission.READ_PHONE_STATE, needStorage ? null : tips, null, null, false, false));
        }
        return opsList;
    }

    public static void requestStoragePermission(Context context, boolean isRequired, boolean isLoading, final SimpleCallback<Boolean> simpleCallback) {
        // Shows neither the before-request tip nor the rationale; the missing-permission text is
        // still attached.
        requestStoragePermissionWithTips(context, isRequired, isLoading, false, false, simpleCallback);
    }

    public static void requestStoragePermissionWithTips(Context context, boolean isRequired, boolean isLoading, boolean showTips, boolean showRationale, final SimpleCallback<Boolean> simpleCallback) {
        ArrayList<PermissionOps> opsList = new ArrayList<>();
        opsList.add(new PermissionOps(Manifest.permission.WRITE_EXTERNAL_STORAGE, showTips ? ResourceUtil.getString(context, "super_permission_tips_before_external_storage") : null, showRationale ? ResourceUtil.getString(context, "super_permission_tips_rational_external_storage") : null, ResourceUtil.getString(context, "super_permission_tips_missing_external_storage"), isRequired, isLoading));
        PermissionHelper.getInstance().requestPermissions(context, opsList, new IMultiplePermissionsRequestCallback() {
            public void onFinished(List<PermissionResult> results) {
                // Only the first result is checked, since a single permission was requested; a
                // null or empty list counts as denied.
                if (results == null || results.isEmpty() || !results.get(0).isGranted()) {
                    PermissionManager.dispatchCallback(simpleCallback, false);
                } else {
                    PermissionManager.dispatchCallback(simpleCallback, true);
                }
            }
        });
    }

    private static <T> void dispatchCallback(final SimpleCallback<T> simpleCallback, final T param) {
        if (simpleCallback != null) {
            AppContext.runOnUiThread(new Runnable() {
                public void run() {
                    simpleCallback.callback(param);
                }
            });
        }
    }
}
