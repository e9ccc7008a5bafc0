/*
 * Singleton for anti-addiction checks. checkPay asks the server whether an amount may be paid and
 * reports through Callback2, while startCheck fetches visitor-mode limits, stores them on
 * SuperSdkCore and starts a countdown on the main thread. The countdown posts tick on the main
 * Handler in steps of at most the interval, subtracting each step from the time left until it hits
 * zero, then shows a time-out dialog on the main Activity. stop cancels a pending tick; reset also
 * forgets the info.
 */
package cn.mibetia.supersdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import cn.mibetia.supersdk.api.ResultCallback;
import cn.mibetia.supersdk.api.SdkApi;
import cn.mibetia.supersdk.bean.FCMInfo;
import cn.mibetia.supersdk.bean.PayModeData;
import cn.mibetia.supersdk.bean.UserData;
import cn.mibetia.supersdk.open.Callback2;
import cn.mibetia.supersdk.open.ExError;
import cn.mibetia.supersdk.ui.view.SDKDialog;
import cn.mibetia.supersdk.util.LogUtil;
import cn.mibetia.supersdk.util.ResourceUtil;

/**
 * 防沉迷: 实名判断, 支付额度检查 (191209), 游客模式配置 (191210) 与游戏时长计时
 */
public class FcmTimer {
    private static final String TAG = LogUtil.makeLogTag("FcmTimer");
    private static FcmTimer instance;
    private FCMInfo info;
    /**
     * Seconds covered by the pending tick; tick subtracts exactly this, so a shorter final step
     * still lands on zero.
     */
    private int step;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Example: left 150, interval 60 gives steps of 60, 60, then 30, reaching 0, and the
            // following schedule call shows the dialog.
            info.setLeftTime(info.getLeftTime() - step);
            LogUtil.d(TAG, "tick: " + info);
            schedule();
        }
    };

    public static synchronized FcmTimer getInstance() {
        if (instance == null) {
            instance = new FcmTimer();
        }
        return instance;
    }

    /* 已登录用户未实名且服务端支持实名 */
    public static boolean isAuthRequired() {
        UserData user = ConfigStore.getInstance().getUserData(AppContext.getContext());
        // auth false with supportRealName true gives true; auth true, or supportRealName false,
        // gives false.
        return user != null && !user.isAuth() && user.isSupportRealName();
    }

    public void checkPay(Activity activity, float price, final Callback2<Void> callback) {
        // The price is passed on unchanged; an allowed payment finishes with null, while a refusal
        // or a request error both fail with a message.
        SdkApi.queryPayMode(activity, 1, price, new ResultCallback<PayModeData>() {
            @Override
            public void onSuccess(PayModeData data) {
                if (data.isCanPay()) {
                    callback.onFinished(null);
                } else {
                    callback.onFail(data.getMsg());
                }
            }

            @Override
            public void onError(ExError error) {
                callback.onFail(error.getMsg());
            }
        });
    }

    public void startCheck(Context context) {
        SdkApi.queryVisitorMode(context, new ResultCallback<PayModeData>() {
            @Override
            public void onSuccess(PayModeData data) {
                final FCMInfo fcmInfo = new FCMInfo(data.isNeedFcm(), data.getLeftTime(), data.getInterval(), data.getTip());
                // Stored on SuperSdkCore first, then the timer is started on the main thread,
                // where tick also runs.
                SuperSdkCore.getInstance().setFcmInfo(fcmInfo);
                AppContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        start(fcmInfo);
                    }
                });
            }

            @Override
            public void onError(ExError error) {
                // On error no timer starts, and one already running keeps going.
                LogUtil.w(TAG, "startCheck onError: " + error);
            }
        });
    }

    public void start(FCMInfo fcmInfo) {
        // Stopping first keeps a second start from running two tick chains; tick is a single
        // Runnable, so removeCallbacks clears it.
        stop();
        info = fcmInfo;
        // Null info or needFcm false leaves the timer stopped.
        if (info != null && info.isNeedFcm()) {
            schedule();
        }
    }

    private void schedule() {
        // A left time of 0 or less ends at once instead of posting.
        if (info.getLeftTime() <= 0) {
            timeOut();
            return;
        }
        // An interval of 0 or less falls back to 60 seconds, and the step never exceeds the time
        // left.
        step = Math.min(info.getInterval() > 0 ? info.getInterval() : 60, info.getLeftTime());
        AppContext.getMainHandler().postDelayed(tick, step * 1000L);
    }

    private void timeOut() {
        Activity activity = SuperSdkCore.getInstance().getMainActivity();
        // With no live main Activity the time-out dialog is skipped and not retried.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        SDKDialog.show(activity, ResourceUtil.getString(activity, "super_fcm_time_out"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    public void stop() {
        AppContext.getMainHandler().removeCallbacks(tick);
    }

    public void reset() {
        stop();
        // Unlike stop, also drops info, so a later start must supply new limits.
        info = null;
    }
}
