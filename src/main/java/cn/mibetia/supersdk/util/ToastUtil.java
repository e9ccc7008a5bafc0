/*
 * Shows a short toast with the work handed to AppContext.runOnUiThread.
 */
package cn.mibetia.supersdk.util;

import android.content.Context;
import android.widget.Toast;

import cn.mibetia.supersdk.core.AppContext;

public class ToastUtil {

    public static void show(final Context ctx, final String msg) {
        AppContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The toast uses the application context, so it does not hold the passed Activity.
                Toast.makeText(ctx.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
