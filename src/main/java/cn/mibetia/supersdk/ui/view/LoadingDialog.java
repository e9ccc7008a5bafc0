/*
 * Keeps a single shared dialog that shows a plain loading text and cannot be cancelled. show and
 * hide both hand their work to AppContext.runOnUiThread. Each show first dismisses any dialog
 * already open, so at most one loading dialog is tracked.
 */
package cn.mibetia.supersdk.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.TextView;

import cn.mibetia.supersdk.core.AppContext;
import cn.mibetia.supersdk.util.ResourceUtil;

/**
 * One loading dialog at a time (plain text, not cancelable).
 */
public class LoadingDialog {
    /**
     * Lazily created in the synchronized getInstance, so threads calling it at the same time get
     * the same object.
     */
    private static LoadingDialog sInstance;
    private Dialog dialog;

    public static synchronized LoadingDialog getInstance() {
        if (sInstance == null) {
            sInstance = new LoadingDialog();
        }
        return sInstance;
    }

    public void show(final Activity activity) {
        AppContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Closing the old dialog first means two shows in a row leave one dialog, not two
                // stacked ones.
                dismiss();
                TextView text = new TextView(activity);
                text.setText(ResourceUtil.getString(activity, "super_loading"));
                text.setPadding(48, 32, 48, 32);
                dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(text);
                dialog.setCancelable(false);
                dialog.show();
            }
        });
    }

    public void hide() {
        AppContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        });
    }

    private void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The field is cleared even when the dialog was not showing, so a later hide does nothing.
        dialog = null;
    }
}
