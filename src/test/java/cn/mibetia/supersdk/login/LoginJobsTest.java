/*
 * Tests login and the calls around it on a MainActivity that is created but not set up until
 * start() runs, so init begins only when a test asks for it. The channel user is chosen through
 * the super_channel_stub preferences, and channel calls are read back from the log tag in
 * CHANNEL_TAG. Rec keeps the last login event and user from SuperLoginListener. RecUnion routes
 * union-login callbacks into a Rec, so both paths are checked the same way. Each test starts init,
 * logs in, then drives reports, dialogs, the float window or pass-through calls and checks the
 * stored user and login state.
 */
package cn.mibetia.supersdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import cn.mibetia.supersdk.TestSupport;
import cn.mibetia.supersdk.bean.UserData;
import cn.mibetia.supersdk.channel.open.SuperUnionLoginListener;
import cn.mibetia.supersdk.channel.open.VerifyResult;
import cn.mibetia.supersdk.core.ConfigStore;
import cn.mibetia.supersdk.core.SuperSdkCore;
import cn.mibetia.supersdk.open.CollectInfo;
import cn.mibetia.supersdk.open.SuperLogin;
import cn.mibetia.supersdk.open.SuperLoginListener;
import cn.mibetia.supersdk.open.SuperPlatform;
import cn.mibetia.supersdk.sdk.SuperSdkApi;
import cn.mibetia.supersdk.util.ResourceUtil;

