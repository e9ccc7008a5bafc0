/*
 * Builds a full-screen account-conversion page entirely in code, with no layout resource: a grey
 * vertical column holding a prompt and two buttons. Callers open it through start, which carries
 * the open id as an intent extra, and onCreate reads that extra back and formats it into the
 * prompt string. Both buttons and the back key hand control to dialogs owned by the SuperSdkCore
 * singleton, passing this activity as their host.
 */
package cn.mibetia.supersdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.mibetia.supersdk.core.SuperSdkCore;
import cn.mibetia.supersdk.util.ResourceUtil;

/**
 * 转换账号界面: shows the last open id to keep, then "update" (update tip, then exit) or "exit".
 */
public class ConvertActivity extends Activity implements View.OnClickListener {
    private static final String EXTRA_OPEN_ID = "openId";
    /**
     * Kept as a field so onClick can tell the two buttons apart by identity; the exit button needs
     * no field because it is only ever compared against this one.
     */
    private Button updateBtn;

    public static void start(Activity activity, String openId) {
        activity.startActivity(new Intent(activity, ConvertActivity.class).putExtra(EXTRA_OPEN_ID, openId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        // Padding is in raw pixels, not dp, so its size on screen changes with screen density.
        root.setPadding(48, 48, 48, 48);
        root.setBackgroundColor(0xFFF2F2F2);
        TextView tip = new TextView(this);
        tip.setTextColor(Color.BLACK);
        tip.setTextSize(18);
        // getStringExtra returns null when the activity was started without going through start,
        // and that null is then passed on as the format argument.
        tip.setText(ResourceUtil.formatString(this, "super_convert_tip", getIntent().getStringExtra(EXTRA_OPEN_ID)));
        root.addView(tip);
        updateBtn = new Button(this);
        updateBtn.setText(ResourceUtil.getString(this, "super_convert_update"));
        updateBtn.setOnClickListener(this);
        root.addView(updateBtn);
        Button exitBtn = new Button(this);
        exitBtn.setText(ResourceUtil.getString(this, "super_exit_game"));
        exitBtn.setOnClickListener(this);
        root.addView(exitBtn);
        setContentView(root);
    }

    @Override
    public void onClick(View v) {
        if (v == updateBtn) {
            SuperSdkCore.getInstance().showExitDialog(this);
        } else {
            SuperSdkCore.getInstance().showUpdateDialog(this);
        }
    }

    @Override
    public void onBackPressed() {
        SuperSdkCore.getInstance().showUpdateDialog(this);
    }
}
