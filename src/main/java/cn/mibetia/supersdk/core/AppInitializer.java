package cn.mibetia.supersdk.core;

import android.content.Context;

/**
 * Called from SuperSdkCore.onCreate: loads the stored SDK data before anything else reads it.
 */
public class AppInitializer {
    private static final AppInitializer sInstance = new AppInitializer();

    public static AppInitializer getInstance() {
        return sInstance;
    }

    public void init(Context ctx) {
        ConfigStore.getInstance().loadData(ctx);
    }
}
