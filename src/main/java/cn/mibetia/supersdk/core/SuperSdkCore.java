/*
 * Implements the SDK's public API as a lazily created singleton that sits between the game and a
 * channel SDK loaded by class name, adding config storage, session events, notices, the
 * anti-addiction timer and server pay orders around each channel call. Init runs as a chain of
 * callbacks: permission check, optional splash, device ID lookup, server init, update check, init
 * notice, and finally channel init, whose success sets initSuccess. isInitialized() then gates
 * login, pay, logout, switchAccount, enterPlatform and channel role reports. Results from the
 * channel come back to the game's listeners on the UI thread through the notify and dispatch
 * helpers, which read listener fields saved by the latest init, login or pay call. Volatile busy
 * flags, each checked and set under its own lock and cleared by a delayed timer as a backstop,
 * reject overlapping init, union login and pay calls.
 */
package cn.mibetia.supersdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.mibetia.supersdk.api.ResultCallback;
import cn.mibetia.supersdk.activity.ConvertActivity;
import cn.mibetia.supersdk.activity.SplashActivity;
import cn.mibetia.supersdk.bean.DeviceIdInfo;
import cn.mibetia.supersdk.bean.FCMInfo;
import cn.mibetia.supersdk.bean.GlobalData;
import cn.mibetia.supersdk.bean.InitData;
import cn.mibetia.supersdk.bean.PayRedirect;
import cn.mibetia.supersdk.bean.RoleResult;
import cn.mibetia.supersdk.bean.UserData;
import cn.mibetia.supersdk.channel.open.ChannelType;
import cn.mibetia.supersdk.channel.open.PayResult;
import cn.mibetia.supersdk.channel.open.ProductInfo;
import cn.mibetia.supersdk.channel.open.ResponseInit;
import cn.mibetia.supersdk.channel.open.ResponseOrder;
import cn.mibetia.supersdk.channel.open.SuperUnionLoginListener;
import cn.mibetia.supersdk.channel.open.VerifyResult;
import cn.mibetia.supersdk.chg.NPActivity;
import cn.mibetia.supersdk.error.ErrorMessageUtil;
import cn.mibetia.supersdk.floatwindow.FloatWindowManager;
import cn.mibetia.supersdk.open.BonusConfig;
import cn.mibetia.supersdk.open.Callback;
import cn.mibetia.supersdk.open.Callback2;
import cn.mibetia.supersdk.open.CollectInfo;
import cn.mibetia.supersdk.open.ExError;
import cn.mibetia.supersdk.open.InitInfo;
import cn.mibetia.supersdk.open.PayInfo;
import cn.mibetia.supersdk.open.SimpleCallback;
import cn.mibetia.supersdk.open.SuperCheckBindValidListener;
import cn.mibetia.supersdk.open.SuperInitListener;
import cn.mibetia.supersdk.open.SuperLogin;
import cn.mibetia.supersdk.open.SuperLoginListener;
import cn.mibetia.supersdk.open.SuperLogoutListener;
import cn.mibetia.supersdk.open.SuperNearbyUserListener;
import cn.mibetia.supersdk.open.SuperPayListener;
import cn.mibetia.supersdk.open.SuperQueryRoleBindDataListener;
import cn.mibetia.supersdk.open.SuperRewardListener;
import cn.mibetia.supersdk.open.SuperRewardVideoListener;
import cn.mibetia.supersdk.open.SuperRoleBindInfo;
import cn.mibetia.supersdk.open.SuperRoleBindListener;
import cn.mibetia.supersdk.open.SuperShareListener;
import cn.mibetia.supersdk.record.LoginRecord;
import cn.mibetia.supersdk.record.LoginStateManager;
import cn.mibetia.supersdk.sdk.ChannelSdk;
import cn.mibetia.supersdk.sdk.SuperSdkApi;
import cn.mibetia.supersdk.ui.view.AuthDialog;
import cn.mibetia.supersdk.ui.view.LoadingDialog;
import cn.mibetia.supersdk.ui.view.SDKDialog;
import cn.mibetia.supersdk.util.AppUtil;
import cn.mibetia.supersdk.util.CryptoUtil;
import cn.mibetia.supersdk.util.LogUtil;
import cn.mibetia.supersdk.util.MetaDataUtil;
import cn.mibetia.supersdk.util.PrefsUtil;
import cn.mibetia.supersdk.util.ResourceUtil;
import cn.mibetia.supersdk.util.StringUtil;
import cn.mibetia.supersdk.util.TaskUtil;
import cn.mibetia.supersdk.util.ToastUtil;
import cn.mibetia.supersdk.util.oaid.OaidHelper;
import cn.mibetia.supersdk.util.permission.IMultiplePermissionsRequestCallback;
import cn.mibetia.supersdk.util.permission.IPermissionRequestCallback;
import cn.mibetia.supersdk.util.permission.PermissionHelper;
import cn.mibetia.supersdk.util.permission.PermissionOps;
import cn.mibetia.supersdk.util.permission.PermissionResult;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class SuperSdkCore implements Application.ActivityLifecycleCallbacks, SuperSdkApi {

    /**
     * Tag for the android.util.Log lines that trace each public API entry; TAG below is used with
     * LogUtil for internal steps.
     */
    private static final String SDK_TAG = "SuperSDK";
    private static final String TAG = LogUtil.makeLogTag("Core");

    /**
     * Set true by notifyInitSuccess or restored in onActivityCreated; cleared at the start of
     * every init call and by exit when the config asks to clear data. isInitialized() also
     * requires stored InitData.
     */
    private volatile boolean initSuccess;
    /**
     * Set true on a channel login or switch success, before the convert, auth dialog and notice
     * steps run; cleared by a switch-account notice and by exit with clear-on-exit. pay() refuses
     * to start while it is false.
     */
    private volatile boolean loggedIn;

    /**
     * Last non-empty createtime returned by the server role report; added to channel-only role
     * reports that lack one, and reset to empty on each channel login or account switch so it does
     * not leak to the next account.
     */
    private String lastCreateTime = "";

    /**
     * Cleared by notifyInitSuccess, notifyInitFail, a server init error, or the 10-second timer
     * started in init.
     */
    private volatile boolean initInProgress = false;
    /**
     * Zero-length array used only as a monitor for the check-and-set of initInProgress.
     */
    private static final byte[] initLock = new byte[0];

    /**
     * Cleared on union login success, on an error (for code 1007 only after the dialog is
     * clicked), by exit, or by the 3-second timer.
     */
    private volatile boolean unionLoginInProgress = false;
    private static final byte[] unionLoginLock = new byte[0];

    /**
     * Cleared when the order request returns, when the native pay activity starts, on a failed
     * FcmTimer check, or by the 5-second timer.
     */
    private volatile boolean payInProgress = false;
    /**
     * Incremented by each pay that passes the busy check, so a pending 5-second reset can tell
     * whether a newer pay has started since it was scheduled.
     */
    private volatile int paySerial = 0;
    private static final byte[] payLock = new byte[0];

    /**
     * Created on the first getChannelSdk call and reused afterwards.
     */
    private ChannelSdk channelSdk;
    /**
     * Replaced on every init pass that shows the splash; running it continues that pass with
     * doInitSdk.
     */
    private SimpleCallback<Void> splashCallback;
    private FCMInfo fcmInfo;
    /**
     * Replaced on every init call; later notifyInitSuccess and notifyInitFail calls report to
     * whichever listener is stored at that time.
     */
    private SuperInitListener initListener;
    /**
     * Replaced on every login that reaches loginChannel; notifyLoginSuccess and the switch-account
     * helpers fall back to exit-only dialogs when it is null.
     */
    private SuperLoginListener loginListener;
    /**
     * Listener of the latest pay call that passed the busy check; the package-private notifyPay*
     * hooks report to it.
     */
    private SuperPayListener payListener;
    /**
     * Set by login, pay, onCreate with an Activity, and onResume of an SDK activity; used as the
     * host of the exit-only dialogs and as the fallback in checkInitNotice.
     */
    private Activity mainActivity;

    // 单例类
    private static SuperSdkCore sInstance;

    /**
     * Private so that instances come only from getInstance.
     */
    private SuperSdkCore() {
    }

    /**
     * Creates the singleton on first call; the second null check inside the class lock makes a
     * caller that waited on the lock reuse the instance built by the caller ahead of it.
     */
    public static SuperSdkCore getInstance() {
        if (sInstance == null) {
            synchronized (SuperSdkCore.class) {
                if (sInstance == null) {
                    sInstance = new SuperSdkCore();
                }
            }
        }
        return sInstance;
    }

    public ChannelSdk getChannelSdk() {
        if (channelSdk == null) {
            try {
                // The channel implementation is found by class name at run time; if loading or
                // construction throws, the trace is printed, null is returned, and the next call
                // tries again.
                channelSdk = (ChannelSdk) Class.forName("cn.mibetia.supersdk.channel.SuperThirdSdk").newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return channelSdk;
    }

    /**
     * Returns the in-memory flag; ctx is not used.
     */
    public boolean isLoggedIn(Context ctx) {
        return loggedIn;
    }

    @Override
    public void checkPrivacy(SimpleCallback<Boolean> callback) {
        PrivacyManager.getInstance().checkPrivacy(callback);
    }

    @Override
    public void init(final Activity activity, final InitInfo info, final SuperInitListener listener) {
        Log.d(SDK_TAG, "SuperSDK init: activity = [" + activity + "], info = [" + info + "], listener = [" + listener + "]");
        // Keeps an existing context, so only the first init (or onCreate, which always sets it)
        // decides the stored application context.
        if (AppContext.getContext() == null) {
            AppContext.setContext(activity.getApplicationContext());
        }
        // The check and the set happen in one locked block, so of two concurrent init calls only
        // the first goes on and the second returns without calling its listener.
        synchronized (initLock) {
            if (initInProgress) {
                Log.w(TAG, "init: 正在初始化,请勿重复");
                return;
            }
            initInProgress = true;  // 初始化中...
        }
        // 10秒后重置初始化状态，避免异常情况导致永久卡死
        TaskUtil.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Clears the flag even if the chain is still waiting on the network or a dialog,
                // so an init call made after 10 s is accepted.
                if (initInProgress) {
                    initInProgress = false;
                }
            }
        }, 10000L, true);
        // Reset before the chain starts so isInitialized() reports false until this pass's channel
        // init succeeds.
        initSuccess = false;
        this.initListener = listener;
        // 延迟执行init逻辑
        long delay = MetaDataUtil.getLong(activity, "EWAN_SUPERSDK_INIT_DELAY", 0L);
        // A value of 0, which is also the default when the metadata key is absent, runs startInit
        // directly; any other value posts it to the main handler after that many milliseconds,
        // e.g. 2000 waits two seconds.
        if (delay != 0L) {
            Log.w(TAG, "SuperSDK init delay: " + delay);
            AppContext.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startInit(activity, info, listener);
                }
            }, delay);
        } else {
            startInit(activity, info, listener);
        }
    }

    private void startInit(final Activity activity, final InitInfo info, final SuperInitListener listener) {
        // The callback goes on to the splash step without looking at the result list, so init
        // continues whether or not the permissions were granted.
        PermissionManager.checkPermissions(activity, new SimpleCallback<List<PermissionResult>>() {
            @Override
            public void callback(List<PermissionResult> results) {
                // 开启SplashActivity，然后会调用到 doInitSdk()，在该方法中执行初始化
                showSplashThenInit(activity, info, listener);
            }
        });
    }

    /**
     * 开启了SplashActivity时先显示闪屏，再执行初始化
     */
    private void showSplashThenInit(final Activity activity, final InitInfo info, final SuperInitListener listener) {
        // When the splash is enabled the chain pauses here until splashCallback is run; otherwise
        // it goes straight on.
        if (ConfigReader.getInstance(null).isSplashEnabled()) {
            // Made anew on each pass, so the splash goes on with this call's activity, info and
            // listener.
            splashCallback = new SimpleCallback<Void>() {
                @Override
                public void callback(Void result) {
                    doInitSdk(activity, info, listener);
                }
            };
            SplashActivity.start(activity);
        } else {
            // 没有开启 SplashActivity，则直接执行初始化逻辑
            doInitSdk(activity, info, listener);
        }
    }

    /**
     * Returns the callback from the most recent splash pass, or null if no init pass has shown the
     * splash.
     */
    public SimpleCallback<Void> getSplashCallback() {
        return splashCallback;
    }

    private void doInitSdk(final Activity activity, InitInfo info, final SuperInitListener listener) {
        // Unregistered first, so a repeated init registers the callbacks only once.
        activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        activity.getApplication().registerActivityLifecycleCallbacks(this);

        // LogUtil gets the stored application context, not the activity.
        LogUtil.setContext(AppContext.getContext());

        // 保存AppId、SignKey、PacketId、DebugMode和ChannelPacketId
        applyInitInfo(activity, info);

        // 启动 session
        SessionManager.getInstance().start();

        // 需要从文件读取渠道包ID但未读取到时，初始化失败
        if (getChannelSdk().isReadChannelPacketIdFromFile(AppContext.getContext())
                && TextUtils.isEmpty(ConfigStore.getInstance().getGlobalData(activity).getChannelPacketIdValue())) {
            // Ends init before the device ID and server steps; notifyInitFail clears
            // initInProgress and reports the message.
            notifyInitFail(ResourceUtil.getString(AppContext.getContext(), "super_string_error_request_param"));
            return;
        }

        // Used only to log how long the OAID lookup took.
        final long createTime = System.currentTimeMillis();

        // 获取DeviceId
        new OaidHelper().requestOaid(activity, new SimpleCallback<DeviceIdInfo>() {
            @Override
            public void callback(DeviceIdInfo deviceId) {
                long cost = System.currentTimeMillis() - createTime;
                Log.d(TAG, "DeviceId: " + deviceId + ", cost(ms): " + cost);
                // A null result or an empty device ID saves nothing, and init continues
                // regardless.
                if (deviceId != null && !TextUtils.isEmpty(deviceId.getDeviceId())) {
                    AppContext.saveDeviceId(activity, deviceId.getDeviceId());
                }
                // Started before fetchInitData in the same callback, so loading the stored user
                // begins before the server init request.
                initAccountFlow(activity);
                // 走SDK初始化接口，获取InitData
                fetchInitData(activity);
            }
        });

    }

    private void initAccountFlow(Activity activity) {
        InitManager.loadUser(activity, null);
    }

    /**
     * 请求初始化数据
     */
    private void fetchInitData(final Activity activity) {
        // The loading dialog appears only when the float option is enabled, but both outcomes hide
        // it unconditionally.
        if (ConfigReader.getInstance(activity).isFloatEnabled()) {
            LoadingDialog.getInstance().show(activity);
        }
        // The boolean tells InitManager whether the channel SDK's type is MIX.
        InitManager.init(activity, (getChannelSdk().getChannelType() == ChannelType.MIX),
                new ResultCallback<InitData>() {
                    @Override
                    public void onSuccess(InitData initData) {
                        LoadingDialog.getInstance().hide();
                        // 记录启动事件
                        SessionManager.getInstance().recordEvent(101);
                        // 支持原生支付
                        if (NativePayManager.isNativePayEnabled(activity)) {
                            // Passes null as the callback, so the pay list query is started
                            // without waiting for its result.
                            NativePayManager.queryPayList(activity, null);
                        }
                        // 执行更新检查
                        SuperSdkCore.this.checkUpdate(activity, false);
                    }

                    @Override
                    public void onError(ExError exError) {
                        // Cleared here because the dialog branch never calls notifyInitFail; the
                        // dialog's retry calls fetchInitData again without setting the flag.
                        initInProgress = false;
                        LoadingDialog.getInstance().hide();
                        // Logged as session error 102 with the text code:message, e.g. code 500
                        // and message timeout give "500:timeout".
                        SessionManager.getInstance().logError(102, exError.getCode() + ":" + exError.getMsg());
                        // With the dialog enabled the game's init listener is not told of the
                        // failure; the user either exits or retries.
                        if (ConfigReader.getInstance(activity).isShowInitFailDialog()) {
                            showInitFailDialog(activity, exError);
                        } else {
                            notifyInitFail(exError.getMsg());
                        }
                    }
                });
    }

    /**
     * 初始化失败且配置启用了显示错误弹窗时，显示弹窗
     *
     * @param activity 上下文
     * @param exError  包含错误信息的class
     */
    private void showInitFailDialog(final Activity activity, ExError exError) {
        // An empty server message is replaced by the super_init_fail_tip resource; the first
        // button exits the app, the second retries only the server init request, not the OAID or
        // config steps.
        SDKDialog.show(
                activity,
                TextUtils.isEmpty(exError.getMsg()) ? ResourceUtil.getString(activity, "super_init_fail_tip") : exError.getMsg(),
                ResourceUtil.getString(activity, "super_exit_game"),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        forceExit(activity);
                    }
                },
                ResourceUtil.getString(activity, "super_reconnect"),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        // 重新init
                        fetchInitData(activity);
                    }
                }
        );
    }

    /**
     * 执行更新检测
     *
     * @param activity       上下文
     * @param exitIfUpdating 是否来自转换流程，是则检测后不再走初始化公告
     */
    private void checkUpdate(final Activity activity, final boolean exitIfUpdating) {
        Log.d(SDK_TAG, "checkAndSaveUpdate() called with: activity = [" + activity + "], fromConvert = [" + exitIfUpdating + "]");
        // With exitIfUpdating true (convert flow and showExitDialog) nothing follows the update
        // check; with false the init notice and channel init follow.
        UpdateManager.getInstance().checkUpdate(activity, exitIfUpdating, new SimpleCallback<Void>() {
            @Override
            public void callback(Void aVoid) {
                if (!exitIfUpdating) {
                    checkInitNotice(activity);
                }
            }
        });
    }

    public void checkInitNotice(Activity ctx) {
        Log.d(SDK_TAG, "checkInitNotice() called with: ctx = [" + ctx + "]");
        // A null ctx falls back to mainActivity, which is still null before any login, pay,
        // onCreate with an Activity, or SDK activity resume.
        if (ctx == null) {
            ctx = mainActivity;
        }
        // Copied to a final local because the anonymous callback below cannot capture the
        // reassigned parameter.
        final Activity noticeActivity = ctx;
        InitNoticeManager.getInstance().checkInitNotice(ctx, new SimpleCallback<Void>() {
            @Override
            public void callback(Void aVoid) {
                doChannelInit(noticeActivity);
            }
        });
    }

    //region login flow

    private void checkLoginNotice(Activity ctx, final SuperLogin userInfo) {
        LogUtil.d(TAG, "checkLoginNotice() called with: activity = [" + ctx + "], userInfo = [" + userInfo + "]");
        // Login success reaches the game only after the login notice callback fires.
        InitNoticeManager.getInstance().checkLoginNotice(ctx, new SimpleCallback<Void>() {
            @Override
            public void callback(Void aVoid) {
                notifyLoginSuccess(userInfo);
            }
        });
    }

    private void doChannelInit(Activity activity) {
        // The channel gets values from the saved GlobalData, i.e. those already resolved and
        // stored by applyInitInfo, rather than the caller's original InitInfo.
        GlobalData g = ConfigStore.getInstance().getGlobalData(activity);

        InitInfo initInfo = new InitInfo();
        initInfo.setAppId(g.getAppId());
        initInfo.setSignKey(g.getSignKey());
        initInfo.setPacketId(g.getPacketId());
        // isDebugMode() true maps to 0 and false to 1, the same mapping the second log line in
        // applyInitInfo prints.
        initInfo.setDebugMode(g.isDebugMode() ? 0 : 1);
        // The channel also receives a ResponseInit built from the InitData returned by the server
        // init request.
        initInfo.setResponseInit(ResponseInit.create(g.getInitData()));

        // The channel's answer is the last init step: success sets initSuccess, and both outcomes
        // clear initInProgress.
        getChannelSdk().init(activity, initInfo, new SuperInitListener() {
            @Override
            public void onSuccess() {
                SuperSdkCore.this.notifyInitSuccess();
            }

            @Override
            public void onFail(String msg) {
                SuperSdkCore.this.notifyInitFail(msg);
            }
        });
    }

    @Override
    public void login(final Activity activity, final SuperLoginListener listener) {
        Log.d(SDK_TAG, "SuperSDK login: activity = [" + activity + "], listener = [" + listener + "]");
        // 只在SuperSdkCore.login中保存mainActivity
        LogUtil.d(TAG, "login saveMainActivity: " + activity);
        // Saved before the init check, so even a rejected login changes the activity used by later
        // dialogs.
        AppContext.setMainActivity(activity);
        mainActivity = activity;
        // Before init completes the login fails with a toast and the super_not_init text sent to
        // the passed listener; loginListener keeps its old value.
        if (!isInitialized()) {
            String msg = ResourceUtil.getString(activity, "super_not_init");
            ToastUtil.show(activity, msg);
            notifyLoginFail(msg, listener);
            return;
        }
        // The channel login is started through runOnUiThread whatever thread called login.
        AppContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loginChannel(activity, listener);
            }
        });
    }

    private boolean isInitialized() {
        // Both parts are needed, so a flag restored from a saved bundle still counts as not
        // initialized when no InitData is stored.
        return initSuccess
                && ConfigStore.getInstance().getInitData(AppContext.getContext()) != null;
    }

    private void loginChannel(final Activity activity, final SuperLoginListener listener) {
        Log.d(SDK_TAG, "loginChannelSDK: activity: " + activity);
        // Stored for the later notify* calls, which run after the channel and notice callbacks
        // return.
        this.loginListener = listener;

        getChannelSdk().login(activity, new SuperLoginListener() {
            @Override
            public void onLoginSuccess(SuperLogin info) {
                LogUtil.d(TAG, "SuperSDK login onLoginSuccess: " + info);
                // Cleared so a createtime from the previous account is not added to the new
                // account's channel role reports.
                lastCreateTime = "";
                onChannelLoginSuccess(activity, info, false);
            }

            @Override
            public void onLoginFail(String msg) {
                LogUtil.w(TAG, "SuperSDK login onLoginFail: " + msg);
                // In convert mode a channel login failure starts account conversion with the last
                // saved open id instead, and the game gets no failure callback.
                if (ConvertChecker.isConvertMode(activity)) {
                    convertAccount(activity, PrefsUtil.getInstance(activity).getString("last_open_id"));
                } else {
                    notifyLoginFail(msg, listener);
                }
            }

            @Override
            public void onLoginCancel() {
                LogUtil.w(TAG, "SuperSDK login onLoginCancel");
                // notifyLoginCancel reports to loginListener, which was just set above, so the
                // cancel reaches this login's listener.
                notifyLoginCancel();
            }

            @Override
            public void onSwitchAccountSuccess(SuperLogin info) {
                LogUtil.d(TAG, "SuperSDK login onSwitchAccountSuccess: " + info);
                lastCreateTime = "";
                onChannelLoginSuccess(activity, info, true);
            }

            @Override
            public void onNoticeGameToSwitchAccount() {
                LogUtil.w(TAG, "SuperSDK login onNoticeGameToSwitchAccount");
                // Handles a channel-initiated switch: local login state is cleared before the game
                // is told or the exit-only dialog is shown.
                notifyNoticeSwitchAccount();
            }

        });
    }

    /**
     * 渠道登录成功
     *
     * @param activity          上下文
     * @param info              登录信息
     * @param isSwitchedAccount 是否是切换登录
     */
    private void onChannelLoginSuccess(final Activity activity, final SuperLogin info, final boolean isSwitchedAccount) {
        Log.d(SDK_TAG, "onChannelSDKLoginSuccess");
        UserData user = ConfigStore.getInstance().getUserData(activity);
        // Users not flagged isCocUser get payExtra overwritten with the channel's value and saved;
        // flagged users keep the stored payExtra.
        if (!user.isCocUser()) {
            // 不是COC用户的话，直接重置payExtra
            LogUtil.d(TAG, "onSDKLoginSuccess: setPayExtra: " + info.getPayExtra());
            user.setPayExtra(info.getPayExtra());
            ConfigStore.getInstance().save(activity);
        }
        // Set before the convert and auth branches, so pay's login check passes even while the
        // auth dialog is still open.
        loggedIn = true;
        // In convert mode the login is never reported as a success; conversion starts with the
        // stored user's open id.
        if (ConvertChecker.isConvertMode(activity)) {
            LogUtil.w(TAG, "onSDKLoginSuccess: enableConvert: " + user.getOpenId());
            convertAccount(activity, user.getOpenId());
        } else {
            // When the timer requires auth, the dialog's callback continues the login whatever
            // Boolean it delivers.
            if (FcmTimer.isAuthRequired()) {
                AuthDialog.show(activity, new SimpleCallback<Boolean>() {
                    @Override
                    public void callback(Boolean aBoolean) {
                        handleLoginSuccess(activity, info, isSwitchedAccount);
                    }
                });
            } else {
                handleLoginSuccess(activity, info, isSwitchedAccount);
            }
        }
    }

    /**
     * 处理登录成功后的逻辑
     *
     * @param activity          上下文
     * @param info              登录信息
     * @param isSwitchedAccount 是否是切换登录
     */
    private void handleLoginSuccess(Activity activity, SuperLogin info, boolean isSwitchedAccount) {
        // A switch records both the switch and the login and reports success at once; a first
        // login records the login and waits for the login notice before reporting.
        if (isSwitchedAccount) {
            LoginStateManager.onAccountSwitched(activity);
            LoginStateManager.onLoggedIn(activity);
            notifySwitchAccountSuccess(info);
        } else {
            LoginStateManager.onLoggedIn(activity);
            checkLoginNotice(activity, info);
        }
    }

    //endregion

    //region unionLogin

    public void unionLogin(final Activity activity, final SuperLogin userInfo, final SuperUnionLoginListener listener) {
        // Exchanges a channel login for this SDK's user through UnionLoginHelper and reports to
        // the given listener, separately from the login flow's loginListener.
        Log.d(SDK_TAG, "unionLogin");
        LogUtil.d(TAG, "unionLogin() called with: activity = [" + activity + "], userInfo = [" + userInfo + "], listener = [" + listener + "]");
        // 判断是否在登录中，防并发，同时更新状态
        boolean inProgress = false;
        // Reads and sets the flag in one locked block, so only the first of two concurrent callers
        // goes on; the second receives the super_error_login_concurrent text on the UI thread.
        synchronized (unionLoginLock) {
            inProgress = unionLoginInProgress;
            if (!unionLoginInProgress) {
                unionLoginInProgress = true;  // 登录中...
            }
        }
        if (inProgress) {
            Log.w(SDK_TAG, "superLogin: 正在登录超级SDK,请勿重复");
            if (listener != null) {
                AppContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFail(ResourceUtil.getString(AppContext.getContext(), "super_error_login_concurrent"));
                    }
                });
            }
            return;
        }
        // 3秒后重置登录状态，避免异常情况导致永久卡死
        TaskUtil.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (unionLoginInProgress) {
                    unionLoginInProgress = false;
                }
            }
        }, 3000L, true);
        // The loading dialog is hidden in both result callbacks.
        LoadingDialog.getInstance().show(activity);
        UnionLoginHelper.unionLogin(activity, userInfo, new ResultCallback<UserData>() {
            @Override
            public void onSuccess(UserData data) {
                LoadingDialog.getInstance().hide();
                // Builds the game-facing SuperLogin from the server UserData field by field; open
                // id and payExtra depend on the branch below.
                final SuperLogin result = new SuperLogin();
                result.setSign(data.getSign());
                result.setToken(data.getToken());
                result.setAreaId(data.getAreaId());
                result.setTimestamp(data.getTimestamp());
                result.setExtendParam(data.getExtendParam());
                result.setJsonExtra(data.getJsonExtra());
                result.setAuthenticated(data.isAuth());
                result.setBirthday(data.getBirthday());
                result.setTourist(data.isTourist());
                // For an isCocUser account, payExtra is returned as both payExtra and open id, and
                // start is true when the server open id differs from it, e.g. openId a1 with
                // payExtra b2 gives openId b2 and start true.
                if (data.isCocUser()) {
                    LogUtil.w(TAG, "unionLogin onSuccess: data = " + data);
                    result.setPayExtra(data.getPayExtra());
                    result.setOpenId(data.getPayExtra());
                    result.setStart(!data.getOpenId().equals(data.getPayExtra()));
                    LogUtil.w(TAG, "unionLogin onSuccess: COCUser: " + result);
                } else {
                    result.setOpenId(data.getOpenId());
                }
                LogUtil.d(TAG, "unionLogin onSuccess: result = " + result);
                // Cleared before the success is posted, so a union login started from inside the
                // listener is not rejected as concurrent.
                unionLoginInProgress = false;
                if (listener != null) {
                    AppContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(result);
                        }
                    });
                }
            }

            @Override
            public void onError(final ExError error) {
                LoadingDialog.getInstance().hide();
                // Error 1007 shows the server message in a dialog; the flag stays set until the
                // click (or the 3-second timer), after which the game gets the generic
                // super_union_login_fail text.
                if (error.getCode() == 1007) {
                    SDKDialog.show(activity, error.getMsg(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            unionLoginInProgress = false;
                            dialog.dismiss();
                            if (listener != null) {
                                AppContext.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onFail(ResourceUtil.getString(activity, "super_union_login_fail"));
                                    }
                                });
                            }
                        }
                    });
                } else {
                    // Any other error reaches the game as its numeric code in text form, not its
                    // message, e.g. code 2001 arrives as "2001".
                    unionLoginInProgress = false;
                    if (listener != null) {
                        AppContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onFail(String.valueOf(error.getCode()));
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 转换为新平台游戏包：有openId时进入转换界面，否则执行更新检测
     *
     * @param activity 上下文
     * @param openId   上次登录的openId
     */
    private void convertAccount(Activity activity, String openId) {
        // The stored InitData is changed in place to init type 1, given a default update tip when
        // it has none, and saved.
        InitData initData = ConfigStore.getInstance().getGlobalData(activity).getInitData();
        initData.setInitType(1);
        if (TextUtils.isEmpty(initData.getUpdateTip())) {
            initData.setUpdateTip("您的游戏需要更新成新平台游戏包才能进行正常游戏");
        }
        ConfigStore.getInstance().getGlobalData(activity).setInitData(initData);
        ConfigStore.getInstance().save(activity);
        // Without an open id the update check runs with exitIfUpdating true, so no init notice or
        // channel init follows; otherwise ConvertActivity is started with the id.
        if (TextUtils.isEmpty(openId)) {
            checkUpdate(activity, true);
        } else {
            ConvertActivity.start(activity, openId);
        }
    }
    //endregion

    @Override
    public void pay(final Activity activity, final PayInfo payInfo, final SuperPayListener listener) {
        Log.d(SDK_TAG, "SuperSDK pay: activity = [" + activity + "], info = [" + payInfo + "], listener = [" + listener + "]");
        LogUtil.d(TAG, "pay saveMainActivity: " + activity);
        // As in login, the activity is saved before any check, so a rejected pay still changes the
        // dialog host.
        AppContext.setMainActivity(activity);
        mainActivity = activity;

        // The init, login and server-id checks run before the busy check, so failing one of them
        // leaves payInProgress and payListener untouched.
        if (!isInitialized()) {
            String msg = ResourceUtil.getString(activity, "super_not_init");
            ToastUtil.show(activity, msg);
            dispatchPayFail(msg, listener);
            return;
        }

        if (!isLoggedIn(activity)) {
            String msg = ResourceUtil.getString(activity, "super_not_login");
            ToastUtil.show(activity, msg);
            dispatchPayFail(msg, listener);
            return;
        }
        // An empty server id shows a dialog, and failure is reported only when the user dismisses
        // it.
        if (TextUtils.isEmpty(payInfo.getServerId())) {
            final String serverIdMsg = ResourceUtil.getString(activity, "super_server_id_null");
            SDKDialog.show(activity, serverIdMsg, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    dispatchPayFail(serverIdMsg, listener);
                }
            });
            return;
        }
        // 防止重复支付，同时更新状态
        boolean inProgress = false;
        // Same locked check-and-set as union login; a rejected call gets the
        // super_error_pay_concurrent text and does not replace payListener.
        synchronized (payLock) {
            inProgress = payInProgress;
            if (!payInProgress) {  // 未在支付中
                payInProgress = true;  // 支付中
            }
        }
        if (inProgress) {
            Log.w(SDK_TAG, "pay: 正在支付, 请勿重复...");
            if (listener != null) {
                AppContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFail(ResourceUtil.getString(AppContext.getContext(), "super_error_pay_concurrent"));
                    }
                });
            }
            return;
        }
        // 5秒后重置支付状态，避免异常情况导致永久卡死；只重置本次支付的状态
        final int serial = ++paySerial;
        TaskUtil.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (payInProgress && serial == paySerial) {
                    payInProgress = false;
                }
            }
        }, 5000L, true);
        // Stored only after the busy check passes, so the notifyPay* hooks report to the pay that
        // is actually running.
        this.payListener = listener;
        LoadingDialog.getInstance().show(activity);
        // The FcmTimer check gets the price and must finish before any order is requested; on
        // failure the busy flag is cleared and an empty message falls back to
        // super_check_fcm_error.
        FcmTimer.getInstance().checkPay(activity, payInfo.getPrice(), new Callback2<Void>() {
            @Override
            public void onFinished(Void v) {
                LoadingDialog.getInstance().hide();
                startPayFlow(activity, payInfo, listener);
            }

            @Override
            public void onFail(final String err) {
                LoadingDialog.getInstance().hide();
                payInProgress = false;
                if (listener != null) {
                    AppContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFail(TextUtils.isEmpty(err) ? ResourceUtil.getString(AppContext.getContext(), "super_check_fcm_error") : err);
                        }
                    });
                }
            }
        });
    }

    /**
     * 开启支付流程
     */
    private void startPayFlow(final Activity activity, final PayInfo payInfo, final SuperPayListener listener) {
        // Drops channel pay info left from an earlier pay before this one starts.
        ChannelPayManager.clearChannelPayInfo();
        // With native pay enabled no server order or channel pay is made; NPActivity handles the
        // pay instead.
        if (NativePayManager.isNativePayEnabled(activity)) {
            // The class is looked up by name first; if it is absent the pay fails with a toast and
            // the same text goes to the listener.
            Class payActivity = null;
            try {
                payActivity = Class.forName("cn.mibetia.supersdk.chg.NPActivity");
            } catch (ClassNotFoundException e) {
            }
            if (payActivity == null) {
                ToastUtil.show(activity, "支付功能暂未开放");
                payInProgress = false;
                dispatchPayFail("支付功能暂未开放", listener);
                return;
            }
            // The price is narrowed with an int cast before NPActivity receives it, together with
            // server id, product name, product number and order.
            NPActivity.start(
                    activity,
                    (int) payInfo.getPrice(),
                    payInfo.getServerId(),
                    payInfo.getProductName(),
                    payInfo.getProductNumber(),
                    payInfo.getOrder()
            );
            // Cleared as soon as the activity is started; this method does not wait for the pay
            // outcome.
            payInProgress = false;
            return;
        }
        LoadingDialog.getInstance().show(activity);
        // The channel's extra pay info is encrypted with the InitData key; empty input or an
        // encryption error yields an empty string.
        final String enc = encryptChannelPayInfo(activity, getChannelSdk().getChannelPayExtra(activity, payInfo));
        // The server order request gets the stored user's payExtra, the encrypted channel info,
        // and a flag that is 1 when getChannelId returns 1055 and 0 otherwise.
        ChannelPayManager.startPay(
                activity,
                payInfo,
                ConfigStore.getInstance().getUserData(activity).getPayExtra(),
                enc,
                getChannelId(activity) == 1055 ? 1 : 0,
                new ResultCallback<PayRedirect>() {
                    @Override
                    public void onSuccess(PayRedirect result) {
                        LoadingDialog.getInstance().hide();
                        // Cleared once the order returns, before the channel pay UI runs, so a new
                        // pay call is accepted while the channel is still paying.
                        payInProgress = false;
                        // The order's channel pay info is kept while the channel pays and cleared
                        // on each of the three channel outcomes.
                        ChannelPayManager.setChannelPayInfo(result.getChannelPayInfo());
                        ResponseOrder order = new ResponseOrder(result);
                        // The channel receives a PayInfo built from the caller's info plus the
                        // server order.
                        PayInfo info = new PayInfo(payInfo, order);
                        getChannelSdk().pay(activity, info, new SuperPayListener() {
                            @Override
                            public void onComplete() {
                                ChannelPayManager.clearChannelPayInfo();
                                notifyPaySuccess(listener);
                            }

                            @Override
                            public void onCancel() {
                                LogUtil.w(TAG, "Pay Channel onCancel");
                                ChannelPayManager.clearChannelPayInfo();
                                dispatchPayCancel(listener);
                            }

                            @Override
                            public void onFail(String msg) {
                                LogUtil.w(TAG, "Pay Channel onFail: " + msg);
                                ChannelPayManager.clearChannelPayInfo();
                                dispatchPayFail(msg, listener);
                            }
                        });
                    }

                    @Override
                    public void onError(final ExError error) {
                        LogUtil.w(TAG, "Pay GetOrder onError: " + error);
                        LoadingDialog.getInstance().hide();
                        payInProgress = false;
                        // Error 1008 waits for the dialog click before reporting; both branches
                        // pass the error through resolveErrorMessage, so an empty message becomes
                        // ErrorMessageUtil's text for the code.
                        if (error.getCode() == 1008) {
                            SDKDialog.show(activity, error.getMsg(), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    dispatchPayFail(
                                            resolveErrorMessage(activity, error.getCode(), error.getMsg()),
                                            listener
                                    );
                                }
                            });
                        } else {
                            dispatchPayFail(
                                    resolveErrorMessage(activity, error.getCode(), error.getMsg()),
                                    listener
                            );
                        }
                    }
                }
        );
    }

    /**
     * Passes its arguments unchanged to ChannelPayManager.checkPayResult.
     */
    public void checkPayResult(Context ctx, String openId, String order, int checkCount, long interval, Callback<PayResult> callback) {
        LogUtil.d(TAG, "checkPayResult");
        ChannelPayManager.checkPayResult(ctx, openId, order, checkCount, interval, callback);
    }

    @Override
    public void collectData(final Activity activity, final CollectInfo roleInfo) {
        Log.d(SDK_TAG, "SuperSDK collectData: act = [" + activity + "], info = [" + roleInfo + "]");
        int dataType = roleInfo.getDataType();
        // Data types 1 and 2 record a login event (2 for data type 1, 3 for data type 2) with the
        // stored open id and go to the server before the channel; every other type goes straight
        // to the channel.
        if (dataType == 1 || dataType == 2) {
            LoginRecord.record(
                    activity,
                    dataType == 1 ? 2 : 3,
                    ConfigStore.getInstance().getOpenId(activity)
            );
            collectDataToServer(activity, roleInfo);
        } else {
            // The last server createtime is added only when the game's extras map exists and has
            // no non-empty createtime of its own.
            if (roleInfo.getExtraParams() != null) {
                if (!TextUtils.isEmpty(lastCreateTime) && TextUtils.isEmpty(roleInfo.getExtraParams().get("createtime"))) {
                    roleInfo.getExtraParams().put("createtime", lastCreateTime);
                }
            }
            collectDataToChannel(activity, roleInfo);
        }
    }

    @Override
    @Deprecated
    public void updateRoleData(Activity activity, CollectInfo roleInfo) {
        LogUtil.d(TAG, "SuperSDK updateRoleData: activity = [" + activity + "], roleInfo = [" + roleInfo + "]");
        getChannelSdk().updateRoleData(activity, roleInfo);
    }

    @Override
    public boolean isHasSwitchAccount() {
        LogUtil.d(TAG, "SuperSDK isHasSwitchAccount");
        return getChannelSdk().isHasSwitchAccount();
    }

    private void collectDataToChannel(Activity activity, CollectInfo roleInfo) {
        LogUtil.d(TAG, "collectDataToChannel: info: " + roleInfo);
        // Before init completes the report is dropped, including one that has already gone to the
        // server.
        if (!isInitialized()) return;
        getChannelSdk().collectData(activity, roleInfo);
    }

    /**
     * 收集角色信息上报到服务器
     */
    private void collectDataToServer(final Activity activity, final CollectInfo roleInfo) {
        UnionLoginHelper.collectRoleInfo(
                activity, roleInfo, getChannelSdk().needEwRoleInfo(),
                new ResultCallback<RoleResult>() {
                    @Override
                    public void onSuccess(RoleResult roleInfoData) {
                        // Server extras are merged into the game's map, replacing entries with the
                        // same key; a non-empty createtime is also kept for later channel-only
                        // reports.
                        Map<String, String> extras = roleInfoData.getExtraParams();
                        if (extras != null && extras.size() > 0) {
                            roleInfo.getExtraParams().putAll(extras);
                            String createTime = extras.get("createtime");
                            if (!TextUtils.isEmpty(createTime)) {
                                lastCreateTime = createTime;
                            }
                        }
                        // 发送到渠道
                        collectDataToChannel(activity, roleInfo);
                    }

                    @Override
                    public void onError(ExError error) {
                        LogUtil.w(TAG, "collectDataToServer onError: " + error);
                        // 服务器上报失败时仍发送到渠道
                        collectDataToChannel(activity, roleInfo);
                    }
                }
        );
    }

    @Override
    public void logout(final Activity activity, final SuperLogoutListener logoutListener) {
        Log.d(SDK_TAG, "SuperSDK logout: activity = [" + activity + "], listener = [" + logoutListener + "]");
        // Before init completes the game is told to show its own exit dialog, and the channel is
        // not asked.
        if (!isInitialized()) {
            dispatchShowExitDialog(logoutListener);
            return;
        }
        // The channel decides the outcome: either the game shows its exit dialog or the game
        // exits, each posted to the UI thread.
        getChannelSdk().logout(activity, new SuperLogoutListener() {
            @Override
            public void onGamePopExitDialog() {
                SuperSdkCore.this.dispatchShowExitDialog(logoutListener);
            }

            @Override
            public void onGameExit() {
                SuperSdkCore.this.dispatchGameExit(logoutListener);
            }
        });
    }

    @Override
    public void exit(final Activity activity) {
        Log.d(SDK_TAG, "SuperSDK exit: act = [" + activity + "]");
        // Before init completes exit does nothing, not even the channel exit.
        if (!isInitialized()) return;
        // 退出时重置unionLogin状态
        unionLoginInProgress = false;
        // Only with clear-on-exit configured are initSuccess and loggedIn reset, so later calls
        // need a fresh init and login.
        if (ConfigReader.getInstance(activity.getApplicationContext()).isClearDataOnExit()) {
            LogUtil.d(TAG, "SuperSDK exit: clearDataWhenExit = true");
            initSuccess = false;
            loggedIn = false;
        }
        getChannelSdk().exit(activity);
    }


    /**
     * Passes the product codes straight to ChannelPayManager.
     */
    public void queryProductList(Context ctx, List<String> codes, Callback<List<ProductInfo>> callback) {
        ChannelPayManager.queryProductList(ctx, codes, callback);
    }

    public void submitHuaweiPayResult(Context ctx, String openId, String order, String amount, String data, String sign, Callback<Void> callback) {
        ChannelPayManager.submitHuaweiPayResult(ctx, openId, order, amount, data, sign, callback);
    }

    @Override
    @Deprecated
    public boolean isHasShareBoard() {
        LogUtil.d(TAG, "SuperSDK isHasShareBoard");
        return getChannelSdk().isHasShareBoard();
    }

    @Override
    @Deprecated
    public boolean isHasThirdNearbyUser() {
        LogUtil.d(TAG, "SuperSDK isHasThirdNearbyUser");
        return getChannelSdk().isHasThirdNearbyUser();
    }

    @Override
    public void enterShareBoardView(Context ctx, int serverId, String customInfo, SuperShareListener superShareListener) {
        LogUtil.d(TAG, "SuperSDK enterShareBoardView: ctx = [" + ctx + "], serverId = [" + serverId + "], customInfo = [" + customInfo + "], listener = [" + superShareListener + "]");
        getChannelSdk().enterShareBoardView(ctx, serverId, customInfo, superShareListener);
    }

    @Override
    public void registerShareShake(Context ctx, int serverId, String customInfo, SuperShareListener superShareListener) {
        LogUtil.d(TAG, "SuperSDK registerShareShake: ctx = [" + ctx + "], serverId = [" + serverId + "], customInfo = [" + customInfo + "], listener = [" + superShareListener + "]");
        getChannelSdk().registerShareShake(ctx, serverId, customInfo, superShareListener);
    }

    @Override
    public void unregisterShareShake(Context ctx) {
        LogUtil.d(TAG, "SuperSDK unregisterShareShake: ctx = [" + ctx + "]");
        getChannelSdk().unregisterShareShake(ctx);
    }

    @Override
    public void entryThirdNearbyUser(Context ctx, SuperNearbyUserListener listener) {
        LogUtil.d(TAG, "SuperSDK entryThirdNearbyUser: ctx = [" + ctx + "], listener = [" + listener + "]");
        getChannelSdk().entryThirdNearbyUser(ctx, listener);
    }

    @Override
    public void setSharePic(Bitmap bitmap) {
        LogUtil.d(TAG, "SuperSDK  setSharePic: bitmap = [" + bitmap + "]");
        getChannelSdk().setSharePic(bitmap);
    }

    @Override
    public void setQQSharePic(String url) {
        LogUtil.d(TAG, "SuperSDK  setQQSharePic: url = [" + url + "]");
        getChannelSdk().setQQSharePic(url);
    }

    @Override
    public void setShareContent(String content) {
        LogUtil.d(TAG, "SuperSDK  setShareContent: content = [" + content + "]");
        getChannelSdk().setShareContent(content);
    }

    //region private methods

    // 错误信息为空时，按错误码取默认提示
    private String resolveErrorMessage(Context ctx, int code, String msg) {
        return TextUtils.isEmpty(msg) ? ErrorMessageUtil.getMessage(ctx, code) : msg;
    }

    /**
     * 加密渠道支付附加信息
     */
    private String encryptChannelPayInfo(Context ctx, String channelPayInfo) {
        // Empty input returns an empty string without using the InitData key; any exception while
        // encrypting is logged and also yields an empty string.
        if (TextUtils.isEmpty(channelPayInfo)) return "";
        String ret = "";
        try {
            ret = CryptoUtil.encrypt(channelPayInfo, ConfigStore.getInstance().getInitData(ctx).getKey());
        } catch (Exception e) {
            LogUtil.e(TAG, "encryptChannelPayInfo Error: ", e);
        }
        return ret;
    }

    //endregion

    @Override
    public void switchAccount(Activity activity) {
        Log.d(SDK_TAG, "SuperSDK switchAccount: activity = [" + activity + "]");
        // Before init completes the call is only logged; the channel is not asked to switch.
        if (!isInitialized()) {
            Log.w(SDK_TAG, "switchAccount: SDK未初始化");
            return;
        }
        getChannelSdk().switchAccount(activity);
    }

    @Override
    public boolean isHasPlatform() {
        Log.d(SDK_TAG, "SuperSDK isHasPlatform");
        return getChannelSdk().isHasPlatform();
    }

    @Override
    public void enterPlatform(Activity activity) {
        Log.d(SDK_TAG, "SuperSDK enterPlatform: activity = [" + activity + "]");
        // Before init completes the platform page is not opened.
        if (!isInitialized()) {
            LogUtil.w(TAG, "enterPlatform: SDK未初始化");
            return;
        }
        getChannelSdk().enterPlatform(activity);
    }

    //region 必要的内部接口

    public void showExitDialog(Activity activity) {
        // Shows no dialog itself: it runs the update check in exit mode, so the init notice and
        // channel init are skipped afterwards.
        checkUpdate(activity, true);
    }

    public void showUpdateDialog(final Activity activity) {
        // Asks for confirmation; cancel only dismisses, exit ends the app through AppUtil.
        SDKDialog.show(activity,
                ResourceUtil.getString(activity, "super_exit_game_tip"),
                ResourceUtil.getString(activity, "super_cancel"),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                },
                ResourceUtil.getString(activity, "super_exit"),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        AppUtil.exitApp(activity.getApplicationContext());
                    }
                }
        );
    }

    private void forceExit(Context ctx) {
        // Exits with the application context rather than the activity.
        AppUtil.exitApp(ctx.getApplicationContext());
    }

    private void applyInitInfo(Context ctx, InitInfo initInfo) {
        // 加载数据
        ConfigStore.getInstance().loadData(ctx);
        // 保存globalData中的Info
        GlobalData g = ConfigStore.getInstance().getGlobalData(ctx);
        // Stored data is loaded first so these setters change the loaded GlobalData; each value is
        // resolved through AppContext from the caller's InitInfo, and the whole object is saved
        // once after the last setter.
        g.setAppId(AppContext.resolveAppId(ctx, initInfo.getAppId()));
        g.setSignKey(AppContext.resolveSignKey(ctx, initInfo.getSignKey()));
        g.setPacketId(AppContext.resolvePacketId(ctx, initInfo.getPacketId()));
        g.setChannelPacketId(getChannelPacketId(ctx));
        g.setDebugMode(AppContext.resolveDebugMode(ctx, initInfo.getDebugMode()));
        g.setDeviceInfo(AppContext.getDeviceInfo(ctx));
        g.setSdkUUID(AppContext.getSdkUUID());
        // 保存数据
        ConfigStore.getInstance().save(ctx);

        // The toast uses the resolved debug mode, not the caller's raw value.
        if (g.isDebugMode()) {
            ToastUtil.show(ctx, "请注意，您使用的是超级SDK测试环境");
        }

        // SignKey不写入日志
        LogUtil.d(TAG, "设置前: AppId = %s, SignKey = %s, PacketId = %s, DebugMode = %d",
                initInfo.getAppId(), "***", initInfo.getPacketId(), initInfo.getDebugMode());
        // Logs the saved values, with debug mode printed as 0 for true and 1 for false.
        LogUtil.d(TAG, "设置后: AppId = %s, SignKey = %s, PacketId = %s, DebugMode = %d, ChannelPacketId = %s",
                g.getAppId(), "***", g.getPacketId(), g.isDebugMode() ? 0 : 1, g.getChannelPacketIdValue());
    }

    private String getChannelPacketId(Context ctx) {
        String channelPacketId = getChannelSdk().getChannelPacketId(ctx);
        // The channel SDK's own id wins; only when it is empty and the channel reads from a file
        // is the named file read, and either result goes through StringUtil.normalizeId.
        return StringUtil.normalizeId(TextUtils.isEmpty(channelPacketId) && getChannelSdk().isReadChannelPacketIdFromFile(ctx)
                ? AppContext.readChannelPacketIdFile(ctx, getChannelSdk().getChannelPacketIdFileName(ctx))
                : channelPacketId);
    }

    public boolean isFloatWindowAvailable(Context context) {
        // True only when logged in, the channel has no float of its own, and it offers account
        // switching or a platform page.
        return isLoggedIn(context) && !getChannelSdk().isSupportFloat()
                && (getChannelSdk().isHasSwitchAccount() || getChannelSdk().isHasPlatform());
    }

    public void handleFloatAction(Activity activity, int action) {
        // Action 0 opens the platform page and 1 switches account; other values are ignored, and
        // both calls do nothing before init completes.
        switch (action) {
            case 0: {
                enterPlatform(activity);
                break;
            }
            case 1: {
                switchAccount(activity);
                break;
            }
        }
    }

    //endregion

    //region lifecycle methods

    @Override
    public void onCreate(Context ctx) {
        Log.d(SDK_TAG, "SuperSDK onCreate: " + ctx);
        // Unlike init, which keeps an existing context, this always replaces the stored context.
        AppContext.setContext(ctx);
        if (ctx instanceof Activity) {
            mainActivity = (Activity) ctx;
        }
        LogUtil.setContext(ctx);
        // AppInitializer runs before the channel's onCreate.
        AppInitializer.getInstance().init(ctx);
        getChannelSdk().onCreate(ctx);
    }

    @Override
    public void onStart(Context ctx) {
        Log.d(SDK_TAG, "SuperSDK onStart: " + ctx);
        getChannelSdk().onStart(ctx);
    }

    @Override
    public void onRestart(Context ctx) {
        Log.d(SDK_TAG, "SuperSDK onRestart: " + ctx);
        getChannelSdk().onRestart(ctx);
    }

    @Override
    public void onResume(Context ctx) {
        Log.d(SDK_TAG, "SuperSDK onResume: " + ctx);
        if (ctx instanceof Activity) {
            Activity ac = (Activity) ctx;
            // Only SDK activities become mainActivity on resume; other activities still get the
            // float window below.
            if (AppContext.isSdkActivity(ac)) {
                mainActivity = ac;
            }
        }
        getChannelSdk().onResume(ctx);
        // The float window is shown on every activity resume and hidden in onPause.
        if (ctx instanceof Activity) {
            FloatWindowManager.getInstance().show((Activity) ctx);
        }
        // Runs on every resume, so the timer follows the current init and config state.
        updateFcmTimer(ctx);
    }

    private void updateFcmTimer(Context ctx) {
        // Initialized and configured to need it: the timer restarts with the current fcmInfo;
        // otherwise the info is cleared and the timer stopped.
        if (isInitialized() && ConfigStore.getInstance().isFcmNeeded(ctx)) {
            FcmTimer.getInstance().start(fcmInfo);
        } else {
            setFcmInfo(null);
            FcmTimer.getInstance().stop();
        }
    }

    @Override
    public void onPause(Context ctx) {
        Log.d(SDK_TAG, "SuperSDK onPause: " + ctx);
        getChannelSdk().onPause(ctx);
        FloatWindowManager.getInstance().hide();
    }

    @Override
    public void onStop(Context ctx) {
        Log.d(SDK_TAG, "SuperSDK onStop: " + ctx);
        getChannelSdk().onStop(ctx);
    }

    @Override
    public void onDestroy(Context ctx) {
        Log.d(SDK_TAG, "SuperSDK onDestroy: " + ctx);
        // The float window is destroyed before the channel's onDestroy runs.
        FloatWindowManager.getInstance().destroy();
        getChannelSdk().onDestroy(ctx);
    }

    @Override
    public void onNewIntent(Context ctx, Intent intent) {
        Log.d(SDK_TAG, "onNewIntent() called with: ctx = [" + ctx + "], intent = [" + intent + "]");
        getChannelSdk().onNewIntent(ctx, intent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Only logged; the event is not passed to the channel.
        Log.d(SDK_TAG, "SuperSDK onWindowFocusChanged: hasFocus = " + hasFocus);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(SDK_TAG, "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], intent = [" + data + "]");
        getChannelSdk().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Log.d(SDK_TAG, "onRequestPermissionsResult() called with: activity = [" + activity + "], requestCode = [" + requestCode + "], permissions = [" + Arrays.toString(permissions) + "], grantResults = [" + Arrays.toString(grantResults) + "]");
        // The SDK's permission helper sees the result before the channel SDK does.
        PermissionHelper.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        getChannelSdk().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void commonApi1(Object... params) {
        // commonApi1 to commonApi6 only log their arguments and pass them unchanged to the channel
        // SDK, returning its value where there is one.
        LogUtil.d(TAG, "SuperSDK commonApi1: objects = [" + Arrays.toString(params) + "]");
        getChannelSdk().commonApi1(params);
    }

    @Override
    public void commonApi2(Object... params) {
        LogUtil.d(TAG, "SuperSDK commonApi2: objects = [" + Arrays.toString(params) + "]");
        getChannelSdk().commonApi2(params);
    }

    @Override
    public Object commonApi3(Context ctx, Object... params) {
        LogUtil.d(TAG, "SuperSDK commonApi3: ctx = [" + ctx + "], objects = [" + Arrays.toString(params) + "]");
        return getChannelSdk().commonApi3(ctx, params);
    }

    @Override
    public void commonApi4(Context ctx, SimpleCallback cb, Object... params) {
        LogUtil.d(TAG, "SuperSDK commonApi4: ctx = [" + ctx + "], callback = [" + cb + "], objects = [" + Arrays.toString(params) + "]");
        getChannelSdk().commonApi4(ctx, cb, params);
    }

    @Override
    public Object commonApi5(Context ctx, Object... params) {
        LogUtil.d(TAG, "SuperSDK commonApi5: ctx = [" + ctx + "], objects = [" + Arrays.toString(params) + "]");
        return getChannelSdk().commonApi5(ctx, params);
    }

    @Override
    public void commonApi6(Context ctx, Callback cb, Object... params) {
        LogUtil.d(TAG, "SuperSDK commonApi6: ctx = [" + ctx + "], callback = [" + cb + "], objects = [" + Arrays.toString(params) + "]");
        getChannelSdk().commonApi6(ctx, cb, params);
    }

    @Override
    public boolean enableReward(Context ctx) {
        LogUtil.d(TAG, "enableReward() called with: ctx = [" + ctx + "]");
        return getChannelSdk().enableReward(ctx);
    }

    @Override
    public void checkBindReward(Activity activity, String roleId, String serverId, SuperRewardListener listener) {
        LogUtil.d(TAG, "checkBindReward() called with: activity = [" + activity + "], roleId = [" + roleId + "], serverId = [" + serverId + "], listener = [" + listener + "]");
        getChannelSdk().checkBindReward(activity, roleId, serverId, listener);
    }

    @Override
    public void checkAuthReward(Activity activity, String roleId, String serverId, SuperRewardListener listener) {
        LogUtil.d(TAG, "checkAuthReward() called with: activity = [" + activity + "], roleId = [" + roleId + "], serverId = [" + serverId + "], listener = [" + listener + "]");
        getChannelSdk().checkAuthReward(activity, roleId, serverId, listener);
    }

    //endregion

    //region interface methods

    @Override
    public void showBonusPoints(Activity act, BonusConfig config) {
        getChannelSdk().showBonusPoints(act, config);
    }

    public synchronized void setFcmInfo(FCMInfo fcmInfo) {
        LogUtil.d(TAG, "setFcmInfo: " + fcmInfo);
        // Synchronized on the singleton; passing null clears the info, as login success, switch
        // success, the switch notice and updateFcmTimer do.
        this.fcmInfo = fcmInfo;
    }

    /* 实名认证 */
    public void doChannelIDVerify(Context ctx, SimpleCallback<VerifyResult> cb) {
        getChannelSdk().doChannelIDVerify(ctx, cb);
    }

    /* 渠道是否支持渠道实名接口 */
    public boolean isChannelSupportIdVerify() {
        return getChannelSdk().isChannelSupportIDVerify(AppContext.getContext());
    }

    /* 渠道id */
    public int getChannelId(Context ctx) {
        // The channel's partner id; startPayFlow compares it with 1055 and getTpUid returns it.
        return getChannelSdk().getThirdPartnerId(ctx);
    }

    /* 渠道sdk版本号 */
    public String getChannelSdkVersionCode() {
        return getChannelSdk().getChannelSdkVersionCode();
    }

    public String getChannelSdkVersionName() {
        return getChannelSdk().getChannelSdkVersionName();
    }

    /* 超级sdk的Context */
    public Context getContext() {
        return AppContext.getContext();
    }

    //endregion

    //region callback methods

    private void notifyInitSuccess() {
        Log.d(SDK_TAG, "callbackInitSuccess() called");
        // Clears the busy flag before setting initSuccess and posting onSuccess; nothing is posted
        // when no listener was given.
        initInProgress = false;
        initSuccess = true;  /*初始化成功*/
        if (initListener != null) {
            AppContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initListener.onSuccess();
                }
            });
        }
    }

    private void notifyInitFail(final String msg) {
        Log.w(SDK_TAG, "callbackInitFail() called with: msg = [" + msg + "]");
        // initSuccess stays false, as it was set at the start of init.
        initInProgress = false;
        if (initListener != null) {
            AppContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initListener.onFail(msg);
                }
            });
        }
    }

    private void notifyLoginSuccess(final SuperLogin superLogin) {
        Log.d(SDK_TAG, "callbackLoginSuccess() called");
        // Cleared so the FcmTimer check scheduled below starts with no info left from the previous
        // account.
        setFcmInfo(null);  /*清空防沉迷信息*/
        // The check starts 3 s after the login is reported.
        TaskUtil.postDelayed(new Runnable() {
            @Override
            public void run() {
                FcmTimer.getInstance().startCheck(AppContext.getContext());
            }
        }, 3000L);
        // Without a login listener, e.g. after a channel-driven login, a dialog on mainActivity
        // whose only button exits the app is shown instead.
        if (loginListener != null) {
            AppContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loginListener.onLoginSuccess(superLogin);
                }
            });
        } else {
            SDKDialog.show(
                    mainActivity,
                    ResourceUtil.getString(AppContext.getContext(), "super_switch_account_success"),
                    ResourceUtil.getString(AppContext.getContext(), "super_exit_game"),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            AppUtil.exitApp(AppContext.getContext());
                        }
                    }
            );
        }
    }

    private void notifyLoginCancel() {
        Log.w(SDK_TAG, "callbackLoginCancel() called");
        // Cancel has no fallback: without a listener nothing is shown or reported.
        if (loginListener != null) {
            AppContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loginListener.onLoginCancel();
                }
            });
        }
    }

    private void notifyLoginFail(final String msg, final SuperLoginListener listener) {
        Log.d(SDK_TAG, "callbackLoginFail() called with: msg = [" + msg + "], listener = [" + listener + "]");
        // Takes the listener as an argument because the not-initialized path reports before
        // loginListener is set.
        if (listener != null) {
            AppContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onLoginFail(msg);
                }
            });
        }
    }

    /**
     * Clears login state, user data, the float window and anti-addiction state. The game is
     * notified only when it has a login listener and the config allows the game notice.
     */
    private void notifyNoticeSwitchAccount() { /*当前已经登录成功，切换账号*/
        Log.w(SDK_TAG, "callbackNoticeGameToSwitchAccount() called");
        // Local state is cleared before the game is told or the exit-only dialog is shown.
        loggedIn = false;  /*登录状态设置为false*/
        ConfigStore.getInstance().clearUserData(AppContext.getContext());  /*用户数据清空*/
        FloatWindowManager.getInstance().destroy();  /*销毁浮标*/
        setFcmInfo(null);  /*清空防沉迷信息*/
        FcmTimer.getInstance().stop(); /*停止防沉迷 timer*/
        FcmTimer.getInstance().reset();
        // Otherwise the fallback is the exit-only switch dialog on mainActivity.
        if (loginListener == null || !ConfigReader.getInstance(AppContext.getContext()).isAllowGameSwitchNotice()) {
            showSwitchAccountDialog();
            return;
        }
        AppContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loginListener.onNoticeGameToSwitchAccount();
            }
        });

    }

    private void notifySwitchAccountSuccess(final SuperLogin userInfo) {
        Log.d(SDK_TAG, "callbackSwitchAccountSuccess() called with: userInfo = [" + userInfo + "]");
        // Same 3-second timer restart as notifyLoginSuccess; without a listener
        // showSwitchAccountDialog is used.
        setFcmInfo(null);
        TaskUtil.postDelayed(new Runnable() {
            @Override
            public void run() {
                FcmTimer.getInstance().startCheck(AppContext.getContext());
            }
        }, 3000L);
        if (loginListener != null) {
            AppContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loginListener.onSwitchAccountSuccess(userInfo);
                }
            });
        } else {
            showSwitchAccountDialog();
        }
    }

    private void showSwitchAccountDialog() {
        // One-button dialog whose only action exits the app; it uses mainActivity, which must have
        // been set by an earlier login, pay, onCreate or SDK activity resume.
        SDKDialog.show(mainActivity,
                ResourceUtil.getString(AppContext.getContext(), "super_switch_account_success"),
                ResourceUtil.getString(AppContext.getContext(), "super_exit_game"),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        AppUtil.exitApp(AppContext.getContext());
                    }
                });
    }

    void notifyPayComplete() {
        // notifyPayComplete, notifyPayCancel and notifyPayFail are package-private hooks that
        // report to the listener of the most recent pay call.
        notifyPaySuccess(payListener);
    }

    private void notifyPaySuccess(final SuperPayListener listener) {
        Log.d(SDK_TAG, "callbackPaySuccess() called");
        if (listener != null) {
            AppContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete();
                }
            });
        }
    }

    void notifyPayCancel() {
        dispatchPayCancel(payListener);
    }

    private void dispatchPayCancel(final SuperPayListener listener) {
        Log.w(SDK_TAG, "callbackPayCancel() called");
        if (listener != null) {
            AppContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onCancel();
                }
            });
        }
    }

    void notifyPayFail(String msg) {
        dispatchPayFail(msg, payListener);
    }

    private void dispatchPayFail(final String msg, final SuperPayListener listener) {
        Log.d(SDK_TAG, "callbackPayFail() called with: msg = [" + msg + "], listener = [" + listener + "]");
        // A null listener drops the failure silently; otherwise onFail is posted to the UI thread.
        if (listener != null) {
            AppContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onFail(msg);
                }
            });
        }
    }

    private void dispatchShowExitDialog(final SuperLogoutListener logoutListener) {
        Log.d(SDK_TAG, "callbackShowGameExitDialog");
        if (logoutListener != null) {
            AppContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    logoutListener.onGamePopExitDialog();
                }
            });
        }
    }

    private void dispatchGameExit(final SuperLogoutListener logoutListener) {
        Log.d(SDK_TAG, "callbackGameExit");
        if (logoutListener != null) {
            AppContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    logoutListener.onGameExit();
                }
            });
        }
    }

    @Override
    public int getTpUid() {
        Log.d(SDK_TAG, "getTpUid");
        return getChannelId(AppContext.getContext());
    }

    /* 查询角色信息 */
    @Override
    public void queryRoleIsBind(Context ctx, SuperRoleBindInfo info, final SuperQueryRoleBindDataListener superQueryRoleBindDataListener) {
        Log.d(SDK_TAG, "queryRoleIsBind");
        // No query is made: a non-null listener always receives queryFailed(null) on the UI
        // thread.
        if (superQueryRoleBindDataListener != null) {
            AppContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    superQueryRoleBindDataListener.queryFailed(null);
                }
            });
        }
    }

    @Override
    public void bindRole(Activity act, SuperRoleBindInfo info, final SuperRoleBindListener superRoleBindListener) {
        Log.d(SDK_TAG, "bindRole");
        // No binding is made: a non-null listener always receives bindCancel on the UI thread.
        if (superRoleBindListener != null) {
            AppContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    superRoleBindListener.bindCancel(); /* 绑定取消 */
                }
            });
        }
    }

    /* 验证绑定信息 */
    @Override
    public void checkBindValid(Activity act, SuperRoleBindInfo info, final SuperCheckBindValidListener superCheckBindValidListener) {
        Log.d(SDK_TAG, "checkBindValid");
        // No check is made: a non-null listener always receives cancle on the UI thread.
        if (superCheckBindValidListener != null) {
            AppContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    superCheckBindValidListener.cancle();  /* 验证取消, 直接取消 */
                }
            });
        }
    }

    @Override
    public void requestPermission(Activity activity, PermissionOps ops, IPermissionRequestCallback callback) {
        Log.d(SDK_TAG, "requestPermission");
        PermissionHelper.getInstance().requestPermission(activity, ops, callback);
    }

    @Override
    public void requestPermissions(Activity activity, List<PermissionOps> ops, IMultiplePermissionsRequestCallback callback) {
        Log.d(SDK_TAG, "requestPermissions");
        PermissionHelper.getInstance().requestPermissions(activity, ops, callback);
    }

    @Override
    public boolean isPermissionGranted(Context context, String permission) {
        Log.d(SDK_TAG, "isPermissionGranted");
        return PermissionHelper.isPermissionGranted(context, permission);
    }

    @Override
    public String getOAID(Context context) {
        Log.d(SDK_TAG, "getOAID");
        return AppContext.getOAID(context);
    }

    @Override
    public void showRewardVideo(Activity activity, String codeId, SuperRewardVideoListener listener) {
        // Only logs; neither this method nor loadRewardVideo calls its listener, and
        // isRewardVideoLoaded returns false for every code id.
        Log.d(SDK_TAG, "showRewardVideo() called with: activity = [" + activity + "], codeId = [" + codeId + "], listener = [" + listener + "]");
    }

    @Override
    public void loadRewardVideo(Activity activity, String codeId, final boolean playWhenLoaded, SuperRewardVideoListener listener) {
        Log.d(SDK_TAG, "loadRewardVideo() called with: activity = [" + activity + "], codeId = [" + codeId + "], playWhenLoaded = [" + playWhenLoaded + "], listener = [" + listener + "]");
    }

    @Override
    public boolean isRewardVideoLoaded(Context context, String codeId) {
        return false;
    }

    @Override
    public String getAppId(Context context) {
        // A null context falls back to the stored application context.
        Context ctx = context == null ? AppContext.getContext() : context;
        return ConfigStore.getInstance().getGlobalData(ctx).getAppId();
    }

    @Override
    public String getSdkUUID() {
        return AppContext.getSdkUUID();
    }

    @Override
    public int getSDKVersion() {
        return 483;
    }

    @Override
    public String getInitAreaId() {
        // Reads the area id from the stored InitData.
        return ConfigStore.getInstance().getInitData(AppContext.getContext()).getAreaId();
    }

    //endregion

    public void onSplashHidden(Activity activity) {
    }

    /**
     * Returns the activity from the latest login, pay, onCreate or SDK activity resume, or null
     * before any of them.
     */
    public Activity getMainActivity() {
        return mainActivity;
    }

    //region ActivityLifecycleCallbacks

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Restores only for SDK activities whose bundle carries the key written by
        // onActivitySaveInstanceState; fcmInfo is replaced even when the saved value was null.
        if (AppContext.isSdkActivity(activity) && savedInstanceState != null
                && savedInstanceState.containsKey("SUPER_IS_INIT_SUCCESS")) { // 恢复初始化状态
            initSuccess = savedInstanceState.getBoolean("SUPER_IS_INIT_SUCCESS");
            fcmInfo = (FCMInfo) savedInstanceState.getSerializable("SUPER_FCM_STATE");
            LogUtil.d(TAG, "restore state: isInitSuccess = " + initSuccess
                    + ", fcmInfo = " + fcmInfo + ", activity: " + activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // Only a true initSuccess is saved, and only for SDK activities, so a restore can bring
        // back a finished init but not a failed one.
        if (initSuccess && AppContext.isSdkActivity(activity)) { // 保存初始化状态
            outState.putBoolean("SUPER_IS_INIT_SUCCESS", initSuccess);
            // fcmInfo is stored as a Serializable and may be null.
            outState.putSerializable("SUPER_FCM_STATE", fcmInfo);
            LogUtil.d(TAG, "save state: isInitSuccess = " + initSuccess
                    + ", fcmInfo = " + fcmInfo + ", activity: " + activity);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    //endregion

}
