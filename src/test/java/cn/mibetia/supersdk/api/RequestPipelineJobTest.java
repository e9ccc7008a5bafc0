/*
 * Runs SdkApi requests under Robolectric, first against the TestSupport server and then against a
 * local HttpServer. Each canned path returns one fixed failure or a scripted activation answer.
 * Every test starts from TestSupport.reset. When a test starts the canned server, the server is
 * kept in a field so tearDown can stop it. Result records the single callback and whether it ran
 * on the main looper, and call and fail wait for it and assert the outcome. The error test reads
 * codes from ExError, and the activation test counts hits on /act to see the retries.
 */
package cn.mibetia.supersdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import cn.mibetia.supersdk.TestSupport;
import cn.mibetia.supersdk.bean.ActivationData;
import cn.mibetia.supersdk.bean.UserData;
import cn.mibetia.supersdk.core.AppContext;
import cn.mibetia.supersdk.core.ConfigStore;
import cn.mibetia.supersdk.open.ExError;
import cn.mibetia.supersdk.open.SuperLogin;
import cn.mibetia.supersdk.util.CryptoUtil;
import cn.mibetia.supersdk.util.HashUtil;
import cn.mibetia.supersdk.util.PrefsUtil;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

/** J20: the request pipeline (BaseRequest) against the stand-in and against canned answers. */
@RunWith(RobolectricTestRunner.class)
public class RequestPipelineJobTest {

    /** Records one callback and where it ran. */
    static class Result<T> implements ResultCallback<T> {
        /**
         * These fields are volatile because the callback and the polling in await may run on
         * different threads.
         */
        volatile T data;
        volatile ExError error;
        volatile boolean done;
        volatile boolean onMain;

        public void onSuccess(T d) {
            data = d;
            finish();
        }

        public void onError(ExError e) {
            error = e;
            finish();
        }

        private void finish() {
            // This is set before done, so a waiter that sees done as true through the volatile
            // write also sees onMain.
            onMain = Looper.myLooper() == Looper.getMainLooper();
            done = true;
        }

        Result<T> await() throws Exception {
            // Polls until onSuccess or onError has run; either one ends the wait.
            TestSupport.await("request callback", () -> done);
            return this;
        }

        static <T> T call(Consumer<Result<T>> request) throws Exception {
            Result<T> r = new Result<T>();
            request.accept(r);
            // If an error came back, its text becomes the assertion message, so a failing call
            // shows what the pipeline reported.
            assertNull(String.valueOf(r.await().error), r.error);
            // A success delivered on a worker thread fails here even though the data arrived.
            assertTrue("callback on the main looper", r.onMain);
            return r.data;
        }

        static <T> ExError fail(Consumer<Result<T>> request) throws Exception {
            Result<T> r = new Result<T>();
            request.accept(r);
            assertNotNull("expected an error", r.await().error);
            return r.error;
        }
    }

    /** Logs a channel user in through SdkApi (stores the server user) and returns its openid. */
    static String login(Context ctx, String channelUid) throws Exception {
        SuperLogin user = new SuperLogin();
        user.setOpenId(channelUid);
        user.setUn(channelUid);
        user.setToken("channel-token");
        // The channel uid is sent as both openid and name, and the value returned is the openid
        // from the UserData that the success callback receives.
        return Result.<UserData>call(r -> SdkApi.login(ctx, user, r)).getOpenId();
    }

    private HttpServer canned;
    private String base;
    /**
     * Counts requests to /act; it is atomic because the handler runs on the HttpServer's thread
     * while the test reads it.
     */
    private final AtomicInteger activationHits = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @After
    public void tearDown() {
        if (canned != null) {
            // Stops with no delay; only tests that called startCanned have a server to stop.
            canned.stop(0);
        }
    }

    @Test
    public void activationThenEncryptedCallsCarryServerResults() throws Exception {
        TestSupport.startServer();
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        TestSupport.initSdk(a);
        // After init through the running server, the app is activated and the init data carries
        // area 1001; the login then runs through the same encrypted pipeline.
        assertTrue(AppContext.isActivated(a));
        assertEquals("1001", ConfigStore.getInstance().getInitData(a).getAreaId());
        login(a, "pipe_" + System.nanoTime());
    }