import com.ixsania.mi.MainActivity;
import com.ixsania.mi.R;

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
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** J5, J6, J10, J11: login, union login, role report, switch / logout / exit / float window. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    private static final String CHANNEL_TAG = "SuperSDK_SuperThirdSdk";
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /**
     * Holds only the latest event; tests set event back to null before waiting for the next one.
     */
    static class Rec implements SuperLoginListener {
        volatile String event;
        volatile SuperLogin login;

        public void onLoginSuccess(SuperLogin l) { login = l; event = "success"; }
        public void onLoginFail(String msg) { event = "fail: " + msg; }
        public void onLoginCancel() { event = "cancel"; }
        public void onSwitchAccountSuccess(SuperLogin l) { login = l; event = "switch"; }
        public void onNoticeGameToSwitchAccount() { event = "notice"; }
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        TestSupport.startServer();
        // MainActivity.start launches the screen with app id, sign key and packet id; the activity
        // is built from that started intent without setup, so no lifecycle step has run yet.
        MainActivity.start(RuntimeEnvironment.getApplication(), TestSupport.APP_ID, TestSupport.SIGN_KEY, "10000", 0);
        controller = Robolectric.buildActivity(MainActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        activity = controller.get();
    }

    private void start() throws Exception {
        controller.setup();
        // Init counts as done once the latest toast reads "init success".
        TestSupport.await("init", () -> "init success".equals(ShadowToast.getTextOfLatestToast()));
    }

    private Rec login() throws Exception {
        final Rec rec = new Rec();
        SuperPlatform.getInstance().login(activity, rec);
        TestSupport.await("login", () -> rec.event != null);
        return rec;
    }

    private void setChannelUser(String uid) {
        // commit writes synchronously, so the next login sees the uid; in these tests different
        // uids lead to different channel users.
        activity.getSharedPreferences("super_channel_stub", Context.MODE_PRIVATE).edit().putString("channel_uid", uid).commit();
    }

    @Test
    public void loginAfterInitGetsTheServerUser() throws Exception {
        // the game screen is not created yet, so init has not started
        Rec early = login();
        // Before setup no init has run, so login fails with the not-init text.
        assertEquals("fail: " + ResourceUtil.getString(activity, "super_not_init"), early.event);
        start();
        setChannelUser("cu_tester");
        Rec rec = login();
        assertEquals("success", rec.event);
        SuperLogin l = rec.login;
        // Data is reloaded before the comparison, so the values checked are the stored ones.
        ConfigStore.getInstance().loadData(activity);
        UserData stored = ConfigStore.getInstance().getUserData(activity);
        assertEquals(l.getOpenId(), stored.getOpenId());
        assertEquals(l.getToken(), stored.getToken());
        assertTrue(SuperSdkCore.getInstance().isLoggedIn(activity));
    }

    @Test
    public void unionLoginGivesCocUsersTheirPayExtra() throws Exception {
        start();
        setChannelUser("coc_player");
        Rec rec = login();
        UserData stored = ConfigStore.getInstance().getUserData(activity);
        assertEquals("success", rec.event);
        // For this uid the game receives the pay extra as its openid, which differs from the
        // server openid, and isStart is true.
        assertEquals(stored.getPayExtra(), rec.login.getOpenId());
        assertNotEquals(stored.getOpenId(), rec.login.getOpenId());
        assertTrue(rec.login.isStart());
    }

    @Test
    public void unionLoginRefusals() throws Exception {
        start();
        // a second union login while the first runs
        SuperLogin user = new SuperLogin();
        user.setOpenId("cu_twice");
        final Rec first = new Rec();
        final Rec second = new Rec();
        // Both calls go out before either one answers; only the first succeeds, and the second
        // fails with the concurrent-login text.
        SuperSdkCore.getInstance().unionLogin(activity, user, new RecUnion(first));
        SuperSdkCore.getInstance().unionLogin(activity, user, new RecUnion(second));
        TestSupport.await("both", () -> first.event != null && second.event != null);
        assertEquals("success", first.event);
        assertEquals("fail: " + ResourceUtil.getString(activity, "super_error_login_concurrent"), second.event);
        // a blocked channel user (1007): the dialog comes first, the failure when it is dismissed
        setChannelUser("blocked_user");
        final Rec rec = new Rec();
        SuperPlatform.getInstance().login(activity, rec);
        TestSupport.await("1007 dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The failure is held back while the dialog shows; clicking its positive button delivers
        // it and leaves no user logged in.
        assertNull(rec.event);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.await("1007 fail", () -> rec.event != null);
        assertEquals("fail: " + ResourceUtil.getString(activity, "super_union_login_fail"), rec.event);
        assertFalse(SuperSdkCore.getInstance().isLoggedIn(activity));
    }

    static class RecUnion implements SuperUnionLoginListener {
        final Rec rec;

        RecUnion(Rec rec) { this.rec = rec; }
        public void onSuccess(SuperLogin l) { rec.onLoginSuccess(l); }
        public void onFail(String msg) { rec.onLoginFail(msg); }
    }

    @Test
    public void roleReportKeepsTheServerCreateTime() throws Exception {
        start();
        login();
        final CollectInfo create = role(1);
        SuperPlatform.getInstance().collectData(activity, create);
        // The server's create time is written back into the CollectInfo extra params, so the test
        // polls for that key.
        TestSupport.await("role 1", () -> create.getExtraParams().containsKey("createtime"));
        String createTime = create.getExtraParams().get("createtime");
        SuperPlatform.getInstance().collectData(activity, role(3));
        String last = lastChannelLog();
        // The type-3 report sent to the channel must carry the same createtime as the type-1
        // answer.
        assertTrue(last, last.contains("type=3") && last.contains("createtime=" + createTime));
    }

    private static String lastChannelLog() {
        // Throws when nothing was logged under the tag; otherwise the last line is the most recent
        // channel call.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(CHANNEL_TAG);
        return logs.get(logs.size() - 1).msg;
    }

    private static CollectInfo role(int type) {
        CollectInfo info = new CollectInfo();
        info.setDataType(type);
        info.setServerId("1");
        info.setRoleId("r1");
        info.setRoleName("Hero");
        info.setRoleLevel(1);
        return info;
    }

    @Test
    public void logoutAsksForTheExitDialogAndExitClearsState() throws Exception {
        start();
        login();
        // With clear_on_exit, the exit also clears SDK state, so a later login fails as not
        // initialised.
        TestSupport.setConfig("clear_on_exit", true);
        activity.findViewById(R.id.main_logout).performClick();
        TestSupport.await("exit dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.app_exit_title), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertFalse(SuperSdkCore.getInstance().isLoggedIn(activity));
        assertEquals("fail: " + ResourceUtil.getString(activity, "super_not_init"), login().event);
    }

    @Test
    public void floatWindowShowsOnResumeAndReachesPlatformAndSwitch() throws Exception {
        start();
        Rec rec = login();
        String openId = rec.login.getOpenId();
        // Pausing hides the float ball and resuming shows it again; the ball is found by tag on
        // the decor view.
        controller.pause();
        View ball = activity.getWindow().getDecorView().findViewWithTag("super_float_window");
        assertEquals(View.GONE, ball.getVisibility());
        controller.resume();
        assertEquals(View.VISIBLE, ball.getVisibility());
        ((ViewGroup) ball).getChildAt(0).performClick();
        // The platform and switch items are found by tag inside the ball after its first child has
        // been clicked.
        ball.findViewWithTag("super_float_platform").performClick();
        assertEquals("enterPlatform", lastChannelLog());
        rec.event = null;
        ball.findViewWithTag("super_float_switch").performClick();
        TestSupport.await("switch", () -> rec.event != null);
        assertEquals("switch", rec.event);
        // Switching returns the same user, so the openid matches the one from login.
        assertEquals(openId, rec.login.getOpenId());
        // the channel asks the game to switch account; the config allows the game notice
        rec.event = null;
        // The channel's loginListener is private, so reflection fetches it to fire the channel's
        // switch notice; the game gets notice, and the user ends up logged out.
        Field channelListener = SuperSdkCore.getInstance().getChannelSdk().getClass().getDeclaredField("loginListener");
        channelListener.setAccessible(true);
        ((SuperLoginListener) channelListener.get(SuperSdkCore.getInstance().getChannelSdk())).onNoticeGameToSwitchAccount();
        TestSupport.idle();
        assertEquals("notice", rec.event);
        assertFalse(SuperSdkCore.getInstance().isLoggedIn(activity));
    }

    @Test
    public void channelPassThroughCallsAnswerPlainly() throws Exception {
        start();
        final AtomicReference<String> share = new AtomicReference<String>();
        final AtomicReference<String> reward = new AtomicReference<String>();
        final AtomicReference<VerifyResult> verify = new AtomicReference<VerifyResult>();
        SuperSdkApi sdk = SuperPlatform.getInstance();
        // These calls answer through callbacks that are read after TestSupport.idle: share and
        // bind reward answer with the not-supported text, and verification comes back false.
        sdk.enterShareBoardView(activity, 1, "share", msg -> share.set(msg));
        sdk.checkBindReward(activity, "r1", "1", msg -> reward.set(msg));
        SuperSdkCore.getInstance().doChannelIDVerify(activity, r -> verify.set(r));
        // updateRoleData passes the role through to the channel, where it shows as type=2 in the
        // last log line.
        sdk.updateRoleData(activity, role(2));
        assertTrue(lastChannelLog().contains("type=2"));
        assertNull(sdk.commonApi3(activity, "x"));
        assertFalse(sdk.isHasShareBoard() || sdk.enableReward(activity));
        TestSupport.idle();
        String notSupported = ResourceUtil.getString(activity, "super_channel_not_support");
        assertEquals(notSupported, share.get());
        assertEquals(notSupported, reward.get());
        assertFalse(verify.get().isVerified());
    }
}
