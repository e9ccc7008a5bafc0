/*
 * Wraps the SDK's server calls for channel payments: starting a payment, polling an order's
 * result, listing products and submitting a purchase receipt. Each method passes its arguments to
 * an SdkApi call and attaches an anonymous ResultCallback. That callback's success and error
 * branches post to AppContext.runOnUiThread, and skip the post when the caller gave no callback.
 * Apart from these calls, the class holds one static string of channel pay data, which package
 * code sets and clears and any code can read. startPay also writes a record through LoginRecord
 * before its request goes out.
 */
package cn.mibetia.supersdk.core;

import android.content.Context;

import cn.mibetia.supersdk.api.ResultCallback;
import cn.mibetia.supersdk.api.SdkApi;
import cn.mibetia.supersdk.bean.PayRedirect;
import cn.mibetia.supersdk.channel.open.PayResult;
import cn.mibetia.supersdk.channel.open.ProductInfo;
import cn.mibetia.supersdk.open.Callback;
import cn.mibetia.supersdk.open.ExError;
import cn.mibetia.supersdk.open.PayInfo;
import cn.mibetia.supersdk.record.LoginRecord;
import cn.mibetia.supersdk.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ChannelPayManager {
    /**
     * Process-wide and unsynchronized; null until setChannelPayInfo runs, and null again after
     * clearChannelPayInfo.
     */
    private static String channelPayInfo;

    public static String getChannelPayInfo() {
        return channelPayInfo;
    }

    static void setChannelPayInfo(String channelExtra) {
        channelPayInfo = channelExtra;
    }

    static void clearChannelPayInfo() {
        setChannelPayInfo(null);
    }

    /**
     * Records event type 4 for the current open id before the pay request is sent, so the record
     * exists even when the request later fails. payType is forwarded unchanged;
     * NativePayManager.createOrder passes a channel id in this slot.
     */
    static void startPay(Context context, PayInfo payInfo, String payExtra, String channelInfo, int payType, final ResultCallback<PayRedirect> callback) {
        LoginRecord.record(context, 4, ConfigStore.getInstance().getOpenId(context));
        SdkApi.pay(context, payInfo, payExtra, channelInfo, payType, new ResultCallback<PayRedirect>() {
            public void onSuccess(final PayRedirect payRedirect) {
                deliverRedirect(payRedirect);
            }

            // Success and error both go through the shared dispatch helpers, which drop the
            // outcome when callback is null.
            public void deliverRedirect(final PayRedirect payRedirect) {
                ChannelPayManager.dispatchSuccess(callback, payRedirect);
            }

            public void onError(ExError error) {
                ChannelPayManager.dispatchError(callback, error);
            }
        });
    }

    /**
     * checkCount and interval are handed to SdkApi.queryPayResult, which owns any repeated
     * querying. This method only adapts the outcome to the public Callback, splitting an ExError
     * into onFail(code, msg).
     */
    static void checkPayResult(Context context, String openId, String order, int checkCount, long interval, final Callback<PayResult> callback) {
        SdkApi.queryPayResult(context, openId, order, checkCount, interval, new ResultCallback<PayResult>() {
            public void onSuccess(final PayResult result) {
                deliverResult(result);
            }

            public void deliverResult(final PayResult result) {
                if (callback != null) {
                    AppContext.runOnUiThread(new Runnable() {
                        public void run() {
                            callback.onSuccess(result);
                        }
                    });
                }
            }

            public void onError(final ExError error) {
                if (callback != null) {
                    AppContext.runOnUiThread(new Runnable() {
                        public void run() {
                            callback.onFail(error.getCode(), error.getMsg());
                        }
                    });
                }
            }
        });
    }

    static void queryProductList(Context context, List<String> productIds, final Callback<List<ProductInfo>> callback) {
        // Ids are joined with "," into one request string; a null list is replaced by an empty
        // list first, so join is never given null.
        SdkApi.queryProducts(context, StringUtil.join(",", productIds == null ? new ArrayList<>() : productIds), new ResultCallback<List<ProductInfo>>() {
            public void onSuccess(final List<ProductInfo> result) {
                deliverProducts(result);
            }

            public void deliverProducts(final List<ProductInfo> products) {
                if (callback != null) {
                    AppContext.runOnUiThread(new Runnable() {
                        public void run() {
                            callback.onSuccess(products);
                        }
                    });
                }
            }

            public void onError(final ExError error) {
                if (callback != null) {
                    AppContext.runOnUiThread(new Runnable() {
                        public void run() {
                            callback.onFail(error.getCode(), error.getMsg());
                        }
                    });
                }
            }
        });
    }

    /**
     * The order, amount, data and sign strings go to SdkApi.submitIap unchanged. Void has no
     * instances, so callback.onSuccess always receives null.
     */
    static void submitHuaweiPayResult(Context context, String openId, String order, String amount, String data, String sign, final Callback<Void> callback) {
        SdkApi.submitIap(context, openId, order, amount, data, sign, new ResultCallback<Void>() {
            public void onSuccess(final Void result) {
                deliverVoid(result);
            }

            public void deliverVoid(final Void v) {
                if (callback != null) {
                    AppContext.runOnUiThread(new Runnable() {
                        public void run() {
                            callback.onSuccess(v);
                        }
                    });
                }
            }

            public void onError(final ExError error) {
                if (callback != null) {
                    AppContext.runOnUiThread(new Runnable() {
                        public void run() {
                            callback.onFail(error.getCode(), error.getMsg());
                        }
                    });
                }
            }
        });
    }

    /**
     * Posts rather than calling directly, so the caller's callback runs on the UI thread whatever
     * thread SdkApi reported on; with a null callback nothing is posted.
     */
    private static <T> void dispatchSuccess(final ResultCallback<T> callback, final T result) {
        if (callback != null) {
            AppContext.runOnUiThread(new Runnable() {
                public void run() {
                    callback.onSuccess(result);
                }
            });
        }
    }

    /**
     * Error counterpart of dispatchSuccess; the ExError object is passed through whole, not split
     * into code and message.
     */
    private static <T> void dispatchError(final ResultCallback<T> callback, final ExError error) {
        if (callback != null) {
            AppContext.runOnUiThread(new Runnable() {
                public void run() {
                    callback.onError(error);
                }
            });
        }
    }
}
