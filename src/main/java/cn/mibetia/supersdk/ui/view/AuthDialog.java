/*
 * Shows a modal form with name and ID-number fields and sends both to SdkApi.verifyRealName. A
 * passed check is saved as the user's auth flag in ConfigStore. Every outcome closes the dialog
 * and reports a Boolean through the caller's SimpleCallback.
 */
package cn.mibetia.supersdk.ui.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.mibetia.supersdk.api.ResultCallback;
import cn.mibetia.supersdk.api.SdkApi;
import cn.mibetia.supersdk.bean.RealNameData;
import cn.mibetia.supersdk.core.ConfigStore;
import cn.mibetia.supersdk.open.ExError;
import cn.mibetia.supersdk.open.SimpleCallback;
import cn.mibetia.supersdk.util.LogUtil;
import cn.mibetia.supersdk.util.ResourceUtil;
import cn.mibetia.supersdk.util.ToastUtil;

/**
 * 实名认证弹窗 (230002)
 */
public class AuthDialog {
    private static final String TAG = LogUtil.makeLogTag("AuthDialog");

    /**
     * The callback gets true only when the server reports the user as authenticated. It gets false
     * for a failed check or a request error.
     */
    public static void show(final Activity activity, final SimpleCallback<Boolean> callback) {
        final EditText nameEt = new EditText(activity);
        nameEt.setHint(ResourceUtil.getString(activity, "super_auth_name_hint"));
        final EditText idEt = new EditText(activity);
        idEt.setHint(ResourceUtil.getString(activity, "super_auth_id_hint"));
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(nameEt);
        layout.addView(idEt);
        // The positive button gets a null listener here, and a click handler is attached after
        // show(). This keeps the dialog open when validation fails. getButton returns the button
        // only after the dialog has been shown.
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(ResourceUtil.getString(activity, "super_auth_title"))
                .setView(layout)
                .setCancelable(false)
                .setPositiveButton(ResourceUtil.getString(activity, "super_auth_submit"), null)
                .show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameEt.getText().toString().trim();
                String id = idEt.getText().toString().trim();
                // Both fields are trimmed, so text made only of spaces counts as empty. The dialog
                // then stays open with a toast.
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(id)) {
                    ToastUtil.show(activity, ResourceUtil.getString(activity, "super_auth_empty"));
                    return;
                }
                // Disabling the button blocks repeat submits while the request is in flight. It is
                // never re-enabled, because every result path dismisses the dialog.
                v.setEnabled(false);
                SdkApi.verifyRealName(name, id, new ResultCallback<RealNameData>() {
                    @Override
                    public void onSuccess(RealNameData data) {
                        // The flag is written to the user data and persisted only for an
                        // authenticated result, and is never cleared here.
                        if (data.isAuthenticated()) {
                            ConfigStore.getInstance().getUserData(activity).setAuth(true);
                            ConfigStore.getInstance().save(activity);
                        }
                        finish(data.isAuthenticated());
                    }

                    @Override
                    public void onError(ExError error) {
                        LogUtil.w(TAG, "verifyRealName onError: " + error);
                        ToastUtil.show(activity, error.getMsg());
                        finish(false);
                    }

                    // The dialog is dismissed before the callback runs, so the callback sees it
                    // already closed.
                    private void finish(boolean passed) {
                        dialog.dismiss();
                        callback.callback(passed);
                    }
                });
            }
        });
    }
}
