/*
 * Robolectric tests that drive the game screen and the SDK's pay, query and real-name paths
 * against the test server that TestSupport starts. Each test opens MainActivity from the intent
 * MainActivity.start sends, waits for the init toast, logs in, then pays through SuperPlatform.
 * Outcomes land in a Rec, which turns every callback into a string the test can compare. Dialogs
 * are found through ShadowAlertDialog and answered with their positive button. Waits poll through
 * TestSupport.await so that callbacks posted to the main looper get the chance to run. The channel
 * side is SuperThirdSdk, whose static flag picks a paid or unpaid answer.
 */
package cn.mibetia.supersdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.mibetia.supersdk.TestSupport;
import cn.mibetia.supersdk.bean.FCMInfo;
import cn.mibetia.supersdk.channel.SuperThirdSdk;
import cn.mibetia.supersdk.channel.open.PayResult;
import cn.mibetia.supersdk.channel.open.ProductInfo;
import cn.mibetia.supersdk.chg.NPActivity;
import cn.mibetia.supersdk.chg.WPActivity;
import cn.mibetia.supersdk.core.ConfigStore;
import cn.mibetia.supersdk.core.SuperSdkCore;
import cn.mibetia.supersdk.open.Callback;
import cn.mibetia.supersdk.open.PayInfo;
import cn.mibetia.supersdk.open.SuperLogin;
import cn.mibetia.supersdk.open.SuperLoginListener;
import cn.mibetia.supersdk.open.SuperPayListener;
import cn.mibetia.supersdk.open.SuperPlatform;
import cn.mibetia.supersdk.ui.view.AuthDialog;
import cn.mibetia.supersdk.util.ResourceUtil;

