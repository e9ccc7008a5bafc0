/*
 * Static state shared across the SDK: the application Context, the main Activity and a lazily
 * created main-thread Handler, plus helpers that read activation and device values through
 * PrefsUtil. Init parameters fall back to Manifest meta-data when the caller passes nothing.
 * setContext must run before methods that use sContext implicitly, such as getSdkUUID and getOAID
 * with a null argument.
 */
package cn.mibetia.supersdk.core;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.mibetia.supersdk.util.HashUtil;
import cn.mibetia.supersdk.util.LogUtil;
import cn.mibetia.supersdk.util.MetaDataUtil;
import cn.mibetia.supersdk.util.PrefsUtil;

import java.io.InputStream;
import java.util.Scanner;
import java.util.UUID;

/**
 * SDK全局上下文：Context、主线程、主Activity、激活状态、设备标识和初始化参数的取值
 */
public class AppContext {
    private static final String TAG = LogUtil.makeLogTag("AppContext");
    private static final String KEY_ACTIVATION = "SuperSdkActivation";
    private static final String KEY_DEVICE_ID = "super_device_id";
    private static final String KEY_SDK_UUID = "super_sdk_uuid";

    private static Context sContext;
    private static Activity sMainActivity;
    private static Handler sMainHandler;

    public static Context getContext() {
        return sContext;
    }

    public static void setContext(Context context) {
        // Keeps the application context rather than the passed one, so holding it statically does
        // not keep an Activity alive.
        sContext = context == null ? null : context.getApplicationContext();
    }

    public static synchronized Handler getMainHandler() {
        // Created on first use; synchronized so two threads cannot each build one.
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }

    public static void runOnUiThread(Runnable runnable) {
        // Always posts, even from the main thread, so the runnable runs later instead of inline.
        getMainHandler().post(runnable);
    }

    public static Activity getMainActivity() {
        return sMainActivity;
    }

    public static void setMainActivity(Activity activity) {
        sMainActivity = activity;
    }

    /**
     * 设备激活后保存了会话令牌
     */
    public static boolean isActivated(Context ctx) {
        // True for any non-empty stored activation token; ConfigStore.Session.getToken reads the
        // same preference key.
        return !TextUtils.isEmpty(PrefsUtil.getInstance(ctx).getString(KEY_ACTIVATION));
    }

    /**
     * 激活接口的加解密秘钥：signKey的md5的后16位
     */
    public static String getSecretKey(Context ctx) {
        // Takes characters 16 to 31 of the md5 string; a result shorter than 32 characters makes
        // substring throw.
        return HashUtil.md5(ConfigStore.getInstance().getGlobalData(ctx).getSignKey()).substring(16, 32);
    }

    public static void saveDeviceId(Context ctx, String deviceId) {
        PrefsUtil.getInstance(ctx).putString(KEY_DEVICE_ID, deviceId);
    }

    public static String getDeviceId(Context ctx) {
        return PrefsUtil.getInstance(ctx).getString(KEY_DEVICE_ID);
    }

    public static String getOAID(Context ctx) {
        // Returns the stored device id, not a separately read identifier; a null ctx falls back to
        // the stored application context.
        return getDeviceId(ctx == null ? sContext : ctx);
    }

    /**
     * 调用方没有传入时，取Manifest中meta-data配置的值
     */
    public static String resolveAppId(Context ctx, String appId) {
        // Null and empty both fall back to meta-data; the signKey and packetId resolvers below
        // follow the same rule with their own keys.
        return TextUtils.isEmpty(appId) ? MetaDataUtil.getString(ctx, "SUPERSDK_APP_ID") : appId;
    }

    public static String resolveSignKey(Context ctx, String signKey) {
        return TextUtils.isEmpty(signKey) ? MetaDataUtil.getString(ctx, "SUPERSDK_SIGN_KEY") : signKey;
    }

    public static String resolvePacketId(Context ctx, String packetId) {
        return TextUtils.isEmpty(packetId) ? MetaDataUtil.getString(ctx, "SUPERSDK_PACKET_ID") : packetId;
    }

    /**
     * 0 为测试环境
     */
    public static boolean resolveDebugMode(Context ctx, int debugMode) {
        // ctx is unused; 0 returns true, and 1 or any other value returns false.
        return debugMode == 0;
    }

    public static String getDeviceInfo(Context ctx) {
        // Result has the shape manufacturer|model|release.
        return Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.VERSION.RELEASE;
    }

    public static synchronized String getSdkUUID() {
        // Generated once and persisted, so later calls and restarts return the same value;
        // synchronized so concurrent first calls agree.
        String uuid = PrefsUtil.getInstance(sContext).getString(KEY_SDK_UUID);
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            PrefsUtil.getInstance(sContext).putString(KEY_SDK_UUID, uuid);
        }
        return uuid;
    }

    /**
     * 从assets中的渠道包ID文件读取，读取失败返回null
     */
    public static String readChannelPacketIdFile(Context ctx, String fileName) {
        try {
            InputStream in = ctx.getAssets().open(fileName);
            // The \A delimiter makes next() return the whole stream as one token; an empty file
            // gives null.
            Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
            String id = scanner.hasNext() ? scanner.next().trim() : null;
            in.close();
            return id;
        } catch (Exception e) {
            LogUtil.w(TAG, "readChannelPacketIdFile: " + fileName + " " + e);
            return null;
        }
    }

    /**
     * 接入SDK的游戏Activity（SDK自己的界面除外）
     */
    public static boolean isSdkActivity(Activity activity) {
        // True only for a non-null activity whose class lies outside the cn.mibetia.supersdk
        // package tree.
        return activity != null && !activity.getClass().getName().startsWith("cn.mibetia.supersdk.");
    }

    public static boolean isTagAllowed(String tag) {
        // Allows every tag.
        return true;
    }
}
