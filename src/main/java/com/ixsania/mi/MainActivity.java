/*
 * Sample game screen that drives the SDK end to end. start packs the app id, sign key, packet id
 * and debug mode into the launch intent. onCreate wires five buttons, tells the SDK the activity
 * exists, and runs init only after the SDK's privacy check answers. Each button calls one SDK
 * entry point with fixed sample values and reports every callback through show. Every lifecycle,
 * intent, activity-result and permission callback is passed on to SuperPlatform after the
 * framework's own handling, so the SDK sees the same events the activity does.
 */
package com.ixsania.mi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.mibetia.supersdk.open.CollectInfo;
import cn.mibetia.supersdk.open.InitInfo;
import cn.mibetia.supersdk.open.PayInfo;
import cn.mibetia.supersdk.open.SimpleCallback;
import cn.mibetia.supersdk.open.SuperInitListener;
import cn.mibetia.supersdk.open.SuperLogin;
import cn.mibetia.supersdk.open.SuperLoginListener;
import cn.mibetia.supersdk.open.SuperLogoutListener;
import cn.mibetia.supersdk.open.SuperPayListener;
import cn.mibetia.supersdk.open.SuperPlatform;

/**
 * The game screen: starts the SDK with the values from WelcomeActivity and offers its calls.
 */
public class MainActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "MainActivity";

    /**
     * Any caller, even the Application, can open the screen; TestSupport.launchGame starts it this
     * way.
     */
    public static void start(Context ctx, String appId, String signKey, String packetId, int debugMode) {
        Intent intent = new Intent(ctx, MainActivity.class);
        intent.putExtra("appId", appId);
        intent.putExtra("signKey", signKey);
        intent.putExtra("packetId", packetId);
        intent.putExtra("debugMode", debugMode);
        // A context that is not an activity has no task to launch into, so the intent needs
        // FLAG_ACTIVITY_NEW_TASK; starting from an activity keeps the new screen in the caller's
        // task.
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // All five buttons share this activity as their listener, and onClick tells them apart by
        // view id.
        int[] ids = {R.id.main_login, R.id.main_pay, R.id.main_role, R.id.main_switch, R.id.main_logout};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        // Called before checkPrivacy so the SDK already holds this activity when the privacy flow
        // starts.
        SuperPlatform.getInstance().onCreate(this);
        final Intent intent = getIntent();
        // Init runs inside this callback, so it starts only after the privacy check answers; the
        // intent is captured as final so the callback can read its extras.
        SuperPlatform.getInstance().checkPrivacy(new SimpleCallback<Boolean>() {
            @Override
            public void callback(Boolean agreed) {
                InitInfo info = new InitInfo();
                info.setAppId(intent.getStringExtra("appId"));
                info.setSignKey(intent.getStringExtra("signKey"));
                info.setPacketId(intent.getStringExtra("packetId"));
                // A launch intent without this extra gets debug mode 0.
                info.setDebugMode(intent.getIntExtra("debugMode", 0));
                // Only the toast reports the outcome; tests read SuperSdkCore's initSuccess field
                // instead.
                SuperPlatform.getInstance().init(MainActivity.this, info, new SuperInitListener() {
                    @Override
                    public void onSuccess() {
                        show("init success");
                    }

                    @Override
                    public void onFail(String msg) {
                        show("init fail: " + msg);
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_login:
                // One listener covers normal login as well as account switches started by the SDK,
                // including the case where the game must switch accounts itself.
                SuperPlatform.getInstance().login(this, new SuperLoginListener() {
                    @Override
                    public void onLoginSuccess(SuperLogin info) {
                        show("login success: " + info);
                    }

                    @Override
                    public void onLoginFail(String msg) {
                        show("login fail: " + msg);
                    }

                    @Override
                    public void onLoginCancel() {
                        show("login cancel");
                    }

                    @Override
                    public void onSwitchAccountSuccess(SuperLogin info) {
                        show("switch account success: " + info);
                    }

                    @Override
                    public void onNoticeGameToSwitchAccount() {
                        show("game must switch account");
                    }
                });
                break;
            case R.id.main_pay:
                // A fixed sample order: one item of product p1 on server 1 at price 6.0.
                PayInfo payInfo = new PayInfo();
                payInfo.setPrice(6.0f);
                payInfo.setServerId("1");
                payInfo.setProductId("p1");
                payInfo.setProductName("60 gems");
                payInfo.setProductNumber(1);
                // The order id is "o" followed by the current epoch milliseconds, so taps in
                // different milliseconds get different ids.
                payInfo.setOrder("o" + System.currentTimeMillis());
                SuperPlatform.getInstance().pay(this, payInfo, new SuperPayListener() {
                    @Override
                    public void onComplete() {
                        show("pay complete");
                    }

                    @Override
                    public void onCancel() {
                        show("pay cancel");
                    }

                    @Override
                    public void onFail(String msg) {
                        show("pay fail: " + msg);
                    }
                });
                break;
            case R.id.main_role:
                // Sends fixed sample role data for server 1: role r1, named Hero, at level 1.
                CollectInfo role = new CollectInfo();
                role.setDataType(1);
                role.setServerId("1");
                role.setRoleId("r1");
                role.setRoleName("Hero");
                role.setRoleLevel(1);
                SuperPlatform.getInstance().collectData(this, role);
                break;
            case R.id.main_switch:
                // There is no listener here; the result of a switch arrives through the login
                // listener's onSwitchAccountSuccess.
                SuperPlatform.getInstance().switchAccount(this);
                break;
            case R.id.main_logout:
                SuperPlatform.getInstance().logout(this, new SuperLogoutListener() {
                    @Override
                    public void onGamePopExitDialog() {
                        // When the SDK leaves the exit prompt to the game, a local dialog asks
                        // first; cancel does nothing, and confirming tells the SDK to exit before
                        // closing the screen.
                        new AlertDialog.Builder(MainActivity.this)
                                .setMessage(R.string.app_exit_title)
                                .setNegativeButton(R.string.app_exit_cancel, null)
                                .setPositiveButton(R.string.app_exit_ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        SuperPlatform.getInstance().exit(MainActivity.this);
                                        finish();
                                    }
                                }).show();
                    }

                    @Override
                    public void onGameExit() {
                        // When the SDK has handled exit itself, the screen just closes.
                        finish();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Each result is both logged under MainActivity and shown as a short toast.
     */
    private void show(String msg) {
        Log.d(TAG, msg);
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Every lifecycle override calls super first and then passes the event on to the SDK with
        // this activity.
        SuperPlatform.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SuperPlatform.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SuperPlatform.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SuperPlatform.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SuperPlatform.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SuperPlatform.getInstance().onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The SDK is handed the new intent directly, since getIntent still returns the intent that
        // first started the activity.
        SuperPlatform.getInstance().onNewIntent(this, intent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only the focus flag is passed; this is the one forwarded callback that carries no
        // activity.
        SuperPlatform.getInstance().onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results of activities started by the SDK back to it; without this they would stop
        // here.
        SuperPlatform.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The SDK's permission flow continues after the system prompt only through this forwarded
        // call.
        SuperPlatform.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
