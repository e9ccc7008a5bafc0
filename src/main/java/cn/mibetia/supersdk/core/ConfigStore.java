/*
 * Process-wide store for GlobalData: loaded lazily from one PrefsUtil string, changed in memory by
 * callers, and written back only when save is called. Persistence is Java serialization encoded as
 * Base64, so GlobalData and everything it holds must stay Serializable. Session, Config and
 * ChannelConfig are views built per call: Session and Config read through this store and its
 * preferences, while ChannelConfig and parts of Config read flags from ConfigReader. A null
 * Context falls back to AppContext's context.
 */
package cn.mibetia.supersdk.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import cn.mibetia.supersdk.bean.GlobalData;
import cn.mibetia.supersdk.bean.InitData;
import cn.mibetia.supersdk.bean.UserData;
import cn.mibetia.supersdk.util.LogUtil;
import cn.mibetia.supersdk.util.PrefsUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 保存GlobalData（初始化参数、用户、初始化数据），并提供SDK配置、渠道配置和会话
 */
public class ConfigStore {
    private static final String TAG = LogUtil.makeLogTag("ConfigStore");
    private static final String KEY_GLOBAL_DATA = "super_global_data";

    private static ConfigStore sInstance;

    /**
     * Null until first loaded; loadData replaces it wholesale, dropping any unsaved changes.
     */
    private GlobalData globalData;

    public static synchronized ConfigStore getInstance() {
        if (sInstance == null) {
            sInstance = new ConfigStore();
        }
        return sInstance;
    }

    public synchronized GlobalData getGlobalData(Context ctx) {
        // Loads on first access, so callers need not run loadData first; AppInitializer calls it
        // early anyway.
        if (globalData == null) {
            loadData(ctx);
        }
        return globalData;
    }

    /**
     * 从本地读取保存的GlobalData，没有时新建
     */
    public synchronized void loadData(Context ctx) {
        GlobalData data = null;
        String saved = PrefsUtil.getInstance(context(ctx)).getString(KEY_GLOBAL_DATA);
        if (!TextUtils.isEmpty(saved)) {
            try {
                // Reverses save: Base64 text back to bytes, then a single object read.
                ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(saved, Base64.NO_WRAP)));
                data = (GlobalData) in.readObject();
                in.close();
            } catch (Exception e) {
                // Corrupt or undeserializable data is logged and treated as absent.
                LogUtil.e(TAG, "loadData failed", e);
            }
        }
        // Leaves globalData non-null in every case: a fresh GlobalData replaces missing or
        // unreadable data.
        globalData = data == null ? new GlobalData() : data;
    }

    public synchronized void save(Context ctx) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            // getGlobalData loads first if needed, so a save before any load writes the stored or
            // a fresh object.
            out.writeObject(getGlobalData(ctx));
            out.close();
            PrefsUtil.getInstance(context(ctx)).putString(KEY_GLOBAL_DATA, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
        } catch (Exception e) {
            // Failures are only logged; the earlier stored string stays in place.
            LogUtil.e(TAG, "save failed", e);
        }
    }

    public UserData getUserData(Context ctx) {
        GlobalData g = getGlobalData(ctx);
        // Creates a UserData on demand so callers never get null; the new object is not persisted
        // until save runs.
        if (g.getUserData() == null) {
            g.setUserData(new UserData());
        }
        return g.getUserData();
    }

    public InitData getInitData(Context ctx) {
        return getGlobalData(ctx).getInitData();
    }

    public String getOpenId(Context ctx) {
        return getUserData(ctx).getOpenId();
    }

    public void clearUserData(Context ctx) {
        // Replaces the user with an empty one rather than null, then persists at once.
        getGlobalData(ctx).setUserData(new UserData());
        save(ctx);
    }

    /**
     * 已登录用户需要防沉迷检查
     */
    public boolean isFcmNeeded(Context ctx) {
        // openId null or "" gives false; any other openId gives true.
        return !TextUtils.isEmpty(getOpenId(ctx));
    }

    public Session getSession(Context ctx) {
        // A new view per call, holding only the context; nothing is cached.
        return new Session(context(ctx));
    }

    public Config getConfig(Context ctx) {
        return new Config(context(ctx));
    }

    public ChannelConfig getChannelConfig(Context ctx) {
        return new ChannelConfig(ConfigReader.getInstance(ctx));
    }

    private static Context context(Context ctx) {
        return ctx == null ? AppContext.getContext() : ctx;
    }

    /**
     * 会话：token为设备激活得到的令牌，payExtra为用户的支付额外参数
     */
    public class Session {
        private final Context ctx;

        Session(Context ctx) {
            this.ctx = ctx;
        }

        public String getToken() {
            // Same preference key as AppContext's activation key, written here as a literal.
            return PrefsUtil.getInstance(ctx).getString("SuperSdkActivation");
        }

        public String getPayExtra() {
            return getUserData(ctx).getPayExtra();
        }
    }

    /**
     * SDK配置：安全秘钥、沙盒环境、原生支付、客服电话
     */
    public class Config {
        private final Context ctx;

        Config(Context ctx) {
            this.ctx = ctx;
        }

        public String getAppId() {
            return getGlobalData(ctx).getAppId();
        }

        public boolean isSandbox() {
            return getGlobalData(ctx).isDebugMode();
        }

        public boolean isNativeEnabled() {
            // The value is read as text and parsed, so only true in any letter case enables it; a
            // missing key gives false.
            return Boolean.parseBoolean(ConfigReader.getInstance(ctx).getString("native_pay"));
        }

        public String getServicePhone() {
            return ConfigReader.getInstance(ctx).getString("service_phone");
        }

        public SecurityConfig getSecurityConfig() {
            // A missing key gives an empty encryption key.
            return new SecurityConfig(ConfigReader.getInstance(ctx).getString("security_key"));
        }
    }

    public static class SecurityConfig {
        private final String encryptKey;

        SecurityConfig(String encryptKey) {
            this.encryptKey = encryptKey;
        }

        public String getEncryptKey() {
            return encryptKey;
        }
    }

    /**
     * 渠道配置开关
     */
    public static class ChannelConfig {
        private final ConfigReader reader;

        ChannelConfig(ConfigReader reader) {
            this.reader = reader;
        }

        public boolean isAccountFlagEnabled() {
            // Each flag here is false unless its config value reads true, ignoring case.
            return Boolean.parseBoolean(reader.getString("account_flag"));
        }

        public boolean isDownloadReportEnabled() {
            return Boolean.parseBoolean(reader.getString("download_report"));
        }

        public boolean isLoginUidReportEnabled() {
            return Boolean.parseBoolean(reader.getString("login_uid_report"));
        }
    }
}
