/*
 * Shows a full-screen coloured text view for a fixed delay, then hands control back to the SDK.
 * The delay is posted on the shared main-thread handler from AppContext. When it fires, the game's
 * splash callback runs first if one is set, then SuperSdkCore.onSplashHidden receives this
 * activity, and only after that does the activity finish.
 */
package cn.mibetia.supersdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import cn.mibetia.supersdk.core.AppContext;
import cn.mibetia.supersdk.core.SuperSdkCore;
import cn.mibetia.supersdk.open.SimpleCallback;
import cn.mibetia.supersdk.util.ResourceUtil;

/**
 * 闪屏: a placeholder splash (solid colour with text), then init goes on through the splash
 * callback of SuperSdkCore.
 */
public class SplashActivity extends Activity {
    /**
     * Delay in milliseconds before the splash ends; 1500 means 1.5 seconds.
     */
    private static final long SPLASH_TIME = 1500L;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, SplashActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText(ResourceUtil.getString(this, "super_splash_text"));
        view.setTextColor(Color.WHITE);
        view.setTextSize(28);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(0xFF2E5C8A);
        setContentView(view);
        AppContext.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SimpleCallback<Void> callback = SuperSdkCore.getInstance().getSplashCallback();
                // The callback is optional; when it is null it is skipped, and init still goes on
                // through onSplashHidden.
                if (callback != null) {
                    callback.callback(null);
                }
                SuperSdkCore.getInstance().onSplashHidden(SplashActivity.this);
                finish();
            }
        }, SPLASH_TIME);
    }
}
