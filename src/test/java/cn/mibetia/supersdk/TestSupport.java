/*
 * Shared helpers for Robolectric tests against the local back-end server. startServer and
 * stopServer keep one server per JVM in a static field. reset wipes the SDK's static fields so the
 * next init behaves like a first launch, and setConfig edits the loaded config. await repeatedly
 * drains the main looper and polls a condition, which is how initSdk and launchGame wait for
 * callbacks that reach the main thread through TaskPool's callback executor. Call reset before any
 * SDK use in a test, and start the server before init.
 */
package cn.mibetia.supersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import cn.mibetia.supersdk.core.ConfigReader;
import cn.mibetia.supersdk.core.SuperSdkCore;
import cn.mibetia.supersdk.open.InitInfo;
import cn.mibetia.supersdk.open.SuperInitListener;
import cn.mibetia.supersdk.stub.server.BackendServer;

import com.ixsania.mi.MainActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Shared test plumbing: the back-end stand-in, waiting on the main looper, SDK state reset.
 */
public final class TestSupport {
    public static final String APP_ID = "YOUR_APP_ID_PORT";
    public static final String SIGN_KEY = "YOUR_SIGN_KEY_PORT";
    /**
     * The fixed port the local BackendServer is started on.
     */
    public static final int PORT = 18930;

    /** Classes whose static state (singletons, flags) lives across Robolectric tests. */
    private static final String[] STATEFUL = {
            "cn.mibetia.supersdk.core.SuperSdkCore", "cn.mibetia.supersdk.core.ConfigStore",
            "cn.mibetia.supersdk.core.ConfigReader", "cn.mibetia.supersdk.core.AppContext",
            "cn.mibetia.supersdk.core.PrivacyManager", "cn.mibetia.supersdk.core.UpdateManager",
            "cn.mibetia.supersdk.core.InitNoticeManager", "cn.mibetia.supersdk.core.AppInitializer",
            "cn.mibetia.supersdk.core.SessionManager", "cn.mibetia.supersdk.core.FcmTimer",
            "cn.mibetia.supersdk.core.ChannelPayManager", "cn.mibetia.supersdk.ui.view.LoadingDialog",
            "cn.mibetia.supersdk.floatwindow.FloatWindowManager", "cn.mibetia.supersdk.util.task.TaskPool",
            "cn.mibetia.supersdk.util.permission.PermissionHelper", "cn.mibetia.supersdk.util.PrefsUtil",
            "cn.mibetia.supersdk.channel.SuperThirdSdk"};

    /**
     * Static, so one server outlives individual tests and test classes until stopServer runs.
     */
    private static BackendServer server;

    private TestSupport() {
    }

    /**
     * Synchronized with a null check, so calling it from every setUp starts the server only once.
     */
    public static synchronized void startServer() {
        if (server == null) {
            server = BackendServer.start(PORT);
        }
    }

    public static synchronized void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Clears the SDK's static state so each test starts like a fresh process. */
    public static void reset() throws Exception {
        for (String name : STATEFUL) {
            Class<?> c;
            try {
                c = Class.forName(name);
            } catch (ClassNotFoundException e) {
                // A listed class that is not on the classpath is simply skipped.
                continue;
            }
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                // Only static non-final fields are touched; all of TaskPool's fields are final and
                // stay as they are, while PermissionHelper's sInstance and pending are cleared.
                if (Modifier.isStatic(m) && !Modifier.isFinal(m)) {
                    f.setAccessible(true);
                    Class<?> t = f.getType();
                    // Object fields become null, booleans false, longs 0 and ints 0; any other
                    // primitive, such as a float, has its current value written back unchanged.
                    f.set(null, !t.isPrimitive() ? null : t == boolean.class ? (Object) false
                            : t == long.class ? (Object) 0L : t == int.class ? (Object) 0 : f.get(null));
                }
            }
        }
    }

    /** Changes one key of the SDK config asset as loaded in memory. */
    public static void setConfig(String key, Object value) throws Exception {
        // Reaches the private config field of the ConfigReader instance for the application, so
        // the change lives only in memory and is lost once reset clears that instance.
        Field f = ConfigReader.class.getDeclaredField("config");
        f.setAccessible(true);
        ((JSONObject) f.get(ConfigReader.getInstance(RuntimeEnvironment.getApplication()))).put(key, value);
    }

    public static void idle() {
        // Runs every task already queued on the main looper, such as TaskPool callback posts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void await(String what, Callable<Boolean> cond) throws Exception {
        // Gives the condition 15 s, checking about every 10 ms and draining the main looper before
        // each check; a condition that returns null counts as false.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (Boolean.TRUE.equals(cond.call())) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out waiting for " + what);
    }

    /** Init with the sample PORT values in test mode (no privacy check); waits for onSuccess. */
    public static void initSdk(Activity activity) throws Exception {
        final AtomicReference<String> result = new AtomicReference<String>();
        InitInfo info = new InitInfo();
        info.setAppId(APP_ID);
        info.setSignKey(SIGN_KEY);
        // Uses packet id 10000 and debug mode 0 with the sample app id and sign key.
        info.setPacketId("10000");
        info.setDebugMode(0);
        SuperSdkCore.getInstance().init(activity, info, new SuperInitListener() {
            @Override
            public void onSuccess() {
                result.set("ok");
            }

            @Override
            public void onFail(String msg) {
                result.set("fail: " + msg);
            }
        });
        // Waits for either callback, then asserts "ok", so a failed init fails the test with the
        // server's message in it.
        await("init", () -> result.get() != null);
        assertEquals("ok", result.get());
    }

    /** Starts the game screen the way WelcomeActivity does and waits for its SDK init to succeed. */
    public static MainActivity launchGame() throws Exception {
        // Passing the application context makes start add FLAG_ACTIVITY_NEW_TASK; Robolectric
        // records the launch instead of running it, and getNextStartedActivity returns that
        // intent.
        MainActivity.start(RuntimeEnvironment.getApplication(), APP_ID, SIGN_KEY, "10000", 0);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // setup runs create, start and resume, so MainActivity.onCreate starts the privacy check
        // and init.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Reads SuperSdkCore's private initSuccess flag, because MainActivity reports the init
        // result only as a toast.
        final Field initSuccess = SuperSdkCore.class.getDeclaredField("initSuccess");
        initSuccess.setAccessible(true);
        await("game init", () -> initSuccess.getBoolean(SuperSdkCore.getInstance()));
        return activity;
    }
}
