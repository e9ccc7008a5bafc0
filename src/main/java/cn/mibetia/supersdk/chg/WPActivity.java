/*
 * Web payment page. start packs the pay details into extras and uses startActivityForResult when
 * given an Activity, so the caller gets the outcome. onCreate loads the pay URL in a
 * JavaScript-enabled WebView, either by GET or as a POST built from the URL's query string. Every
 * outcome leaves through finishWith as a result code plus a pay_result extra.
 */
package cn.mibetia.supersdk.chg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.mibetia.supersdk.util.LogUtil;

/**
 * 网页支付: 打开支付地址, 到达回调地址为成功, 返回为取消, 页面出错为失败 (结果放在 pay_result)
 */
public class WPActivity extends Activity {
    private static final String TAG = LogUtil.makeLogTag("WPActivity");
    /**
     * Prefix that marks a finished payment; when it is empty, no navigation counts as success.
     */
    private String callbackUrl;

    public static void start(Context context, int requestCode, String typeName, String url, int payType, String callback, String order, String method) {
        Intent intent = new Intent(context, WPActivity.class);
        intent.putExtra("type_name", typeName);
        intent.putExtra("url", url);
        intent.putExtra("pay_type", payType);
        intent.putExtra("callback", callback);
        intent.putExtra("order", order);
        intent.putExtra("method", method);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK, and no result can come back on
            // this path.
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        setTitle(intent.getStringExtra("type_name"));
        callbackUrl = intent.getStringExtra("callback");
        String url = intent.getStringExtra("url");
        LogUtil.d(TAG, "pay order " + intent.getStringExtra("order") + ": " + url);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Matching is by prefix: a navigation to the callback address with a query such as
                // ?order=1 appended still counts, and the page is closed instead of loading it.
                if (!TextUtils.isEmpty(callbackUrl) && url.startsWith(callbackUrl)) {
                    finishWith("success");
                    return true;
                }
                // Any other URL loads inside this WebView.
                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                finishWith("fail");
            }
        });
        setContentView(webView);
        // Example: url base?a=1&b=2 with method POST posts to base with body a=1&b=2 in the
        // platform default charset; with no '?', an empty body is posted to the whole url.
        if ("POST".equalsIgnoreCase(intent.getStringExtra("method"))) {
            int q = url.indexOf('?');
            webView.postUrl(q < 0 ? url : url.substring(0, q), q < 0 ? new byte[0] : url.substring(q + 1).getBytes());
        } else {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        finishWith("cancel");
    }

    private void finishWith(String result) {
        // Only success maps to RESULT_OK; fail and cancel both return RESULT_CANCELED and differ
        // only in the extra.
        setResult("success".equals(result) ? RESULT_OK : RESULT_CANCELED, new Intent().putExtra("pay_result", result));
        finish();
    }
}
