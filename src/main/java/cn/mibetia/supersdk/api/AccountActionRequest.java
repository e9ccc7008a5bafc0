/*
 * Base class for requests whose reply carries no payload. parseResponse ignores the JSON and
 * yields null, so callers learn only whether the request succeeded or failed. Several subclasses
 * reuse it and change nothing but the log tag.
 */
package cn.mibetia.supersdk.api;

import cn.mibetia.supersdk.util.LogUtil;
import org.json.JSONObject;

/**
 * 账号相关上报与操作（303001/303002/303004/303005），无返回数据
 */
class AccountActionRequest extends BaseRequest<Void> {
    private static final String TAG = LogUtil.makeLogTag("AccountActionRequest");

    AccountActionRequest(int requestCode) {
        super(requestCode);
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected Void parseResponse(JSONObject json) throws Exception {
        return null;
    }
}
