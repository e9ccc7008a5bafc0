/*
 * Drives SuperPlatform initialisation under Robolectric from a WelcomeActivity, answering each
 * step the way a user would. Tip dialogs are awaited and clicked, and the system permission prompt
 * is answered by delivering its result. The splash screen is built from the intent that init
 * starts and is run for 1500 ms. The init helper turns SuperInitListener callbacks into a string
 * in an AtomicReference, where null means no callback yet. awaitDialog waits for a dialog newer
 * than the one passed in, so tests can follow a chain of dialogs in order.
 */
package cn.mibetia.supersdk.core;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.mibetia.supersdk.TestSupport;
import cn.mibetia.supersdk.activity.ConvertActivity;
import cn.mibetia.supersdk.activity.SplashActivity;
import cn.mibetia.supersdk.open.InitInfo;
import cn.mibetia.supersdk.open.SuperInitListener;
import cn.mibetia.supersdk.open.SuperPlatform;
import cn.mibetia.supersdk.util.ResourceUtil;
import cn.mibetia.supersdk.util.permission.PermissionOps;
import cn.mibetia.supersdk.util.permission.PermissionResult;

import com.ixsania.mi.WelcomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/** J3, J4, J13, J14, J15, J17: privacy, the init chain and its failures, update/exit, state, permissions. */
@RunWith(RobolectricTestRunner.class)
public class InitJobsTest {
    private static final String STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    private ActivityController<WelcomeActivity> controller;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Every test starts from reset state, with the TestSupport server running and a created
        // WelcomeActivity as the host.
        TestSupport.reset();
        TestSupport.startServer();
        controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Returns at once; the reference becomes "ok", or "fail: " plus the message, when init
     * answers, and stays null if it never does. The packet id is always 10000.
     */
    private AtomicReference<String> init(String appId, String signKey) {
        final AtomicReference<String> result = new AtomicReference<String>();
        InitInfo info = new InitInfo();
        info.setAppId(appId);
        info.setSignKey(signKey);
        info.setPacketId("10000");
        SuperPlatform.getInstance().init(activity, info, new SuperInitListener() {
            public void onSuccess() {
                result.set("ok");
            }

            public void onFail(String msg) {
                result.set("fail: " + msg);
            }
        });
        return result;
    }

