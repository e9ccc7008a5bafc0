/*
 * Lazily created singleton over one JSON asset: the constructor reads the whole file once, and
 * every getter answers from that in-memory object. A missing or malformed file is logged and
 * leaves an empty object, so string lookups return "" and flags return false.
 */
package cn.mibetia.supersdk.core;

import android.content.Context;

import cn.mibetia.supersdk.util.LogUtil;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

/**
 * 读取SDK配置文件 assets/supersdk_config.json（闪屏、浮标、隐私、初始化失败弹窗、退出清理、切换提示、权限和提示开关）
 */
public class ConfigReader {
    private static final String TAG = LogUtil.makeLogTag("ConfigReader");
    private static final String CONFIG_FILE = "supersdk_config.json";

    private static ConfigReader sInstance;

    /**
     * Starts empty so a failed read still leaves every lookup usable.
     */
    private JSONObject config = new JSONObject();

    private ConfigReader(Context ctx) {
        try {
            InputStream in = ctx.getAssets().open(CONFIG_FILE);
            Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
            // An empty file parses as {}.
            config = new JSONObject(scanner.hasNext() ? scanner.next() : "{}");
            in.close();
        } catch (Exception e) {
            LogUtil.e(TAG, "read " + CONFIG_FILE + " failed", e);
        }
    }

    /**
     * ctx为null时使用AppContext中的Context
     */
    public static synchronized ConfigReader getInstance(Context ctx) {
        if (sInstance == null) {
            // The first caller's context decides which assets are read; ctx arguments on later
            // calls are ignored.
            sInstance = new ConfigReader(ctx == null ? AppContext.getContext() : ctx.getApplicationContext());
        }
        return sInstance;
    }

    public String getString(String key) {
        // A missing key gives "" rather than null, so callers that run Boolean.parseBoolean on it
        // get false.
        return config.optString(key, "");
    }

    public boolean isSplashEnabled() {
        // optBoolean is false for a missing key and also accepts the string "true".
        return config.optBoolean("splash");
    }

    public boolean isFloatEnabled() {
        return config.optBoolean("float");
    }

    public boolean isShowInitFailDialog() {
        return config.optBoolean("init_fail_dialog");
    }

    public boolean isClearDataOnExit() {
        return config.optBoolean("clear_on_exit");
    }

    public boolean isAllowGameSwitchNotice() {
        return config.optBoolean("game_switch_notice");
    }

    public boolean isStorageRequired() {
        return config.optBoolean("storage_required");
    }

    public boolean isPhoneRequired() {
        return config.optBoolean("phone_required");
    }

    public boolean isTipsEnabled() {
        return config.optBoolean("permission_tips");
    }

    public boolean isPptOpen() {
        return config.optBoolean("ppt_open");
    }
}
