/*
 * Chooses the server base address from the SDK config file. The test host is used when the config
 * is in sandbox or GlobalData is in debug mode; otherwise the formal host is used.
 */
package cn.mibetia.supersdk.api;

import android.content.Context;

import cn.mibetia.supersdk.core.ConfigReader;
import cn.mibetia.supersdk.core.ConfigStore;

/**
 * 接口地址：SDK配置文件中的host_test（沙盒或调试模式）和host_formal
 */
class HostProvider {

    static String getHost(Context context, int requestCode) {
        return getHost(context, ConfigStore.getInstance().getConfig(context).isSandbox(),
                ConfigStore.getInstance().getGlobalData(context).isDebugMode());
    }

    static String getHost(Context context, boolean sandbox, boolean debug) {
        // Example: sandbox false and debug true reads the key host_test; both false reads
        // host_formal.
        return ConfigReader.getInstance(context).getString(sandbox || debug ? "host_test" : "host_formal");
    }
}
