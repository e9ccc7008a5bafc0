package cn.mibetia.supersdk.util.oaid;

import android.app.Activity;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import cn.mibetia.supersdk.bean.DeviceIdInfo;
import cn.mibetia.supersdk.core.AppContext;
import cn.mibetia.supersdk.open.SimpleCallback;

import java.util.UUID;

/**
 * Stands in for an OAID provider (none on this device): the device id is ANDROID_ID, or a UUID
 * kept in prefs when there is none. Answered on the UI thread.
 */
public class OaidHelper {

    public void requestOaid(final Activity activity, final SimpleCallback<DeviceIdInfo> callback) {
        String id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            SharedPreferences prefs = activity.getSharedPreferences("SuperSdkDeviceUUID", 0);
            id = prefs.getString("uuid", null);
            if (id == null) {
                id = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("uuid", id).apply();
            }
        }
        final DeviceIdInfo info = new DeviceIdInfo(id);
        AppContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.callback(info);
            }
        });
    }
}
