package cn.mibetia.supersdk.util.oaid;

import android.app.Activity;

import cn.mibetia.supersdk.bean.DeviceIdInfo;
import cn.mibetia.supersdk.core.AppContext;
import cn.mibetia.supersdk.open.SimpleCallback;
import cn.mibetia.supersdk.util.DeviceUtil;

/**
 * Stands in for an OAID provider (none on this device): the device id is the device code
 * ({@link DeviceUtil#getDeviceCode}). Answered on the UI thread.
 */
public class OaidHelper {

    public void requestOaid(final Activity activity, final SimpleCallback<DeviceIdInfo> callback) {
        final DeviceIdInfo info = new DeviceIdInfo(DeviceUtil.getDeviceCode(activity));
        AppContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.callback(info);
            }
        });
    }
}
