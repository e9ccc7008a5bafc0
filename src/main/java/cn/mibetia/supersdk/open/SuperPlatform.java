package cn.mibetia.supersdk.open;

import cn.mibetia.supersdk.core.SuperSdkCore;
import cn.mibetia.supersdk.sdk.SuperSdkApi;

/**
 * The game's entry point: hands out the SDK's API.
 */
public class SuperPlatform {

    public static SuperSdkApi getInstance() {
        return SuperSdkCore.getInstance();
    }
}
