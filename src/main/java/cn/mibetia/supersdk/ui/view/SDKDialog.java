/*
 * Builds non-cancelable AlertDialogs with one or two buttons. The shorter overloads fill in
 * defaults and pass through to the six-argument form. That form builds and shows the dialog inside
 * a Runnable given to AppContext.runOnUiThread.
 */
package cn.mibetia.supersdk.ui.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import cn.mibetia.supersdk.core.AppContext;
import cn.mibetia.supersdk.util.ResourceUtil;

/**
 * The SDK's message dialog (not cancelable): one button, or two buttons (first on the left).
 */
public class SDKDialog {

    public static void show(Activity activity, String msg, DialogInterface.OnClickListener listener) {
        // The button text comes from the "super_confirm" string resource, or that name itself if
        // the resource is missing.
        show(activity, msg, ResourceUtil.getString(activity, "super_confirm"), listener);
    }

    public static void show(Activity activity, String msg, String btnText, DialogInterface.OnClickListener listener) {
        // btn1 and l1 are null here, which yields a dialog with only the positive button.
        show(activity, msg, null, null, btnText, listener);
    }

    public static void show(final Activity activity, final String msg, final String btn1, final DialogInterface.OnClickListener l1,
                            final String btn2, final DialogInterface.OnClickListener l2) {
        AppContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                        .setMessage(msg)
                        .setCancelable(false)
                        .setPositiveButton(btn2, l2);
                if (btn1 != null) {
                    builder.setNegativeButton(btn1, l1);
                }
                builder.show();
            }
        });
    }
}
