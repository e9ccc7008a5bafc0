/*
 * Shows a floating ball on one activity at a time and routes its menu clicks to
 * SuperSdkCore.handleFloatAction. show builds the view once per host activity and reuses it, and
 * hide only sets it to GONE. destroy detaches the view and forgets the host, so the next show
 * builds a fresh one.
 */
package cn.mibetia.supersdk.floatwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.mibetia.supersdk.core.ConfigReader;
import cn.mibetia.supersdk.core.SuperSdkCore;
import cn.mibetia.supersdk.util.ResourceUtil;

/**
 * 悬浮球：加在当前Activity的DecorView上，点击展开"平台"和"切换账号"两个操作
 */
public class FloatWindowManager {

    private static FloatWindowManager sInstance;
    /**
     * The view attached to host's DecorView; null until show builds it, and null again after
     * destroy.
     */
    private View floatView;
    private Activity host;

    public static synchronized FloatWindowManager getInstance() {
        if (sInstance == null) {
            sInstance = new FloatWindowManager();
        }
        return sInstance;
    }

    /**
     * Does nothing unless the activity is non-null, SuperSdkCore reports the float window
     * available, and the config enables it.
     */
    public void show(Activity activity) {
        if (activity == null || !SuperSdkCore.getInstance().isFloatWindowAvailable(activity)
                || !ConfigReader.getInstance(activity).isFloatEnabled()) {
            return;
        }
        // Moving to another activity first removes the ball from the old one, so at most one ball
        // exists. Calling show again on the same activity only makes the existing view visible.
        if (floatView != null && host != activity) {
            destroy();
        }
        if (floatView == null) {
            host = activity;
            floatView = createView(activity);
            ((ViewGroup) activity.getWindow().getDecorView()).addView(floatView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        }
        floatView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        if (floatView != null) {
            floatView.setVisibility(View.GONE);
        }
    }

    public void destroy() {
        // The parent check lets destroy run when the view was never attached or has already been
        // removed.
        if (floatView != null && floatView.getParent() != null) {
            ((ViewGroup) floatView.getParent()).removeView(floatView);
        }
        floatView = null;
        host = null;
    }

    private View createView(final Activity activity) {
        final LinearLayout root = new LinearLayout(activity);
        root.setTag("super_float_window");
        final LinearLayout menu = new LinearLayout(activity);
        menu.setVisibility(View.GONE);
        // Actions 0 and 1 are the ints handleFloatAction receives for the super_float_platform and
        // super_float_switch buttons.
        menu.addView(createAction(activity, menu, "super_float_platform", 0));
        menu.addView(createAction(activity, menu, "super_float_switch", 1));
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.rgb(33, 150, 243));
        TextView ball = createText(activity, "super_float_name", circle);
        // 48 dp converted to pixels: at density 2.0 the ball is 96 by 96 pixels.
        int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
        ball.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        ball.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the ball toggles the menu, and choosing an action hides it again.
                menu.setVisibility(menu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        root.addView(ball);
        root.addView(menu);
        return root;
    }

    private View createAction(final Activity activity, final View menu, String name, final int action) {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.DKGRAY);
        TextView tv = createText(activity, name, bg);
        tv.setTag(name);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.setVisibility(View.GONE);
                SuperSdkCore.getInstance().handleFloatAction(activity, action);
            }
        });
        return tv;
    }

    private TextView createText(Activity activity, String name, GradientDrawable bg) {
        TextView tv = new TextView(activity);
        tv.setText(ResourceUtil.getString(activity, name));
        tv.setTextColor(Color.WHITE);
        tv.setGravity(Gravity.CENTER);
        // The padding is in raw pixels and is not scaled by density.
        tv.setPadding(16, 8, 16, 8);
        tv.setBackground(bg);
        return tv;
    }
}
