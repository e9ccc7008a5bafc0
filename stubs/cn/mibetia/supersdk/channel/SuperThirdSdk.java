/*
 * login keeps its listener so that switchAccount can rerun the channel login and report
 * onSwitchAccountSuccess instead; before any login, switchAccount does nothing. The pay outcome
 * comes from a static flag, so one call to setPayResultForTest holds for every instance until it
 * is set again. Unsupported features answer through AppContext.runOnUiThread rather than inside
 * the call.
 */
package cn.mibetia.supersdk.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.mibetia.supersdk.channel.open.ChannelType;
import cn.mibetia.supersdk.channel.open.SuperUnionLoginListener;
import cn.mibetia.supersdk.channel.open.VerifyResult;
import cn.mibetia.supersdk.core.AppContext;
import cn.mibetia.supersdk.core.ConfigReader;
import cn.mibetia.supersdk.core.SuperSdkCore;
import cn.mibetia.supersdk.open.BonusConfig;
import cn.mibetia.supersdk.open.Callback;
import cn.mibetia.supersdk.open.CollectInfo;
import cn.mibetia.supersdk.open.InitInfo;
import cn.mibetia.supersdk.open.PayInfo;
import cn.mibetia.supersdk.open.SimpleCallback;
import cn.mibetia.supersdk.open.SuperInitListener;
import cn.mibetia.supersdk.open.SuperLogin;
import cn.mibetia.supersdk.open.SuperLoginListener;
import cn.mibetia.supersdk.open.SuperLogoutListener;
import cn.mibetia.supersdk.open.SuperNearbyUserListener;
import cn.mibetia.supersdk.open.SuperPayListener;
import cn.mibetia.supersdk.open.SuperRewardListener;
import cn.mibetia.supersdk.open.SuperShareListener;
import cn.mibetia.supersdk.sdk.ChannelSdk;
import cn.mibetia.supersdk.util.LogUtil;
import cn.mibetia.supersdk.util.ResourceUtil;

import java.util.UUID;

/**
 * Stand-in for the channel (sign-in and billing) SDK that real builds load by this class name.
 * Sign-in: one channel user per install (id kept in prefs), turned into a server user by union
 * login. Billing: answers unpaid unless a test sets it to pay. Flags and channel id come from the
 * SDK config asset; share, nearby, reward, bonus, commonApi and ID verify are not supported.
 */
public class SuperThirdSdk implements ChannelSdk {
    private static final String TAG = LogUtil.makeLogTag("SuperThirdSdk");
    private static boolean payResultForTest;
    private SuperLoginListener loginListener;

    public static void setPayResultForTest(boolean paid) {
        payResultForTest = paid;
    }

    private static String config(String key) {
        return ConfigReader.getInstance(AppContext.getContext()).getString(key);
    }

    private static boolean flag(String key, boolean def) {
        String v = config(key);
        return TextUtils.isEmpty(v) ? def : Boolean.parseBoolean(v);
    }

    private static String notSupported() {
        return ResourceUtil.getString(AppContext.getContext(), "super_channel_not_support");
    }

    @Override
    public void init(Activity activity, InitInfo initInfo, SuperInitListener listener) {
        listener.onSuccess();
    }

    @Override
    public void login(Activity activity, SuperLoginListener listener) {
        loginListener = listener;
        channelLogin(activity, false);
    }

    private void channelLogin(Activity activity, final boolean switched) {
        SharedPreferences prefs = activity.getSharedPreferences("super_channel_stub", Context.MODE_PRIVATE);
        String uid = prefs.getString("channel_uid", "");
        if (TextUtils.isEmpty(uid)) {
            uid = "cu" + UUID.randomUUID().toString().replace("-", "").substring(0, 14);
            prefs.edit().putString("channel_uid", uid).apply();
        }
        SuperLogin user = new SuperLogin();
        user.setOpenId(uid);
        user.setUn(uid);
        user.setNick(uid);
        user.setToken(UUID.randomUUID().toString().replace("-", ""));
        user.setTimestamp(System.currentTimeMillis() / 1000);
        user.setExtendParam("");
        user.setBirthday("");
        final SuperLoginListener listener = loginListener;
        SuperSdkCore.getInstance().unionLogin(activity, user, new SuperUnionLoginListener() {
            @Override
            public void onSuccess(SuperLogin login) {
                if (switched) {
                    listener.onSwitchAccountSuccess(login);
                } else {
                    listener.onLoginSuccess(login);
                }
            }

            @Override
            public void onFail(String msg) {
                listener.onLoginFail(msg);
            }
        });
    }

    @Override
    public void switchAccount(Activity activity) {
        if (loginListener != null) {
            channelLogin(activity, true);
        }
    }

    @Override
    public void logout(Activity activity, SuperLogoutListener listener) {
        listener.onGamePopExitDialog();
    }

    @Override
    public void exit(Activity activity) {
    }

