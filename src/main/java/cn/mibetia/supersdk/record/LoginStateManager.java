/*
 * Ties login state to the floating ball: the ball is shown after login and torn down on an account
 * switch.
 */
package cn.mibetia.supersdk.record;

import android.app.Activity;

import cn.mibetia.supersdk.floatwindow.FloatWindowManager;

/**
 * 登录状态变化：切换账号时移除旧账号的浮标，登录后显示浮标
 */
public class LoginStateManager {

    public static void onLoggedIn(Activity activity) {
        FloatWindowManager.getInstance().show(activity);
    }

    /**
     * destroy clears the host, so the next onLoggedIn builds a new ball.
     */
    public static void onAccountSwitched(Activity activity) {
        FloatWindowManager.getInstance().destroy();
    }
}