    @Test
    public void transportAndBodyErrorsHaveTheirCodes() throws Exception {
        startCanned();
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the request fails with -100000; the saved network info is put
        // back so the later requests can reach the canned server.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(-100000, failAt("/empty").getCode());
        shadowOf(cm).setActiveNetworkInfo(online);

        ExError http = failAt("/500");
        assertEquals(-100009, http.getCode());
        // The message must mention the HTTP status, here 500.
        assertTrue(http.getMsg(), http.getMsg().contains("500"));
        boolean reported = false;
        // The error detail must also be logged under the SessionManager tag, as a line holding
        // "121: " and the status 500 in JSON form.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SuperSDK_SessionManager")) {
            reported |= item.msg.contains("121: ") && item.msg.contains("\"httpcode\":500");
        }
        assertTrue("error detail reported", reported);
        // a request that cannot be built (a key of the wrong length) reports that once, unsent
        final AtomicInteger errors = new AtomicInteger();
        // The five-character key from getEncryptKey makes building the request fail, so it ends
        // with -100003; the wrapper counts each onError it receives.
        BaseRequest<Void> unbuilt = new AccountActionRequest(303002) {
            @Override
            protected String getEncryptKey() {
                return "short";
            }
        };
        unbuilt.putParam("protocol", "303002");
        assertEquals(-100003, Result.<Void>fail(r -> unbuilt.setCallback(new Result<Void>() {
            public void onError(ExError e) {
                errors.incrementAndGet();
                r.onError(e);
            }
        }).execute()).getCode());
        // /empty has no branch in the handler, so it gets status 200 with no body and fails with
        // -100007; this also gives the unbuilt request time to report twice, which the count of 1
        // rules out.
        assertEquals(-100007, failAt("/empty").getCode());
        assertEquals(1, errors.get());
        // /garbage returns text that is not a cipher (-100006); /notjson returns truncated JSON
        // encrypted with the token key, and the test expects a different code for it (-100008).
        assertEquals(-100006, failAt("/garbage").getCode());
        assertEquals(-100008, failAt("/notjson").getCode());
    }

    @Test
    public void activationRetriesUpToThreeAttemptsAndStoresToken() throws Exception {
        startCanned();
        Application app = RuntimeEnvironment.getApplication();
        // The sign key is set directly because no init runs in this test.
        ConfigStore.getInstance().getGlobalData(app).setSignKey("retry-sign-key");
        Result<ActivationData> r = new Result<ActivationData>();
        new ActivationRequest(120030) {
            @Override
            protected String getBaseUrl() {
                return base + "/act";
            }
        }.setCallback(r).execute();
        assertNull(r.await().error);
        // The handler answers 500 to hits 1 and 2 and 200 to hit 3, so three hits plus token-3
        // stored in the session show two retries ending in a stored success.
        assertEquals(3, activationHits.get());
        assertEquals("token-3", ConfigStore.getInstance().getSession(app).getToken());
        assertTrue(AppContext.isActivated(app));
    }

    private ExError failAt(final String path) throws Exception {
        // Each failure request is an AccountActionRequest for protocol 303002, pointed at one path
        // of the canned server.
        BaseRequest<Void> request = new AccountActionRequest(303002) {
            @Override
            protected String getBaseUrl() {
                return base + path;
            }
        };
        request.putParam("protocol", "303002");
        return Result.<Void>fail(r -> request.setCallback(r).execute());
    }

    /** Canned answers: /500, /empty, /garbage, /notjson, and /act (500 twice, then a token). */
    private void startCanned() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // The context and a stored activation token are set before any request is built against
        // the canned server.
        AppContext.setContext(app);
        PrefsUtil.getInstance(app).putString("SuperSdkActivation", "canned-token");
        // Takes characters 16 through 31 of the md5 string of the stored token, 16 characters in
        // all, and uses them to encrypt the /notjson body.
        final String key = HashUtil.md5("canned-token").substring(16, 32);
        // Port 0 lets the system choose a free port; base is then built from the port actually
        // bound.
        canned = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        canned.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            int status = 200;
            String body = "";
            try {
                if (path.equals("/500")) {
                    status = 500;
                } else if (path.equals("/garbage")) {
                    body = "not-a-cipher";
                } else if (path.equals("/notjson")) {
                    body = CryptoUtil.encrypt("{\"status\":200", key);
                } else if (path.equals("/act")) {
                    int hit = activationHits.incrementAndGet();
                    // Hit 1 gives 500, hit 2 gives 500 and hit 3 gives 200, and every answer
                    // carries a body whose content is token-<hit>.
                    status = hit < 3 ? 500 : 200;
                    // The body is URL-encoded JSON, encrypted with the app's secret key.
                    body = CryptoUtil.encrypt(URLEncoder.encode("{\"status\":200,\"content\":\"token-" + hit + "\"}",
                            "UTF-8"), AppContext.getSecretKey(app));
                }
            } catch (Exception e) {
                // A failure while building a body becomes status 599, so the exchange is still
                // answered.
                status = 599;
            }
            byte[] bytes = body.getBytes("UTF-8");
            // A length of -1 tells HttpServer there is no body, which is how /500 and /empty send
            // nothing.
            ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            OutputStream os = ex.getResponseBody();
            os.write(bytes);
            os.close();
        });
        canned.start();
        base = "http://127.0.0.1:" + canned.getAddress().getPort();
    }
}
