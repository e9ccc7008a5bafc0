/*
 * Drives the SDK's own payment flow: whether it is enabled, the list of payment methods, order
 * creation, opening the payment page or an external app, and reading the returned activity result.
 * Server calls go through SdkApi or ChannelPayManager, and their outcomes are posted to the caller
 * on the UI thread. External payment links are opened with ACTION_VIEW intents, and only when some
 * installed app can handle them. Final outcomes reach the SuperSdkCore singleton through the
 * notify methods. onPayActivityResult finishes the hosting activity on every path, after the
 * outcome is reported.
 */
package cn.mibetia.supersdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import cn.mibetia.supersdk.api.ResultCallback;
import cn.mibetia.supersdk.api.SdkApi;
import cn.mibetia.supersdk.bean.OrderInfo;
import cn.mibetia.supersdk.bean.PayListData;
import cn.mibetia.supersdk.bean.PayRedirect;
import cn.mibetia.supersdk.chg.WPActivity;
import cn.mibetia.supersdk.common.path.PathConfig;
import cn.mibetia.supersdk.open.ExError;
import cn.mibetia.supersdk.open.PayInfo;
import cn.mibetia.supersdk.ui.view.SDKDialog;
import cn.mibetia.supersdk.util.AppUtil;
import cn.mibetia.supersdk.util.HashUtil;
import cn.mibetia.supersdk.util.LogUtil;
import cn.mibetia.supersdk.util.ResourceUtil;
import cn.mibetia.supersdk.util.ToastUtil;
import cn.mibetia.supersdk.util.permission.PermissionHelper;

import java.io.File;
import java.util.regex.Pattern;

public class NativePayManager {
    public static final String PAY_CHANNEL_ID = "1246";
    /**
     * Request code for the payment page; a result carrying it is treated as a finished payment and
     * gets the completion dialog instead of a pay_result lookup.
     */
    public static final int REQUEST_CODE_PAY = 666;
    private static final String TAG = LogUtil.makeLogTag("NativePayManager");

    public static boolean isNativePayEnabled(Context context) {
        // True when the config flag is set, otherwise when isLicenseValid passes; because ||
        // short-circuits, the file check runs only when the flag is false.
        return ConfigStore.getInstance().getConfig(context).isNativeEnabled() || isLicenseValid(context);
    }

