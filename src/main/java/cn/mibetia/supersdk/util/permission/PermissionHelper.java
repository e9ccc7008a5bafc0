/*
 * Walks a list of PermissionOps strictly in order, one system prompt at a time, and collects one
 * PermissionResult per op. A Request carries the list, the callback and the growing result list;
 * next either records an already known answer, shows the op's tips first, or calls ask. ask parks
 * the Request in the singleton's pending field and raises the system prompt;
 * onRequestPermissionsResult picks it up again and either records a grant, offers a retry dialog,
 * or falls through to deny. Every branch ends by calling next again, so the chain only finishes
 * once each op has a result.
 */
package cn.mibetia.supersdk.util.permission;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import cn.mibetia.supersdk.core.AppContext;
import cn.mibetia.supersdk.ui.view.LoadingDialog;
import cn.mibetia.supersdk.ui.view.SDKDialog;
import cn.mibetia.supersdk.util.LogUtil;
import cn.mibetia.supersdk.util.ResourceUtil;
import cn.mibetia.supersdk.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Runtime permissions, asked one by one. The system's answer comes back through the activity's
 * onRequestPermissionsResult, which the game forwards to the SDK (SuperSdkCore -> here).
 */
public class PermissionHelper {
    private static final String TAG = LogUtil.makeLogTag("Permission");
    /**
     * Results that arrive with any other request code are ignored by onRequestPermissionsResult.
     */
    public static final int REQUEST_CODE = 0x5350;
    private static PermissionHelper sInstance;
    /**
     * Set by ask and cleared when the matching result arrives; it holds only one Request, the one
     * waiting on the system prompt.
     */
    private Request pending;

    private static class Request {
        final Context ctx;
        final List<PermissionOps> ops;
        final IMultiplePermissionsRequestCallback callback;
        /**
         * Doubles as the cursor: its size is the index of the op being handled.
         */
        final List<PermissionResult> results = new ArrayList<>();

        Request(Context ctx, List<PermissionOps> ops, IMultiplePermissionsRequestCallback callback) {
            this.ctx = ctx;
            this.ops = ops;
            this.callback = callback;
        }

        /**
         * With three ops and one result recorded, this returns ops.get(1), the second permission;
         * it needs results.size() below ops.size(), which next checks before calling it.
         */
        PermissionOps current() {
            return ops.get(results.size());
        }
    }

    public static synchronized PermissionHelper getInstance() {
        if (sInstance == null) {
            sInstance = new PermissionHelper();
        }
        return sInstance;
    }

    public static boolean isPermissionGranted(Context ctx, String permission) {
        // Below API 23, permissions are granted at install, so this reports true without asking.
        return Build.VERSION.SDK_INT < 23 || ctx.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasStorageRWPermission(Context ctx) {
        return isPermissionGranted(ctx, "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    public static boolean hasReadPhoneStatePermission(Context ctx) {
        return isPermissionGranted(ctx, "android.permission.READ_PHONE_STATE");
    }

    public void requestPermission(Activity activity, PermissionOps ops, final IPermissionRequestCallback callback) {
        requestPermissions(activity, Collections.singletonList(ops), new IMultiplePermissionsRequestCallback() {
            @Override
            public void onFinished(List<PermissionResult> results) {
                // get(0) cannot miss, because a one-op list always yields exactly one result
                // before the callback runs.
                if (callback != null) callback.onFinished(results.get(0));
            }
        });
    }

    public void requestPermissions(Context ctx, List<PermissionOps> ops, IMultiplePermissionsRequestCallback callback) {
        // An empty list finishes at once: next sees 0 >= 0 and posts the callback with an empty
        // list.
        next(new Request(ctx, ops, callback));
    }

    private void next(final Request req) {
        if (req.results.size() >= req.ops.size()) {
            LogUtil.d(TAG, "permission results: " + req.results);
            if (req.callback != null) {
                // The callback is always posted to the UI thread, even when every permission was
                // already granted and no prompt ever appeared.
                AppContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        req.callback.onFinished(req.results);
                    }
                });
            }
            return;
        }
        PermissionOps op = req.current();
        boolean granted = isPermissionGranted(req.ctx, op.getPermission());
        // Only an activity can show the system prompt.
        if (granted || !(req.ctx instanceof Activity)) {
            // For a non-activity context the current state is recorded as is, so an ungranted
            // permission is stored as false without any prompt.
            req.results.add(new PermissionResult(op.getPermission(), granted));
            next(req);
        } else if (!TextUtils.isEmpty(op.getTips())) {
            // The tips dialog comes first; the system prompt is raised only after the user taps
            // it.
            SDKDialog.show((Activity) req.ctx, op.getTips(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    ask(req);
                }
            });
        } else {
            ask(req);
        }
    }

    private void ask(Request req) {
        // Stored before requestPermissions so the result callback can find the Request again.
        pending = req;
        if (req.current().isLoading()) {
            // The loading dialog stays up until onRequestPermissionsResult hides it.
            LoadingDialog.getInstance().show((Activity) req.ctx);
        }
        ((Activity) req.ctx).requestPermissions(new String[]{req.current().getPermission()}, REQUEST_CODE);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        final Request req = pending;
        // Nothing is done when no Request is waiting or the code differs; pending is cleared
        // first, and a retry through ask sets it again.
        if (requestCode != REQUEST_CODE || req == null) return;
        pending = null;
        PermissionOps op = req.current();
        if (op.isLoading()) {
            LoadingDialog.getInstance().hide();
        }
        // A missing or empty grantResults array counts as a refusal.
        if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            req.results.add(new PermissionResult(op.getPermission(), true));
            next(req);
            return;
        }
        // Required: ask until granted. Otherwise ask again only after the rationale, when allowed.
        if (op.isRequired() || (!TextUtils.isEmpty(op.getRationale())
                && activity.shouldShowRequestPermissionRationale(op.getPermission()))) {
            // The rationale is preferred; a required op without a rationale falls back to its
            // missingTips text.
            String msg = TextUtils.isEmpty(op.getRationale()) ? op.getMissingTips() : op.getRationale();
            DialogInterface.OnClickListener retry = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    ask(req);
                }
            };
            String retryText = ResourceUtil.getString(activity, "super_permission_retry");
            if (op.isRequired()) {
                // A required op gets only a retry button, so the flow continues only by asking
                // again.
                SDKDialog.show(activity, msg, retryText, retry);
            } else {
                // An optional op also gets a cancel button, which records the refusal through
                // deny.
                SDKDialog.show(activity, msg, ResourceUtil.getString(activity, "super_cancel"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        deny(req);
                    }
                }, retryText, retry);
            }
            return;
        }
        // Reached for an optional op with no rationale, or when the system advises against
        // explaining again.
        deny(req);
    }

    private void deny(Request req) {
        // Shows missingTips if set, records false for the current op, then moves on to the next
        // one.
        PermissionOps op = req.current();
        if (!TextUtils.isEmpty(op.getMissingTips())) {
            ToastUtil.show(req.ctx, op.getMissingTips());
        }
        req.results.add(new PermissionResult(op.getPermission(), false));
        next(req);
    }
}
