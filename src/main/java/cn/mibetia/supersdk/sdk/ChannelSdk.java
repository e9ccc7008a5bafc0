/*
 * Contract a channel implementation fulfils for the SDK. It covers the account flow (init, login,
 * logout, switch, exit), payment, role reporting, capability flags, sharing, nearby users, ID
 * verification, rewards and generic commonApi hooks. It also forwards Activity lifecycle and
 * result events. Listener-based methods report back through the interfaces in the open package
 * rather than through return values.
 */
package cn.mibetia.supersdk.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import cn.mibetia.supersdk.channel.open.ChannelType;
import cn.mibetia.supersdk.channel.open.VerifyResult;
import cn.mibetia.supersdk.open.BonusConfig;
import cn.mibetia.supersdk.open.Callback;
import cn.mibetia.supersdk.open.CollectInfo;
import cn.mibetia.supersdk.open.InitInfo;
import cn.mibetia.supersdk.open.PayInfo;
import cn.mibetia.supersdk.open.SimpleCallback;
import cn.mibetia.supersdk.open.SuperInitListener;
import cn.mibetia.supersdk.open.SuperLoginListener;
import cn.mibetia.supersdk.open.SuperLogoutListener;
import cn.mibetia.supersdk.open.SuperNearbyUserListener;
import cn.mibetia.supersdk.open.SuperPayListener;
import cn.mibetia.supersdk.open.SuperRewardListener;
import cn.mibetia.supersdk.open.SuperShareListener;

/**
 * 渠道SDK接口，渠道实现类 cn.mibetia.supersdk.channel.SuperThirdSdk 按类名加载
 */
public interface ChannelSdk {
    void init(Activity activity, InitInfo initInfo, SuperInitListener listener);

    void login(Activity activity, SuperLoginListener listener);

    void pay(Activity activity, PayInfo payInfo, SuperPayListener listener);

    /**
     * Returns channel-specific extra text for the given payment.
     */
    String getChannelPayExtra(Activity activity, PayInfo payInfo);

    void collectData(Activity activity, CollectInfo roleInfo);

    void updateRoleData(Activity activity, CollectInfo roleInfo);

    /**
     * Its answer is the same kind of flag that UnionLoginHelper.collectRoleInfo takes as
     * needEwRoleInfo.
     */
    boolean needEwRoleInfo();

    void logout(Activity activity, SuperLogoutListener listener);

    void exit(Activity activity);

    void switchAccount(Activity activity);

    void enterPlatform(Activity activity);

    /**
     * These is/has flags say whether the channel offers the matching switch-account, platform,
     * float, share and nearby-user features.
     */
    boolean isHasSwitchAccount();

    boolean isHasPlatform();

    boolean isSupportFloat();

    boolean isHasShareBoard();

    boolean isHasThirdNearbyUser();

    void enterShareBoardView(Context ctx, int serverId, String customInfo, SuperShareListener listener);

    void registerShareShake(Context ctx, int serverId, String customInfo, SuperShareListener listener);

    void unregisterShareShake(Context ctx);

    void entryThirdNearbyUser(Context ctx, SuperNearbyUserListener listener);

    void setSharePic(Bitmap bitmap);

    void setQQSharePic(String url);

    void setShareContent(String content);

    int getThirdPartnerId(Context ctx);

    ChannelType getChannelType();

    String getChannelSdkVersionCode();

    String getChannelSdkVersionName();

    /**
     * The packet id methods give a direct value, whether to read the id from a file, and that
     * file's name.
     */
    String getChannelPacketId(Context ctx);

    boolean isReadChannelPacketIdFromFile(Context ctx);

    String getChannelPacketIdFileName(Context ctx);

    boolean isChannelSupportIDVerify(Context ctx);

    /**
     * The ID verification result arrives through the SimpleCallback as a VerifyResult.
     */
    void doChannelIDVerify(Context ctx, SimpleCallback<VerifyResult> cb);

    boolean enableReward(Context ctx);

    void checkBindReward(Activity activity, String roleId, String serverId, SuperRewardListener listener);

    void checkAuthReward(Activity activity, String roleId, String serverId, SuperRewardListener listener);

    void showBonusPoints(Activity act, BonusConfig config);

    /**
     * Untyped hooks: arguments and return values are Object varargs, so caller and channel must
     * agree on their order and types.
     */
    void commonApi1(Object... params);

    void commonApi2(Object... params);

    Object commonApi3(Context ctx, Object... params);

    /**
     * The callback parameters here use the raw SimpleCallback and Callback types.
     */
    void commonApi4(Context ctx, SimpleCallback cb, Object... params);

    Object commonApi5(Context ctx, Object... params);

    void commonApi6(Context ctx, Callback cb, Object... params);

    /**
     * The lifecycle methods mirror the Activity callbacks of the same names and receive a Context.
     */
    void onCreate(Context ctx);

    void onStart(Context ctx);

    void onRestart(Context ctx);

    void onResume(Context ctx);

    void onPause(Context ctx);

    void onStop(Context ctx);

    void onDestroy(Context ctx);

    void onNewIntent(Context ctx, Intent intent);

    /**
     * Activity results and permission results are forwarded with the same arguments Android
     * delivers.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
