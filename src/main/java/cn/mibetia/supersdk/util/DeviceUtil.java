/*
 * Collects device and environment values for the SDK. The identifier getters catch every Throwable
 * and return "", covering a missing permission or service. The device code is created once and
 * cached in PrefsUtil, so later calls return the stored value. Connection type comes from
 * NetworkUtils' active network.
 */
package cn.mibetia.supersdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.Locale;
import java.util.UUID;

/**
 * 设备信息；无权限或取不到时返回空串
 */
public class DeviceUtil {

    /** 设备码：ANDROID_ID，取不到时为本机保存的随机ID */
    public static String getDeviceCode(Context context) {
        PrefsUtil prefs = PrefsUtil.getInstance(context);
        // PrefsUtil returns "" for a missing key, which is what the length check below relies on.
        String code = prefs.getString("device_code");
        if (code.length() == 0) {
            code = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (code == null || code.length() == 0) {
                // When ANDROID_ID is null or empty, a random UUID with its dashes removed is used
                // instead, giving 32 hex characters.
                code = UUID.randomUUID().toString().replace("-", "");
            }
            // Whichever value was chosen is saved, so the code stays stable even if ANDROID_ID
            // later becomes readable or changes.
            prefs.putString("device_code", code);
        }
        return code;
    }

    @SuppressWarnings("deprecation")
    public static String getImei(Context context) {
        try {
            // A null TelephonyManager or a SecurityException both end in the catch and give "". A
            // null ID from the platform becomes "" through normalizeId.
            return StringUtil.normalizeId(((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId());
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getImsi(Context context) {
        try {
            return StringUtil.normalizeId(((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId());
        } catch (Throwable e) {
            return "";
        }
    }

    @SuppressWarnings("deprecation")
    public static String getMac(Context context) {
        try {
            // Any null in the chain, such as no WifiManager or no connection info, throws inside
            // the try and yields "".
            return StringUtil.normalizeId(((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress());
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getPlatform() {
        return "android";
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /** wifi / mobile / none */
    public static String getConnectType(Context context) {
        NetworkInfo info = NetworkUtils.getActiveNetwork(context);
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Any connected type other than Wi-Fi is reported as "mobile", including types such as
        // Ethernet.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Width and height follow the current orientation, giving for example "1080x2340" in
        // portrait or "2340x1080" in landscape.
        return dm.widthPixels + "x" + dm.heightPixels;
    }
}
