/*
 * Declares every call a game makes into the SDK: privacy check, init, login, pay, role data
 * reporting, logout and exit, sharing, role binding, permissions, reward videos, rewards and a
 * bonus view. It also has methods named after Activity lifecycle callbacks. Most calls that can
 * take time return void and report back through a listener or callback argument. The isHas… and
 * is… queries answer at once with a boolean. The interface itself fixes no order of calls.
 */
package cn.mibetia.supersdk.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import cn.mibetia.supersdk.open.BonusConfig;
import cn.mibetia.supersdk.open.Callback;
import cn.mibetia.supersdk.open.CollectInfo;
import cn.mibetia.supersdk.open.InitInfo;
import cn.mibetia.supersdk.open.PayInfo;
import cn.mibetia.supersdk.open.SimpleCallback;
import cn.mibetia.supersdk.open.SuperCheckBindValidListener;
import cn.mibetia.supersdk.open.SuperInitListener;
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
import cn.mibetia.supersdk.util.permission.IMultiplePermissionsRequestCallback;
import cn.mibetia.supersdk.util.permission.IPermissionRequestCallback;
import cn.mibetia.supersdk.util.permission.PermissionOps;

import java.util.List;

/**
 * 超级SDK对游戏开放的接口，由SuperSdkCore实现，SuperPlatform.getInstance()返回
 */
public interface SuperSdkApi {
    /**
     * The privacy result arrives through the SimpleCallback<Boolean>, not as a return value.
     */
    void checkPrivacy(SimpleCallback<Boolean> callback);

    void init(Activity activity, InitInfo info, SuperInitListener listener);

    void login(Activity activity, SuperLoginListener listener);

    void pay(Activity activity, PayInfo payInfo, SuperPayListener listener);

    /**
     * collectData and updateRoleData have the same parameter list, an Activity and a CollectInfo.
     */
    void collectData(Activity activity, CollectInfo roleInfo);

    void updateRoleData(Activity activity, CollectInfo roleInfo);

    void logout(Activity activity, SuperLogoutListener logoutListener);

    void exit(Activity activity);

    void switchAccount(Activity activity);

    /**
     * These boolean queries are paired by name with switchAccount, enterPlatform,
     * enterShareBoardView and entryThirdNearbyUser.
     */
    boolean isHasSwitchAccount();

    boolean isHasPlatform();

    void enterPlatform(Activity activity);

    boolean isHasShareBoard();

    boolean isHasThirdNearbyUser();

    /**
     * Both share calls take an int server id and free-form custom info besides the listener.
     * unregisterShareShake takes only a Context.
     */
    void enterShareBoardView(Context ctx, int serverId, String customInfo, SuperShareListener superShareListener);

    void registerShareShake(Context ctx, int serverId, String customInfo, SuperShareListener superShareListener);

    void unregisterShareShake(Context ctx);

    void entryThirdNearbyUser(Context ctx, SuperNearbyUserListener listener);

    void setSharePic(Bitmap bitmap);

    void setQQSharePic(String url);

    void setShareContent(String content);

    int getTpUid();

    void queryRoleIsBind(Context ctx, SuperRoleBindInfo info, SuperQueryRoleBindDataListener listener);

    void bindRole(Activity act, SuperRoleBindInfo info, SuperRoleBindListener listener);

    void checkBindValid(Activity act, SuperRoleBindInfo info, SuperCheckBindValidListener listener);

    /**
     * A single PermissionOps pairs with IPermissionRequestCallback, and a List of them pairs with
     * IMultiplePermissionsRequestCallback.
     */
    void requestPermission(Activity activity, PermissionOps ops, IPermissionRequestCallback callback);

    void requestPermissions(Activity activity, List<PermissionOps> ops, IMultiplePermissionsRequestCallback callback);

    boolean isPermissionGranted(Context context, String permission);

    String getOAID(Context context);

    /**
     * The codeId string is the common key across showRewardVideo, loadRewardVideo and
     * isRewardVideoLoaded.
     */
    void showRewardVideo(Activity activity, String codeId, SuperRewardVideoListener listener);

    void loadRewardVideo(Activity activity, String codeId, boolean playWhenLoaded, SuperRewardVideoListener listener);

    boolean isRewardVideoLoaded(Context context, String codeId);

    String getAppId(Context context);

    String getSdkUUID();

    int getSDKVersion();

    String getInitAreaId();

    /**
     * From here down to onRequestPermissionsResult, each method is named after an Activity
     * callback. onWindowFocusChanged, onActivityResult and onRequestPermissionsResult keep the
     * Activity arguments, with an Activity added to the last one. The others take a Context, and
     * onNewIntent also takes an Intent.
     */
    void onCreate(Context ctx);

    void onStart(Context ctx);

    void onRestart(Context ctx);

    void onResume(Context ctx);

    void onPause(Context ctx);

    void onStop(Context ctx);

    void onDestroy(Context ctx);

    void onNewIntent(Context ctx, Intent intent);

    void onWindowFocusChanged(boolean hasFocus);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    /**
     * The commonApi methods take untyped varargs, so the compiler checks no count or type, and
     * caller and implementation must agree on positions. commonApi3 and commonApi5 return Object,
     * commonApi4 takes a raw SimpleCallback and commonApi6 takes a Callback.
     */
    void commonApi1(Object... params);

    void commonApi2(Object... params);

    Object commonApi3(Context ctx, Object... params);

    void commonApi4(Context ctx, SimpleCallback cb, Object... params);

    Object commonApi5(Context ctx, Object... params);

    void commonApi6(Context ctx, Callback cb, Object... params);

    boolean enableReward(Context ctx);

    /**
     * Here roleId and serverId are strings, while the share methods take serverId as an int.
     */
    void checkBindReward(Activity activity, String roleId, String serverId, SuperRewardListener listener);

    void checkAuthReward(Activity activity, String roleId, String serverId, SuperRewardListener listener);

    void showBonusPoints(Activity act, BonusConfig config);
}
