/*
 * Reuses the empty-payload parsing of AccountActionRequest and only supplies its own log tag.
 */
package cn.mibetia.supersdk.api;

import cn.mibetia.supersdk.util.LogUtil;

/**
 * 应用内支付结果提交（120044），无返回数据
 */
class IapVerifyRequest extends AccountActionRequest {
    private static final String TAG = LogUtil.makeLogTag("IapVerifyRequest");

    IapVerifyRequest(int requestCode) {
        super(requestCode);
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }
}
