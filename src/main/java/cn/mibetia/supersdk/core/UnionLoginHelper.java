/*
 * Runs the union login and the role-info report through SdkApi. It wraps the caller's
 * ResultCallback so that onSuccess or onError is posted to the UI thread through
 * AppContext.runOnUiThread, whatever thread SdkApi answers on.
 */
package cn.mibetia.supersdk.core;

import android.app.Activity;

import cn.mibetia.supersdk.api.ResultCallback;
import cn.mibetia.supersdk.api.SdkApi;
import cn.mibetia.supersdk.bean.RoleResult;
import cn.mibetia.supersdk.bean.UserData;
import cn.mibetia.supersdk.open.CollectInfo;
import cn.mibetia.supersdk.open.ExError;
import cn.mibetia.supersdk.open.SuperLogin;

/**
 * 超级SDK联合登录与角色上报，结果在UI线程回调
 */
public class UnionLoginHelper {

    public static void unionLogin(Activity activity, SuperLogin user, ResultCallback<UserData> callback) {
        SdkApi.login(activity, user, onUiThread(callback));
    }

    public static void collectRoleInfo(Activity activity, CollectInfo info, boolean needEwRoleInfo,
            ResultCallback<RoleResult> callback) {
        SdkApi.collect(activity, info, needEwRoleInfo, onUiThread(callback));
    }

    /**
     * Builds a new adapter on each call. Result and error are captured as finals and handed to the
     * original callback inside a posted Runnable, so the caller sees them only once the UI thread
     * runs it.
     */
    private static <T> ResultCallback<T> onUiThread(final ResultCallback<T> callback) {
        return new ResultCallback<T>() {
            @Override
            public void onSuccess(final T result) {
                AppContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(result);
                    }
                });
            }

            @Override
            public void onError(final ExError error) {
                AppContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(error);
                    }
                });
            }
        };
    }
}
