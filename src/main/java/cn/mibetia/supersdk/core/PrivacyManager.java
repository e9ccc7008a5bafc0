package cn.mibetia.supersdk.core;

import android.text.TextUtils;

import cn.mibetia.supersdk.open.SimpleCallback;
import cn.mibetia.supersdk.util.LogUtil;

/**
 * 隐私协议检查: keeps the game's callback and answers it on the UI thread through PrivacyNotifier.
 */
public class PrivacyManager {
    private static final String TAG = LogUtil.makeLogTag("Privacy");
    private static final PrivacyManager sInstance = new PrivacyManager();
    private static SimpleCallback<Boolean> sCallback;

    public static PrivacyManager getInstance() {
        return sInstance;
    }

    static SimpleCallback<Boolean> getCallback() {
        return sCallback;
    }

    public void checkPrivacy(SimpleCallback<Boolean> callback) {
        LogUtil.d(TAG, "checkPrivacy: " + callback);
        if (callback == null) return;
        sCallback = callback;
        AppContext.runOnUiThread(new PrivacyNotifier(this));
    }

    /** 隐私协议版本 (config asset "ppt_version"), sent with init as pptversion. */
    public int getPptVersion() {
        String version = ConfigReader.getInstance(AppContext.getContext()).getString("ppt_version");
        return TextUtils.isEmpty(version) ? 0 : Integer.parseInt(version);
    }
}