    @Override
    public void pay(Activity activity, PayInfo payInfo, SuperPayListener listener) {
        if (payResultForTest) {
            listener.onComplete();
        } else {
            listener.onFail(ResourceUtil.getString(activity, "super_channel_unpaid"));
        }
    }

    @Override
    public String getChannelPayExtra(Activity activity, PayInfo payInfo) {
        return "";
    }

    @Override
    public void collectData(Activity activity, CollectInfo roleInfo) {
        LogUtil.i(TAG, "collectData: type=" + roleInfo.getDataType() + ", extras=" + roleInfo.getExtraParams());
    }

    @Override
    public void updateRoleData(Activity activity, CollectInfo roleInfo) {
        collectData(activity, roleInfo);
    }

    @Override
    public boolean needEwRoleInfo() {
        return flag("need_ew_role_info", false);
    }

    @Override
    public void enterPlatform(Activity activity) {
        LogUtil.i(TAG, "enterPlatform");
    }

    @Override
    public boolean isHasSwitchAccount() {
        return flag("has_switch_account", true);
    }

    @Override
    public boolean isHasPlatform() {
        return flag("has_platform", true);
    }

    @Override
    public boolean isSupportFloat() {
        return flag("support_float", false);
    }

    @Override
    public boolean isHasShareBoard() {
        return false;
    }

    @Override
    public boolean isHasThirdNearbyUser() {
        return false;
    }

    @Override
    public void enterShareBoardView(Context ctx, int serverId, String customInfo, final SuperShareListener listener) {
        registerShareShake(ctx, serverId, customInfo, listener);
    }

    @Override
    public void registerShareShake(Context ctx, int serverId, String customInfo, final SuperShareListener listener) {
        AppContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onFail(notSupported());
            }
        });
    }

    @Override
    public void unregisterShareShake(Context ctx) {
    }

    @Override
    public void entryThirdNearbyUser(Context ctx, final SuperNearbyUserListener listener) {
        AppContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onFail(notSupported());
            }
        });
    }

    @Override
    public void setSharePic(Bitmap bitmap) {
    }

    @Override
    public void setQQSharePic(String url) {
    }

    @Override
    public void setShareContent(String content) {
    }

    @Override
    public int getThirdPartnerId(Context ctx) {
        String id = config("channel_id");
        return TextUtils.isEmpty(id) ? 0 : Integer.parseInt(id);
    }

    @Override
    public ChannelType getChannelType() {
        return ChannelType.NORMAL;
    }

    @Override
    public String getChannelSdkVersionCode() {
        return "1";
    }

    @Override
    public String getChannelSdkVersionName() {
        return "1.0";
    }

    @Override
    public String getChannelPacketId(Context ctx) {
        return config("channel_packet_id");
    }

    @Override
    public boolean isReadChannelPacketIdFromFile(Context ctx) {
        return flag("read_channel_packet_id_from_file", false);
    }

    @Override
    public String getChannelPacketIdFileName(Context ctx) {
        return config("channel_packet_id_file");
    }

    @Override
    public boolean isChannelSupportIDVerify(Context ctx) {
        return false;
    }

    @Override
    public void doChannelIDVerify(Context ctx, final SimpleCallback<VerifyResult> cb) {
        AppContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cb.callback(new VerifyResult(false, notSupported()));
            }
        });
    }

    @Override
    public boolean enableReward(Context ctx) {
        return false;
    }

    @Override
    public void checkBindReward(Activity activity, String roleId, String serverId, final SuperRewardListener listener) {
        AppContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onFail(notSupported());
            }
        });
    }

    @Override
    public void checkAuthReward(Activity activity, String roleId, String serverId, SuperRewardListener listener) {
        checkBindReward(activity, roleId, serverId, listener);
    }

    @Override
    public void showBonusPoints(Activity act, BonusConfig config) {
    }

    @Override
    public void commonApi1(Object... params) {
    }

    @Override
    public void commonApi2(Object... params) {
    }

    @Override
    public Object commonApi3(Context ctx, Object... params) {
        return null;
    }

    @Override
    public void commonApi4(Context ctx, final SimpleCallback cb, Object... params) {
        AppContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cb.callback(null);
            }
        });
    }

    @Override
    public Object commonApi5(Context ctx, Object... params) {
        return null;
    }

    @Override
    public void commonApi6(Context ctx, final Callback cb, Object... params) {
        AppContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cb.onFail(-1, notSupported());
            }
        });
    }

    @Override
    public void onCreate(Context ctx) {
    }

    @Override
    public void onStart(Context ctx) {
    }

    @Override
    public void onRestart(Context ctx) {
    }

    @Override
    public void onResume(Context ctx) {
    }

    @Override
    public void onPause(Context ctx) {
    }

    @Override
    public void onStop(Context ctx) {
    }

    @Override
    public void onDestroy(Context ctx) {
    }

    @Override
    public void onNewIntent(Context ctx, Intent intent) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }
}