import com.ixsania.mi.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/** J7 channel pay, J8 native pay, J9 pay queries, J12 anti-addiction. */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {
    /**
     * ID numbers for the auth dialog. ADULT_ID goes with an empty name to check the empty-field
     * refusal; MINOR_ID is the ID after which the server applies its minor pay limit and play-time
     * timer.
     */
    private static final String ADULT_ID = "110101199003071233", MINOR_ID = "110101201306151230";
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /**
     * One recorder for the pay, login and generic callbacks, so the same type can go to any SDK
     * call. Outcomes become strings: "complete", "cancel", "login", "ok", or "fail: " plus the
     * message. Login failure and login cancel are routed through the pay methods, so both read
     * alike. The fields are volatile because the test polls them while callbacks may come from
     * another thread. The switch-account callbacks leave event null, so an await on them would
     * keep waiting.
     */
    static class Rec<T> implements SuperPayListener, SuperLoginListener, Callback<T> {
        volatile String event;
        volatile T data;

        public void onComplete() { event = "complete"; }
        public void onCancel() { event = "cancel"; }
        public void onFail(String msg) { event = "fail: " + msg; }
        public void onLoginSuccess(SuperLogin l) { event = "login"; }
        public void onLoginFail(String msg) { onFail(msg); }
        public void onLoginCancel() { onCancel(); }
        public void onSwitchAccountSuccess(SuperLogin l) { }
        public void onNoticeGameToSwitchAccount() { }
        public void onSuccess(T t) { data = t; event = "ok"; }
        public void onFail(int code, String msg) { event = "fail: " + msg; }

        /**
         * Polls until any callback has set event. Event is never cleared, so a new Rec is made for
         * each call, as login() and pay() do.
         */
        String await() throws Exception {
            TestSupport.await("event", () -> event != null);
            return event;
        }
    }

    @Before
    public void setUp() throws Exception {
        // Each test starts from TestSupport.reset and a freshly started test server, the one that
        // makes and answers the orders below.
        TestSupport.reset();
        TestSupport.startServer();
    }

    private void open(String appId, String signKey) throws Exception {
        MainActivity.start(RuntimeEnvironment.getApplication(), appId, signKey, "10000", 0);
        // Robolectric only records the intent that MainActivity.start sends, so the next started
        // intent is taken from the application and built into a controller. setup() runs create,
        // start and resume, so the screen is live when the method returns.
        controller = Robolectric.buildActivity(MainActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        activity = controller.setup().get();
    }

    /**
     * Uses TestSupport's own app keys and returns only after the init success toast, so login and
     * pay start after init. realNameDialogAtLogin opens with other keys because init there shows
     * two dialogs first.
     */
    private void openPort() throws Exception {
        open(TestSupport.APP_ID, TestSupport.SIGN_KEY);
        TestSupport.await("init", () -> "init success".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Returns without waiting, so a caller can await at once or first answer a dialog the login
     * raises, as the real-name test does.
     */
    private Rec<Void> login() {
        Rec<Void> rec = new Rec<Void>();
        SuperPlatform.getInstance().login(activity, rec);
        return rec;
    }

    /**
     * Every pay uses order "game-order-1", which the channel-pay test later looks for in the log.
     * Price is a float, and a price of 6f comes back from the query as a bill of 600.
     */
    private Rec<Void> pay(String serverId, float price) {
        PayInfo info = new PayInfo();
        info.setServerId(serverId);
        info.setPrice(price);
        info.setOrder("game-order-1");
        info.setProductId("com.ixsania.mi.gold60");
        info.setProductName("60金币");
        info.setProductNumber(1);
        Rec<Void> rec = new Rec<Void>();
        SuperPlatform.getInstance().pay(activity, info, rec);
        return rec;
    }

    /**
     * Waits for a showing dialog other than previous, so passing the dialog just handled keeps the
     * method from returning it again. Null accepts any showing dialog; while no dialog exists yet,
     * the first comparison fails and the poll goes on.
     */
    private static AlertDialog awaitDialog(final AlertDialog previous) throws Exception {
        TestSupport.await("dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != previous
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void click(AlertDialog dialog) {
        // Idles after the click so the main-looper work it posted, such as a follow-up dialog or
        // callback, runs before the test checks.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
    }

    private String text(String name) {
        return ResourceUtil.getString(activity, name);
    }

    private static void submitAuth(AlertDialog dialog, String name, String id) {
        // Relies on the dialog's view holding the name field first and the ID field second. The
        // dialog is not closed here, so a refused submit can be retried on the same dialog.
        ViewGroup fields = (ViewGroup) shadowOf(dialog).getView();
        ((EditText) fields.getChildAt(0)).setText(name);
        ((EditText) fields.getChildAt(1)).setText(id);
        click(dialog);
    }

    /** J7 + J9: an order is made on the server, the channel answers unpaid; the order is queried back; a paid one completes. */
    @Test
    public void channelPayMakesAnUnpaidOrderThatTheQueriesSee() throws Exception {
        // Set before init so the SDK sees a debuggable app from the start; the order number below
        // is taken from the SuperSDK_PayRequest log.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        openPort();
        login().await();
        // The stub answers unpaid while its static flag is false, so the server order stays unpaid
        // and the pay ends with the channel's unpaid text.
        assertEquals("fail: " + text("super_channel_unpaid"), pay("1", 6f).await());
        String log = ShadowLog.getLogsForTag("SuperSDK_PayRequest").get(0).msg;
        // The log line holds "game-order-1 -> " and then the server order number. 16 is that
        // marker's length: 12 for the game order plus 4 for the arrow and its spaces. For "...
        // game-order-1 -> N42", the result is "N42".
        String order = log.substring(log.indexOf("game-order-1 -> ") + 16);
        Rec<PayResult> result = new Rec<PayResult>();
        String openId = ConfigStore.getInstance().getOpenId(activity);
        // Queries the order back under the openId saved at login. The reply carries the server
        // order, 600 for the 6f price, and status 0 for this unpaid order.
        SuperSdkCore.getInstance().checkPayResult(activity, openId, order, 1, 0, result);
        assertEquals("ok", result.await());
        assertEquals(order, result.data.getOrderNum());
        assertEquals(600, result.data.getPayBill());
        assertEquals(0, result.data.getPayStatus());
        Rec<List<ProductInfo>> products = new Rec<List<ProductInfo>>();
        // A null filter; the server lists three products, the first priced 600, the same unit as
        // payBill.
        SuperSdkCore.getInstance().queryProductList(activity, null, products);
        assertEquals("ok", products.await());
        assertEquals(3, products.data.size());
        assertEquals(600, products.data.get(0).getPrice());
        Rec<Void> iap = new Rec<Void>();
        // Reports store data for the same order; only that the server accepts it is checked.
        SuperSdkCore.getInstance().submitHuaweiPayResult(activity, openId, order, "6", "iap-data", "iap-sign", iap);
        assertEquals("ok", iap.await());

        // The flag is static, so from here on every pay through the stub completes until something
        // sets it back.
        SuperThirdSdk.setPayResultForTest(true);
        assertEquals("complete", pay("1", 6f).await());
    }

    /** J7 refusals: not logged in, empty server id (dialog first), a second pay at once, closed server 1008. */
    @Test
    public void payRefusals() throws Exception {
        openPort();
        // Before any login, the pay fails at once with the not-logged-in text rather than the
        // stub's unpaid answer.
        assertEquals("fail: " + text("super_not_login"), pay("1", 6f).await());
        login().await();

        Rec<Void> empty = pay("", 6f);
        // An empty server id first shows a dialog. The null event proves the listener waits until
        // the dialog is answered; only the click yields the failure.
        AlertDialog dialog = awaitDialog(null);
        assertEquals(text("super_server_id_null"), shadowOf(dialog).getMessage().toString());
        assertNull(empty.event);
        click(dialog);
        assertEquals("fail: " + text("super_server_id_null"), empty.await());

        Rec<Void> first = pay("1", 6f);
        // The first pay is not awaited, so it is still running when the second starts. The second
        // is refused as concurrent, and the first still ends unpaid.
        assertEquals("fail: " + text("super_error_pay_concurrent"), pay("1", 6f).await());
        assertEquals("fail: " + text("super_channel_unpaid"), first.await());

        // The server treats server 999 as closed. Passing the earlier dialog to awaitDialog makes
        // the wait skip it, and again no callback comes before the click.
        Rec<Void> closed = pay("999", 6f);
        AlertDialog closedDialog = awaitDialog(dialog);
        assertNull(closed.event);
        click(closedDialog);
        // Only the fail prefix is checked, since the text comes from the server.
        assertTrue(closed.await().startsWith("fail: "));
    }

    /** J8: pay list from the server, an order, web pay opened with its URL; back there is a cancel. */
    @Test
    public void nativePayOpensWebPayAndReportsCancel() throws Exception {
        // Turned on before the screen opens, so the SDK reads it from init on and sends pay to its
        // own pay screen.
        TestSupport.setConfig("native_pay", true);
        openPort();
        login().await();
        Rec<Void> rec = pay("1", 6f);
        // The pay screen is only recorded as an intent, so the test waits for it and builds
        // NPActivity itself.
        TestSupport.await("pay screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        NPActivity np = Robolectric.buildActivity(NPActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // Ids are looked up by name at run time. The group fills from the server's pay list, and
        // the third of its three entries is web pay.
        final RadioGroup group = np.findViewById(np.getResources().getIdentifier("super_np_channels", "id", np.getPackageName()));
        TestSupport.await("pay list", () -> group.getChildCount() == 3);
        assertEquals("网页支付", ((RadioButton) group.getChildAt(2)).getText().toString());
        group.check(group.getChildAt(2).getId());
        np.findViewById(np.getResources().getIdentifier("super_np_pay", "id", np.getPackageName())).performClick();
        // Pressing pay with web pay checked starts WPActivity, again only as a recorded intent
        // carrying the order, the URL and the method.
        TestSupport.await("web pay", () -> shadowOf(np).peekNextStartedActivity() != null);
        Intent web = shadowOf(np).getNextStartedActivity();
        assertEquals(WPActivity.class.getName(), web.getComponent().getClassName());
        String order = web.getStringExtra("order");
        String url = web.getStringExtra("url");
        // The URL names the order in its query, for example ".../pay/web?ordernum=N42".
        assertTrue(url.endsWith("/pay/web?ordernum=" + order));
        assertEquals("POST", web.getStringExtra("method"));
        // WPActivity posts the URL's query as the body: the pay page finds the order from it.
        HttpURLConnection page = (HttpURLConnection) new URL(url.substring(0, url.indexOf('?'))).openConnection();
        page.setDoOutput(true);
        // Sends "ordernum=<order>" to the bare path. The page must answer with the same order, so
        // the server side is checked without WPActivity.
        page.getOutputStream().write(url.substring(url.indexOf('?') + 1).getBytes(StandardCharsets.UTF_8));
        assertTrue(new String(page.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("订单 " + order));

        // Built from the same intent, and back leaves a result on it. Robolectric does not pass
        // results between screens, so the test hands WPActivity's code and intent to NPActivity,
        // which then reports cancel and shows the cancel toast.
        WPActivity wp = Robolectric.buildActivity(WPActivity.class, web).setup().get();
        wp.onBackPressed();
        shadowOf(np).receiveResult(web, shadowOf(wp).getResultCode(), shadowOf(wp).getResultIntent());
        assertEquals("cancel", rec.await());
        assertEquals(text("super_pay_cancel"), ShadowToast.getTextOfLatestToast());
    }

    /** J12: a user needing real name gets the dialog at login; empty is refused, a bad ID fails, login goes on. */
    @Test
    public void realNameDialogAtLogin() throws Exception {
        // These keys make init show an update dialog and then a notice dialog. Each is passed with
        // its positive button before the init toast appears.
        open("YOUR_APP_ID_LAND", "YOUR_SIGN_KEY_LAND");
        AlertDialog update = awaitDialog(null);
        click(update);
        AlertDialog notice = awaitDialog(update);
        click(notice);
        TestSupport.await("init", () -> "init success".equals(ShadowToast.getTextOfLatestToast()));
        // Not awaited: this user must give a real name, so the auth dialog comes before any login
        // callback.
        Rec<Void> login = login();
        AlertDialog auth = awaitDialog(notice);
        // An empty name is refused with a toast, and the dialog stays open for another try.
        submitAuth(auth, "", ADULT_ID);
        assertEquals(text("super_auth_empty"), ShadowToast.getTextOfLatestToast());
        assertTrue(auth.isShowing());
        // This ID differs from ADULT_ID and the verify fails. The user stays unauthenticated, a
        // notice dialog follows, and login still completes once it is clicked.
        submitAuth(auth, "张三", "110101199003071234");
        AlertDialog loginNotice = awaitDialog(auth);
        assertFalse(ConfigStore.getInstance().getUserData(activity).isAuth());
        click(loginNotice);
        assertEquals("login", login.await());
    }

    /** J12: a minor's pay over the limit is refused with the server's text; the play-time timer after login. */
    @Test
    public void minorPayLimitAndPlayTimeTimer() throws Exception {
        openPort();
        login().await();
        // Stays null until AuthDialog calls back, which is how the wait below knows the verify has
        // finished.
        final AtomicReference<Boolean> passed = new AtomicReference<Boolean>();
        AuthDialog.show(activity, passed::set);
        submitAuth(awaitDialog(null), "李四", MINOR_ID);
        TestSupport.await("verify", () -> passed.get() != null);
        // With the minor's ID on record, 100 is over the limit that the server's message names, so
        // the pay fails with that text.
        assertEquals("fail: 未满16周岁的用户单笔充值不能超过50元", pay("1", 100f).await());

        // Runs the main-looper tasks due in the next 3 seconds before polling for the saved state.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        final Bundle state = new Bundle();
        // Saving instance state exposes the SDK's play-time state, and the poll repeats it until
        // the check has produced one. The later leftTime checks rely on info being the object the
        // timer changes.
        TestSupport.await("visitor check", () -> {
            controller.saveInstanceState(state);
            return state.getSerializable("SUPER_FCM_STATE") != null;
        });
        FCMInfo info = (FCMInfo) state.getSerializable("SUPER_FCM_STATE");
        assertTrue(info.isNeedFcm() && info.getTip().contains("未成年"));
        // The timer ticks every 300 seconds; leftTime is read after idling, so no tick is pending.
        assertEquals(300, info.getInterval());
        TestSupport.idle();
        int left = info.getLeftTime();
        // Pause and resume must leave one running timer. After 300 seconds exactly one tick has
        // gone, so a left of 3600 would read 3300.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.SECONDS);
        assertEquals(left - 300, info.getLeftTime());

        // Reaches the stub's private loginListener, the listener the SDK handed it at login, to
        // send a switch-account notice. The next 600 seconds then take nothing off leftTime, so
        // that notice stops the timer.
        Field listener = SuperSdkCore.getInstance().getChannelSdk().getClass().getDeclaredField("loginListener");
        listener.setAccessible(true);
        ((SuperLoginListener) listener.get(SuperSdkCore.getInstance().getChannelSdk())).onNoticeGameToSwitchAccount();
        shadowOf(Looper.getMainLooper()).idleFor(600, TimeUnit.SECONDS);
        assertEquals(left - 300, info.getLeftTime());

        // After the next login the check runs again; when the time is used up the dialog says so.
        login().await();
        // Each poll moves the looper on by one 300-second tick and stops once the latest dialog
        // shows the time-out text.
        final String timeOut = text("super_fcm_time_out");
        TestSupport.await("time out", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.SECONDS);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog.isShowing() && timeOut.equals(shadowOf(dialog).getMessage().toString());
        });
    }
}
