/*
 * Reuses the empty-payload parsing of AccountActionRequest and only supplies its own log tag.
 */
package cn.mibetia.supersdk.api;

import cn.mibetia.supersdk.util.LogUtil;

/**
 * 腾讯支付提交（120040），无返回数据
 */
class TxPayRequest extends AccountActionRequest {
    private static final String TAG = LogUtil.makeLogTag("TxPayRequest");

    TxPayRequest(int requestCode) {
        super(requestCode);
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }
}
