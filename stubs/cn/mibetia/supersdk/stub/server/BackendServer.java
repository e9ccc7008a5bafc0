package cn.mibetia.supersdk.stub.server;

import cn.mibetia.supersdk.util.AesUtil;
import cn.mibetia.supersdk.util.CryptoUtil;
import cn.mibetia.supersdk.util.HashUtil;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for the SDK's back end: a small HTTP server on 127.0.0.1 that decrypts each request
 * (activation: CryptoUtil with md5(signKey)[16,32]; others: AesUtil with the security key), does the
 * protocol's work in {@link BackendState} and answers CryptoUtil-encrypted (activation key, or
 * md5(device token)[16,32]). Run: main (port 18930 or args[0]); tests: start(port) / stop().
 */
public class BackendServer implements HttpHandler {

    static final String DATA = "cn/mibetia/supersdk/stub/server/backend-data.json";

    private final HttpServer http;
    private final ExecutorService pool;
    private final BackendState state;

    private BackendServer(HttpServer http, BackendState state) {
        this.http = http;
        this.state = state;
        this.pool = Executors.newCachedThreadPool(new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "backend-stub");
                t.setDaemon(true);
                return t;
            }
        });
    }

    public static BackendServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            BackendServer server = new BackendServer(http, new BackendState(new JSONObject(loadData())));
            http.createContext("/", server);
            http.setExecutor(server.pool);
            http.start();
            BackendState.log("listening on http://127.0.0.1:" + port);
            return server;
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in failed to start on port " + port, e);
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 18930);
    }

    private static String loadData() throws Exception {
        File f = new File("stubs/" + DATA);
        if (f.isFile()) {
            return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        }
        InputStream in = BackendServer.class.getClassLoader().getResourceAsStream(DATA);
        if (in == null) {
            throw new IllegalStateException("data file not found: stubs/" + DATA);
        }
        return new String(read(in), StandardCharsets.UTF_8);
    }

    public void handle(HttpExchange ex) throws java.io.IOException {
        String out;
        String type = "text/plain; charset=utf-8";
        try {
            String host = "http://" + ex.getRequestHeaders().getFirst("Host");
            Map<String, String> query = split(ex.getRequestURI().getRawQuery());
            String body = new String(read(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
            if (ex.getRequestURI().getPath().startsWith("/pay")) {
                type = "text/html; charset=utf-8";
                query.putAll(split(body));
                out = state.payPage(query.get("ordernum"));
            } else {
                out = serve(query, body, host);
            }
        } catch (Exception e) {
            BackendState.log("request failed: " + e);
            out = "{\"status\":500,\"error\":-1,\"errorMsg\":" + JSONObject.quote(String.valueOf(e)) + "}";
        }
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        OutputStream os = ex.getResponseBody();
        os.write(bytes);
        os.close();
    }

    /** Decrypts, runs the protocol, answers encrypted with the response key (plain when none is known). */
    private String serve(Map<String, String> query, String body, String host) throws Exception {
        String requestId = query.get("requestid");
        String key = null;
        JSONObject res;
        try {
            Map<String, String> p;
            if (requestId != null) {
                key = HashUtil.md5(state.app(requestId).getString("signkey")).substring(16, 32);
                p = split(CryptoUtil.decrypt(query.get("enc"), key));
                if (body.length() > 0) {
                    p.putAll(split(CryptoUtil.decrypt(unBase64(body), key)));
                }
            } else {
                String sec = state.data.getString("securitykey");
                p = split(AesUtil.decrypt(query.get("enc"), sec));
                if (body.length() > 0) {
                    p.putAll(split(AesUtil.decrypt(unBase64(body), sec)));
                }
                key = HashUtil.md5(state.deviceToken(p)).substring(16, 32);
            }
            if (requestId != null && !requestId.equals(p.get("appid"))) {
                throw new BackendState.ApiError(1002, null);
            }
            BackendState.log(p.get("protocol") + " <- " + p);
            res = envelope(200, "");
            JSONObject data = state.handle(p, host);
            for (java.util.Iterator<String> it = data.keys(); it.hasNext(); ) {
                String k = it.next();
                res.put(k, data.get(k));
            }
        } catch (BackendState.ApiError e) {
            res = envelope(e.code, e.getMessage()).put("error", e.code);
        }
        BackendState.log("-> " + res);
        String plain = URLEncoder.encode(res.toString(), "UTF-8");
        return key == null ? res.toString() : CryptoUtil.encrypt(plain, key);
    }

    private static JSONObject envelope(int status, String msg) throws Exception {
        return new JSONObject().put("status", status == 200 ? 200 : 400).put("error", 0)
                .put("errorMsg", msg).put("meta", new JSONObject().put("tid", UUID.randomUUID().toString().substring(0, 8)));
    }

    /** Splits "k=v&..." into decoded pairs; a wholly URL-encoded string is decoded first. */
    static Map<String, String> split(String s) {
        Map<String, String> m = new HashMap<String, String>();
        if (s == null || s.isEmpty()) {
            return m;
        }
        if (s.indexOf('=') < 0 && s.contains("%3D")) {
            s = decode(s);
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                m.put(pair.substring(0, i), decode(pair.substring(i + 1)));
            }
        }
        return m;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static String unBase64(String s) {
        String t = s.replace('-', '+').replace('_', '/');
        return new String(Base64.getMimeDecoder().decode(t), StandardCharsets.UTF_8);
    }

    private static byte[] read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        in.close();
        return bos.toByteArray();
    }
}
