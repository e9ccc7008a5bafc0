/*
 * Parses the role report reply into a RoleResult whose only content is the extraparams object,
 * flattened into a map from string to string.
 */
package cn.mibetia.supersdk.api;

import cn.mibetia.supersdk.bean.RoleResult;
import cn.mibetia.supersdk.util.LogUtil;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import org.json.JSONObject;

/**
 * 角色上报（120034），extraparams含角色首次上报的createtime
 */
class CollectRequest extends BaseRequest<RoleResult> {
    private static final String TAG = LogUtil.makeLogTag("CollectRequest");


    CollectRequest(int requestCode) {
        super(requestCode);
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected RoleResult parseResponse(JSONObject json) throws Exception {
        Map<String, String> extras = new HashMap<String, String>();
        // optJSONObject gives null when extraparams is absent or is not an object, and in that
        // case the result carries an empty map rather than null.
        JSONObject params = json.optJSONObject("extraparams");
        if (params != null) {
            Iterator<String> keys = params.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString turns values that are not strings into text, so a number 5 becomes "5"
                // and a nested object becomes its JSON text.
                extras.put(key, params.optString(key));
            }
        }
        RoleResult data = new RoleResult();
        data.setExtraParams(extras);
        return data;
    }
}
