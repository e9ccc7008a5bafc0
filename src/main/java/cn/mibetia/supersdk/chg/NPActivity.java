/*
 * Native payment screen. start passes price, server id, product name and count and an order string
 * through Intent extras; onCreate copies them into orderInfo, fills the product and price labels,
 * then asks NativePayManager for pay channels and adds one radio button per channel. The pay
 * button maps the checked button back to a channel, creates the order and dispatches on the
 * returned pay type to Alipay, WeChat or a web page. Every error toasts, reports a pay failure and
 * closes the screen; back reports a cancel; activity results go to NativePayManager with the
 * current orientation.
 */
package cn.mibetia.supersdk.chg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.mibetia.supersdk.api.ResultCallback;
import cn.mibetia.supersdk.bean.OrderInfo;
import cn.mibetia.supersdk.bean.PayChannel;
import cn.mibetia.supersdk.bean.PayListData;
import cn.mibetia.supersdk.bean.PayRedirect;
import cn.mibetia.supersdk.core.NativePayManager;
import cn.mibetia.supersdk.open.ExError;
import cn.mibetia.supersdk.util.LogUtil;
import cn.mibetia.supersdk.util.ResourceUtil;
import cn.mibetia.supersdk.util.ToastUtil;

import java.util.List;

/**
 * 原生支付页: 商品与价格, 支付方式 (230001), 下单 (120033) 后网页 / 支付宝 / 微信支付
 */
public class NPActivity extends Activity {
    private static final String TAG = LogUtil.makeLogTag("NPActivity");
    /**
     * Request code for the web payment page started in createOrder's fallback branch; WeChat uses
     * NativePayManager.REQUEST_CODE_PAY instead.
     */
    private static final int REQUEST_CODE_WEB = 665;
    /**
     * Created once and filled over the screen's life: price, server and order in onCreate, the
     * channel on each pay click.
     */
    private final OrderInfo orderInfo = new OrderInfo();
    /**
     * Null until queryPayList succeeds; the pay handler only reads it once a radio button is
     * checked, and buttons are added only in that success path.
     */
    private List<PayChannel> channels;
    private RadioGroup channelGroup;

    public static void start(Activity activity, int price, String serverId, String productName, int productNumber, String order) {
        Intent intent = new Intent(activity, NPActivity.class);
        intent.putExtra("price", price);
        intent.putExtra("server_id", serverId);
        intent.putExtra("product_name", productName);
        intent.putExtra("product_number", productNumber);
        intent.putExtra("order", order);
        activity.startActivity(intent);
    }

    /**
     * Looks up views by resource name at run time instead of generated R ids, so the layout must
     * define these ids or findViewById returns null.
     */
    private View view(String name) {
        return findViewById(getResources().getIdentifier(name, "id", getPackageName()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResources().getIdentifier("super_np_activity", "layout", getPackageName()));
        Intent intent = getIntent();
        // A missing price extra becomes 0.
        orderInfo.setPrice(intent.getIntExtra("price", 0));
        orderInfo.setServerId(intent.getStringExtra("server_id"));
        orderInfo.setOrder(intent.getStringExtra("order"));
        String name = intent.getStringExtra("product_name");
        ((TextView) view("super_np_product")).setText(NativePayManager.formatPriceTag(name == null ? "" : name, intent.getIntExtra("product_number", 1)));
        ((TextView) view("super_np_price")).setText(ResourceUtil.formatString(this, "super_np_price", orderInfo.getPrice()));
        channelGroup = (RadioGroup) view("super_np_channels");
        view("super_np_pay").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getCheckedRadioButtonId is -1 when nothing is selected, so a tap before channels
                // load does nothing.
                int checked = channelGroup.getCheckedRadioButtonId();
                if (checked < 0) {
                    return;
                }
                // Disabled before ordering so repeated taps cannot start more orders; nothing in
                // this class enables it again.
                v.setEnabled(false);
                // Button ids are index plus one, so id 1 maps back to channels.get(0).
                orderInfo.setChannel(channels.get(checked - 1));
                createOrder();
            }
        });
        NativePayManager.queryPayList(this, new ResultCallback<PayListData>() {
            @Override
            public void onSuccess(PayListData result) {
                channels = result.getPayList();
                // Ids start at 1 so none of them can equal -1, the value RadioGroup reports for no
                // selection.
                for (int i = 0; i < channels.size(); i++) {
                    RadioButton button = new RadioButton(NPActivity.this);
                    button.setId(i + 1);
                    button.setText(channels.get(i).getName());
                    channelGroup.addView(button);
                }
                if (!channels.isEmpty()) {
                    // Preselects the first channel, whose id is 1.
                    channelGroup.check(1);
                }
            }

            @Override
            public void onError(ExError error) {
                fail(error);
            }
        });
    }

    private void createOrder() {
        NativePayManager.createOrder(this, orderInfo, new ResultCallback<PayRedirect>() {
            @Override
            public void onSuccess(PayRedirect result) {
                LogUtil.d(TAG, "order: " + result.getOrder() + ", payType: " + result.getPayType());
                // Pay type 1 opens Alipay, 2 opens WeChat with the shared pay request code, and
                // any other value falls to the in-app web page with REQUEST_CODE_WEB.
                if (result.getPayType() == 1) {
                    NativePayManager.doAliPayWap(NPActivity.this, result.getUrl());
                } else if (result.getPayType() == 2) {
                    NativePayManager.doWechatPayWap(NPActivity.this, result.getUrl(), NativePayManager.REQUEST_CODE_PAY);
                } else {
                    NativePayManager.startPayWebView(NPActivity.this, REQUEST_CODE_WEB, orderInfo, result);
                }
            }

            @Override
            public void onError(ExError error) {
                fail(error);
            }
        });
    }

    /**
     * Shared error path for both the channel query and order creation: show the message, tell
     * NativePayManager the payment failed, then close.
     */
    private void fail(ExError error) {
        ToastUtil.show(this, error.getMsg());
        NativePayManager.notifyPayFail(this, error.getMsg());
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All results are forwarded whatever their request code, together with the current screen
        // orientation.
        NativePayManager.onPayActivityResult(this, requestCode, resultCode, data, getResources().getConfiguration().orientation);
    }

    @Override
    public void onBackPressed() {
        // Back press is reported as a cancel, not a failure, before closing.
        NativePayManager.notifyPayCancel(this);
        finish();
    }
}