    // True when the first file in the directory, without its 4-character extension, hashes to the expected value
    private static boolean isLicenseValid(Context context) {
        // Without storage read/write permission the directory cannot be listed, so the check fails
        // early.
        if (!PermissionHelper.hasStorageRWPermission(context)) {
            return false;
        }
        File file = new File(PathConfig.storageDir);
        if (!file.exists() || !file.isDirectory()) {
            return false;
        }
        // listFiles returns null on an I/O error. The order of the returned array is not
        // guaranteed, so which entry counts as first depends on the file system.
        File[] files = file.listFiles();
        if (files == null || files.length <= 0) {
            return false;
        }
        try {
            // For "abcd.txt" the hashed text is "abcd". A name shorter than four characters makes
            // substring throw, and any exception here, including one from the hash, gives false.
            return HashUtil.md5(files[0].getName().substring(0, files[0].getName().length() - 4)).equals("490fadf94938a334b6823235fefb5d6c");
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Errors pass through as the ExError object, unlike ChannelPayManager's Callback-based
     * methods, which split it into code and message.
     */
    public static void queryPayList(Context context, final ResultCallback<PayListData> callback) {
        SdkApi.queryPayList(context, new ResultCallback<PayListData>() {
            public void onSuccess(final PayListData result) {
                deliverPayList(result);
            }

            public void deliverPayList(final PayListData result) {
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
                            callback.onError(error);
                        }
                    });
                }
            }
        });
    }

    /**
     * Only price, order and server id are copied from orderInfo into a fresh PayInfo. The
     * session's payExtra is the pay extra, channel info is null, and the channel id becomes the
     * pay type. Results arrive here already posted by ChannelPayManager and are posted once more
     * before reaching callback.
     */
    public static void createOrder(Context context, OrderInfo orderInfo, final ResultCallback<PayRedirect> callback) {
        PayInfo payInfo = new PayInfo();
        payInfo.setPrice(orderInfo.getPrice());
        payInfo.setOrder(orderInfo.getOrder());
        payInfo.setServerId(orderInfo.getServerId());
        ChannelPayManager.startPay(context, payInfo, ConfigStore.getInstance().getSession(context).getPayExtra(), null, orderInfo.getChannel().getChannelId(), new ResultCallback<PayRedirect>() {
            public void onSuccess(final PayRedirect result) {
                deliverPayRedirect(result);
            }

            public void deliverPayRedirect(final PayRedirect result) {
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
                            callback.onError(error);
                        }
                    });
                }
            }
        });
    }

    public static void startPayWebView(Context context, int requestCode, OrderInfo orderInfo, PayRedirect payRedirect) {
        // Opens WPActivity with the channel's type name plus the redirect's url, pay type,
        // callback, order and method, passing requestCode through.
        WPActivity.start(context, requestCode, orderInfo.getChannel().getTypeName(), payRedirect.getUrl(), payRedirect.getPayType(), payRedirect.getCallback(), payRedirect.getOrder(), payRedirect.getMethod());
    }

    public static void doAliPayWap(final Activity activity, final String url) {
        LogUtil.d(TAG, "doAliPay_Wap2SDK: param: %s", url);
        // A null or finishing activity, or a URL that no app can handle, makes this a no-op, and
        // no failure is reported.
        if (activity != null && !activity.isFinishing()) {
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (AppUtil.canHandleIntent(activity, intent)) {
                // The handler check runs on the calling thread; only startActivity is posted to
                // the UI thread.
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        activity.startActivity(intent);
                    }
                });
            }
        }
    }

    public static void doWechatPayWap(final Activity activity, final String url, final int requestCode) {
        LogUtil.d(TAG, "doWechatPay_Wap: param: %s", url);
        if (activity != null && !activity.isFinishing()) {
            // Unlike the method above, the whole check runs on the UI thread. An unhandled URL
            // shows a dialog, and closing it reports failure with a null message and finishes the
            // activity.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    if (AppUtil.canHandleIntent(activity, intent)) {
                        // Started for a result, so the activity receives an onActivityResult call
                        // carrying requestCode.
                        activity.startActivityForResult(intent, requestCode);
                    } else {
                        SDKDialog.show(activity, ResourceUtil.getString(activity, "super_wechat_pay_fail"), ResourceUtil.getString(activity, "super_close"), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                NativePayManager.notifyPayFail(activity, null);
                                activity.finish();
                            }
                        });
                    }
                }
            });
        }
    }

    public static void onPayActivityResult(final Activity activity, int requestCode, int resultCode, Intent data, int orientation) {
        // Results under REQUEST_CODE_PAY always count as success once the user closes the dialog,
        // whatever resultCode and data hold; the dialog text is formatted with the configured
        // service phone.
        if (requestCode == REQUEST_CODE_PAY) {
            SDKDialog.show(activity, ResourceUtil.formatString(activity, "super_pay_finished", ConfigStore.getInstance().getConfig(activity).getServicePhone()), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    NativePayManager.notifyPaySuccess(activity);
                    activity.finish();
                }
            });
            return;
        }
        // For other request codes, missing data is a failure with no toast. Otherwise the
        // "pay_result" extra decides, matched without regard to case: "success" or "cancel", and
        // anything else, including a missing value, is a failure.
        if (data == null) {
            notifyPayFail(activity, null);
            activity.finish();
        } else {
            String payResult = data.getExtras().getString("pay_result");
            if ("success".equalsIgnoreCase(payResult)) {
                // Success shows no toast; cancel and failure each show one before the activity
                // finishes.
                notifyPaySuccess(activity);
            } else if ("cancel".equalsIgnoreCase(payResult)) {
                notifyPayCancel(activity);
                ToastUtil.show(activity, ResourceUtil.getString(activity, "super_pay_cancel"));
            } else {
                notifyPayFail(activity, null);
                ToastUtil.show(activity, ResourceUtil.getString(activity, "super_pay_fail"));
            }
            activity.finish();
        }
    }

    // Prefixes the amount; tags starting with digits use an "x" separator and keep a single unit unchanged
    public static String formatPriceTag(String priceTag, long amount) {
        // ("60 gems", 1) gives "60 gems", ("60 gems", 3) gives "3x60 gems", and ("gold", 5) gives
        // "5gold"; a non-numeric tag still gets the prefix at amount 1, so ("gold", 1) gives
        // "1gold".
        return isNumericPrefixed(priceTag) ? amount == 1 ? priceTag : amount + "x" + priceTag : amount + priceTag;
    }

    private static boolean isNumericPrefixed(String priceTag) {
        // Matches whenever the tag starts with at least one digit, since (.*) takes the rest; an
        // empty tag does not match. The pattern is compiled again on each call.
        return Pattern.compile("^(\\d+)(.*)").matcher(priceTag).matches();
    }

    public static void notifyPayCancel(Context context) {
        // Each notify method forwards to the SuperSdkCore singleton.
        SuperSdkCore.getInstance().notifyPayCancel();
    }

    public static void notifyPayFail(Context context, String msg) {
        // Every call inside this class passes a null msg.
        SuperSdkCore.getInstance().notifyPayFail(msg);
    }

    public static void notifyPaySuccess(Context context) {
        SuperSdkCore.getInstance().notifyPayComplete();
    }
}