    private static AlertDialog awaitDialog(final AlertDialog previous) throws Exception {
        // Needs a dialog instance other than previous that is also showing, so passing the last
        // dialog waits for the next one instead of returning the same one.
        TestSupport.await("dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != previous
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Idles through TestSupport so that whatever the click starts can run before the next
        // check.
        TestSupport.idle();
    }

    /** Answers the system permission prompt the way the system does (result to the activity). */
    private void answerPermission(boolean grant) {
        // The host's next started activity is taken as the permission prompt, and the result is
        // delivered against that intent.
        Intent prompt = shadowOf(activity).getNextStartedActivity();
        if (grant) {
            // Granting in the application shadow makes later permission checks pass; a denial
            // changes nothing there.
            shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        }
        // The extras use the system's permission-result keys, where 0 is PERMISSION_GRANTED and -1
        // is PERMISSION_DENIED.
        shadowOf(activity).receiveResult(prompt, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{STORAGE})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{grant ? 0 : -1}));
        TestSupport.idle();
    }

    private String text(String name) {
        return ResourceUtil.getString(activity, name);
    }

    private static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    /** J3 */
    @Test
    public void privacyCheckAnswers() throws Exception {
        final AtomicReference<Boolean> answered = new AtomicReference<Boolean>(false);
        // Only the arrival of the callback is checked, not whether agreed is true or false.
        SuperPlatform.getInstance().checkPrivacy(agreed -> answered.set(true));
        TestSupport.await("privacy", answered::get);
    }

    /** J4 + J15: storage tips, the system prompt, splash, then activation, init data, update check, notice, channel init. */
    @Test
    public void initGoesFromPermissionsToSuccess() throws Exception {
        // With storage_required, init shows the storage tip first; with splash, it opens
        // SplashActivity after the permission answer.
        TestSupport.setConfig("storage_required", true);
        TestSupport.setConfig("splash", true);
        AtomicReference<String> result = init(TestSupport.APP_ID, TestSupport.SIGN_KEY);
        AlertDialog tips = awaitDialog(null);
        // The tip message begins with the init tip text; more text may follow it.
        assertTrue(message(tips).startsWith(text("super_permission_tips_init")));
        click(tips, BUTTON_POSITIVE);
        assertEquals(STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        answerPermission(true);
        Intent splash = shadowOf(activity).getNextStartedActivity();
        // The splash has to be built from the started intent for its timer to run; after 1500 ms
        // of main-looper time it is finishing and init goes on.
        SplashActivity shown = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertTrue(shown.isFinishing());
        TestSupport.await("init", () -> result.get() != null);
        assertEquals("ok", result.get());
        assertTrue(AppContext.isActivated(activity));
    }

    /** J4 failures: fail dialog, reconnect asks again, exit; without the dialog onFail; a second init is ignored. */
    @Test
    public void initFailureBranches() throws Exception {
        // With the server down, init fails and shows the fail dialog, whose positive button
        // carries the reconnect text.
        TestSupport.stopServer();
        AtomicReference<String> result = init(TestSupport.APP_ID, TestSupport.SIGN_KEY);
        AlertDialog failed = awaitDialog(null);
        assertEquals(text("super_reconnect"), failed.getButton(BUTTON_POSITIVE).getText().toString());
        // Reconnect retries, fails again and shows a new dialog; its negative button kills the
        // process, and the listener is never called.
        click(failed, BUTTON_POSITIVE);
        AlertDialog again = awaitDialog(failed);
        click(again, BUTTON_NEGATIVE);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertNull(result.get());

        // With the fail dialog off, a failure goes to onFail; the second init, started while the
        // first still runs, never calls back.
        TestSupport.setConfig("init_fail_dialog", false);
        AtomicReference<String> first = init(TestSupport.APP_ID, TestSupport.SIGN_KEY);
        AtomicReference<String> second = init(TestSupport.APP_ID, TestSupport.SIGN_KEY);
        TestSupport.await("onFail", () -> first.get() != null);
        assertTrue(first.get().startsWith("fail"));
        assertNull(second.get());

        // after a failure, init again from a new screen through the splash: it takes the new values
        TestSupport.startServer();
        TestSupport.setConfig("splash", true);
        // An unknown app id fails after the splash; a new host then inits with the right id and
        // succeeds, so a failed init does not hold on to its old values.
        AtomicReference<String> unknown = init("NO_SUCH_APP", TestSupport.SIGN_KEY);
        passSplash();
        TestSupport.await("unknown app", () -> unknown.get() != null);
        assertTrue(unknown.get().startsWith("fail"));
        activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        AtomicReference<String> retried = init(TestSupport.APP_ID, TestSupport.SIGN_KEY);
        passSplash();
        TestSupport.await("retried init", () -> retried.get() != null);
        assertEquals("ok", retried.get());
    }

    private void passSplash() {
        // Builds the splash from the host's next started intent and runs the main looper for 1500
        // ms so its timer fires.
        Robolectric.buildActivity(SplashActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
    }

    /** J13: optional update (download page + report 303001), then the init notice, then success. */
    @Test
    public void updateCheckAndInitNotice() throws Exception {
        // With these app values the server answers with an optional update and an init notice,
        // which appear as two dialogs in that order.
        AtomicReference<String> result = init("YOUR_APP_ID_LAND", "YOUR_SIGN_KEY_LAND");
        AlertDialog update = awaitDialog(null);
        assertEquals("发现新版本1.1，建议更新", message(update));
        // Accepting the update opens a view intent on an address ending in /download/game.apk, and
        // init then moves on to the notice.
        click(update, BUTTON_POSITIVE);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getDataString().endsWith("/download/game.apk"));
        AlertDialog notice = awaitDialog(update);
        assertEquals("欢迎来到测试服，本服为开发环境。", message(notice));
        click(notice, BUTTON_POSITIVE);
        TestSupport.await("init", () -> result.get() != null);
        assertEquals("ok", result.get());
        // The download report is checked through its log line under the SuperSDK_Update tag,
        // polled until it reads ok.
        TestSupport.await("report", () -> ShadowLog.getLogsForTag("SuperSDK_Update").stream()
                .anyMatch(l -> l.msg.equals("reportDownload: ok")));
    }

    /** J13: convert screen; exit asks first (cancel keeps the game), update shows the tip and exits. */
    @Test
    public void convertScreenExitAndUpdateDialogs() throws Exception {
        TestSupport.initSdk(activity);
        ConvertActivity.start(activity, "oid42");
        ConvertActivity convert = Robolectric.buildActivity(ConvertActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // The screen's root view holds the text at child 0, the update button at child 1 and the
        // exit button at child 2.
        ViewGroup root = (ViewGroup) ((ViewGroup) convert.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(((TextView) root.getChildAt(0)).getText().toString().contains("oid42"));
        root.getChildAt(2).performClick();
        AlertDialog confirm = awaitDialog(null);
        assertEquals(text("super_exit_game_tip"), message(confirm));
        // Cancelling the exit confirmation keeps the process alive; the positive button of the
        // update tip then kills it.
        click(confirm, BUTTON_NEGATIVE);
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        root.getChildAt(1).performClick();
        AlertDialog tip = awaitDialog(confirm);
        assertEquals(text("super_update_tip"), message(tip));
        click(tip, BUTTON_POSITIVE);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /** J14: init state is saved with the activity and restored when it is created again. */
    @Test
    public void initStateSurvivesRecreation() throws Exception {
        TestSupport.initSdk(activity);
        Bundle state = new Bundle();
        controller.saveInstanceState(state);
        // initSuccess is private, so reflection clears it; a WelcomeActivity created from the
        // saved bundle must set it back to true, which shows the value came from the state.
        Field initSuccess = SuperSdkCore.class.getDeclaredField("initSuccess");
        initSuccess.setAccessible(true);
        initSuccess.setBoolean(SuperSdkCore.getInstance(), false);
        Robolectric.buildActivity(WelcomeActivity.class).setup(state);
        assertTrue(initSuccess.getBoolean(SuperSdkCore.getInstance()));
    }

    /** J15: a required permission denied is asked again after its tip; a granted one answers at once. */
    @Test
    public void permissionRequests() throws Exception {
        // Storage starts ungranted in the Robolectric app, so the request goes to the prompt.
        assertFalse(SuperPlatform.getInstance().isPermissionGranted(activity, STORAGE));
        AtomicReference<Boolean> granted = new AtomicReference<Boolean>();
        // After a denial this request shows the missing-storage tip and asks again once the tip's
        // positive button is pressed; granting that second prompt answers true.
        PermissionManager.requestStoragePermission(activity, true, false, granted::set);
        answerPermission(false);
        AlertDialog missing = awaitDialog(null);
        assertEquals(text("super_permission_tips_missing_external_storage"), message(missing));
        click(missing, BUTTON_POSITIVE);
        answerPermission(true);
        TestSupport.await("storage", () -> granted.get() != null);
        assertTrue(granted.get());
        AtomicReference<PermissionResult> one = new AtomicReference<PermissionResult>();
        // Storage was granted above, so this request answers with a granted result.
        SuperPlatform.getInstance().requestPermission(activity, new PermissionOps(STORAGE, null, null, null, false, false), one::set);
        TestSupport.await("granted", () -> one.get() != null);
        assertTrue(one.get().isGranted());
    }

    /** J17: info calls after init. */
    @Test
    public void infoCalls() throws Exception {
        TestSupport.initSdk(activity);
        // Area 1001 and the app id come from the init data returned by the TestSupport server; the
        // OAID equals the device id and must not be empty.
        assertEquals("1001", SuperPlatform.getInstance().getInitAreaId());
        assertEquals(TestSupport.APP_ID, SuperPlatform.getInstance().getAppId(null));
        assertEquals(AppContext.getDeviceId(activity), SuperPlatform.getInstance().getOAID(activity));
        assertFalse(SuperPlatform.getInstance().getOAID(activity).isEmpty());
        assertEquals(SuperPlatform.getInstance().getTpUid(), SuperSdkCore.getInstance().getChannelId(activity));
        // No reward video was loaded for c1, so this answers false.
        assertFalse(SuperPlatform.getInstance().isRewardVideoLoaded(activity, "c1"));
    }
}
