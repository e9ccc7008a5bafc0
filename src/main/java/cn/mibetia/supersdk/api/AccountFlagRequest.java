/*
 * Reuses the empty-payload parsing of AccountActionRequest and differs only in its own log tag, so
 * its log lines can be told apart.
 */
package cn.mibetia.supersdk.api;

import cn.mibetia.supersdk.util.LogUtil;

/**
 * 账号标记开关（210001），无返回数据
 */
class AccountFlagRequest extends AccountActionRequest {
    private static final String TAG = LogUtil.makeLogTag("AccountFlagRequest");

    AccountFlagRequest(int requestCode) {
        super(requestCode);
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }
}
