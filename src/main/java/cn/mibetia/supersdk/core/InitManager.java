/*
 * Runs the SDK's activation and initialization requests and delivers each result on the UI thread.
 * loadUser calls SdkApi.activate, and init picks between SdkApi.initSdkAlt and SdkApi.initSdk by
 * its thirdPartyLogin flag. Each request gets a ResultCallback that forwards success or error
 * through the private dispatch helpers. Those helpers post to AppContext.runOnUiThread and drop
 * the outcome when the caller passed no callback.
 */
package cn.mibetia.supersdk.core;

import android.content.Context;

import cn.mibetia.supersdk.api.ResultCallback;
import cn.mibetia.supersdk.api.SdkApi;
import cn.mibetia.supersdk.bean.ActivationData;
import cn.mibetia.supersdk.bean.InitData;
import cn.mibetia.supersdk.open.ExError;

public class InitManager {
    public static void loadUser(Context context, final ResultCallback<ActivationData> callback) {
        SdkApi.activate(context, new ResultCallback<ActivationData>() {
            public void onSuccess(final ActivationData result) {
                dispatchSuccess(callback, result);
            }

            public void onError(final ExError error) {
                dispatchError(callback, error);
            }
        });
    }

    public static void init(Context context, boolean thirdPartyLogin, final ResultCallback<InitData> callback) {
        // When true, only initSdkAlt is sent; the early return keeps initSdk from also running,
        // which would deliver two results to the same callback.
        if (thirdPartyLogin) {
            SdkApi.initSdkAlt(context, new ResultCallback<InitData>() {
                public void onSuccess(final InitData result) {
                    dispatchSuccess(callback, result);
                }

                public void onError(final ExError error) {
                    dispatchError(callback, error);
                }
            });
            return;
        }
        SdkApi.initSdk(context, new ResultCallback<InitData>() {
            public void onSuccess(final InitData result) {
                dispatchSuccess(callback, result);
            }

            public void onError(final ExError error) {
                dispatchError(callback, error);
            }
        });
    }

    /**
     * Posting makes the caller's callback run on the UI thread; with a null callback nothing is
     * posted.
     */
    private static <T> void dispatchSuccess(final ResultCallback<T> callback, final T result) {
        if (callback != null) {
            AppContext.runOnUiThread(new Runnable() {
                public void run() {
                    callback.onSuccess(result);
                }
            });
        }
    }

    private static <T> void dispatchError(final ResultCallback<T> callback, final ExError error) {
        if (callback != null) {
            AppContext.runOnUiThread(new Runnable() {
                public void run() {
                    callback.onError(error);
                }
            });
        }
    }
}
