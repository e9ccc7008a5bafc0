/*
 * Polls the server for the payment state of one order, reusing the retry hooks inherited from
 * BaseRequest instead of running a loop of its own. Each reply is parsed into a PayResult and
 * logged together with the inherited retryCount. getMaxRetries, shouldRetry and retry adjust the
 * inherited retry path: how many checks are allowed, which errors lead to another check, and the
 * wait before each one.
 */
package cn.mibetia.supersdk.api;

import cn.mibetia.supersdk.channel.open.PayResult;
import cn.mibetia.supersdk.open.ExError;
import cn.mibetia.supersdk.util.JsonUtil;
import cn.mibetia.supersdk.util.LogUtil;
import cn.mibetia.supersdk.util.TaskUtil;
import cn.mibetia.supersdk.util.net.HttpRequest;

import org.json.JSONObject;

/**
 * 订单支付结果（120042）：未支付时每隔interval毫秒再查，最多查询checkCount次，最后一次的结果原样返回
 */
class PayResultRequest extends BaseRequest<PayResult> {
    private static final String TAG = LogUtil.makeLogTag("PayResultRequest");
    private final String order;
    private final int checkCount;
    private final long interval;

    PayResultRequest(int requestCode, String order, int checkCount, long interval) {
        super(requestCode);
        this.order = order;
        this.checkCount = checkCount;
        this.interval = interval;
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected PayResult parseResponse(JSONObject json) throws Exception {
        PayResult data = new PayResult();
        data.setOrderNum(JsonUtil.getString(json, "ordernum"));
        data.setPayStatus(JsonUtil.getInt(json, "paystatus"));
        data.setPayBill(JsonUtil.getInt(json, "paybill"));
        // Logs progress as retryCount out of checkCount, for example "check 1/3", along with the
        // pay status.
        LogUtil.d(TAG, "%sorder %s, check %d/%d, status %d", getLogPrefix(), order, retryCount, checkCount, data.getPayStatus());
        return data;
    }

    /**
     * 未支付且还能再查时返回失败的结果；失败的错误码取原返回的status(200)，由shouldRetry识别后重查
     */
    @Override
    protected ApiResponse<PayResult> postProcessResponse(ApiResponse<PayResult> response) {
        if (response.getData().getPayStatus() != 1 && retryCount < getMaxRetries()) {
            return new ApiResponse<PayResult>();
        }
        return response;
    }

    @Override
    protected boolean shouldRetry(ExError error) {
        // Only errors with code 200 lead to another check; errors with any other code are not
        // retried.
        return error.getCode() == 200;
    }

    @Override
    protected int getMaxRetries() {
        // A checkCount of 0 or less still allows one check, while a checkCount of 3 allows 3.
        return Math.max(1, checkCount);
    }

    @Override
    protected void retry(HttpRequest request) {
        // Waits through TaskUtil.sleep for interval before doRequest sends the same order query
        // again.
        TaskUtil.sleep(interval);
        doRequest();
    }
}
