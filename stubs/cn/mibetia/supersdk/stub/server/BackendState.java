package cn.mibetia.supersdk.stub.server;

import cn.mibetia.supersdk.util.CryptoUtil;
import cn.mibetia.supersdk.util.HashUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the back end's business side: the protocols SdkApi sends, worked out from the data
 * file (backend-data.json) and the state kept while the server runs. Orders are never paid.
 */
class BackendState {

    static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg != null ? msg : MESSAGES.get(code));
            this.code = code;
        }
    }

    private static final Map<Integer, String> MESSAGES = new HashMap<Integer, String>();

    static {
        String[] m = {"签名错误", "应用不存在", "用户不存在", "订单不存在", "姓名或身份证号码不正确", "验证码错误",
                "该账号已被限制登录", "该服务器已暂停充值", "缺少参数", "设备未激活或令牌无效"};
        for (int i = 0; i < m.length; i++) {
            MESSAGES.put(1001 + i, m[i]);
        }
    }

    final JSONObject data;
    private final Map<String, String> tokens = new HashMap<String, String>();
    private final Map<String, JSONObject> users = new HashMap<String, JSONObject>();
    private final Map<String, JSONObject> orders = new HashMap<String, JSONObject>();
    private final Map<String, JSONObject> roles = new HashMap<String, JSONObject>();
    private final Map<String, JSONObject> accounts = new HashMap<String, JSONObject>();
    private final JSONArray reports = new JSONArray();
    private final AtomicLong seq = new AtomicLong(System.currentTimeMillis() % 100000);

    BackendState(JSONObject data) {
        this.data = data;
    }

    static void log(String msg) {
        System.out.println("[backend] " + msg);
    }

    JSONObject app(String appId) throws Exception {
        JSONObject app = data.getJSONObject("apps").optJSONObject(appId == null ? "" : appId);
        if (app == null) {
            throw new ApiError(1002, null);
        }
        return app;
    }

    synchronized String deviceToken(Map<String, String> p) {
        String t = tokens.get(p.get("appid") + "|" + p.get("devicecode"));
        if (t == null) {
            throw new ApiError(1010, null);
        }
        return t;
    }

    synchronized JSONObject handle(Map<String, String> p, String host) throws Exception {
        String protocol = v(p, "protocol");
        JSONObject app = app(p.get("appid"));
        String signKey = app.getString("signkey");
        String base = protocol + "|" + v(p, "appid") + "|" + v(p, "devicecode") + "|" + signKey;
        JSONObject r = new JSONObject();
        switch (protocol) {
            case "120030": {
                checkSign(p, base);
                String dev = v(p, "appid") + "|" + need(p, "devicecode");
                if (!tokens.containsKey(dev)) {
                    tokens.put(dev, UUID.randomUUID().toString().replace("-", ""));
                }
                return r.put("content", tokens.get(dev));
            }
            case "120031":
            case "220001": {
                checkSign(p, base);
                JSONObject up = app.getJSONObject("update");
                boolean newer = num(p, "appversioncode") < up.getInt("versioncode");
                return r.put("areaid", app.getString("areaid")).put("key", data.getString("initkey"))
                        .put("inittype", app.getInt("inittype")).put("updatetype", newer ? up.getInt("type") : 0)
                        .put("updateurl", newer ? up.getString("url").replace("{host}", host) : "")
                        .put("updatetip", newer ? up.getString("tip") : "")
                        .put("updateversion", newer ? up.getString("version") : "")
                        .put("initnotice", app.getString("initnotice")).put("loginnotice", app.getString("loginnotice"));
            }
            case "120032": {
                String name = v(p, "username");
                String cuid = v(p, "openid").isEmpty() ? need(p, "username") : v(p, "openid");
                String blocked = data.getJSONArray("blockedusers").toString();
                if (blocked.contains("\"" + cuid + "\"") || blocked.contains("\"" + name + "\"")) {
                    throw new ApiError(1007, null);
                }
                String openId = HashUtil.md5(v(p, "appid") + "|" + v(p, "cooperationid") + "|" + cuid).substring(0, 16);
                JSONObject u = users.get(openId);
                if (u == null) {
                    u = new JSONObject().put("openid", openId).put("appid", v(p, "appid")).put("auth", false).put("birthday", "");
                    users.put(openId, u);
                }
                if ("1".equals(p.get("isAuthenticated")) && !u.getBoolean("auth")) {
                    u.put("auth", true).put("birthday", v(p, "birthday"));
                }
                long ts = System.currentTimeMillis() / 1000;
                String token = UUID.randomUUID().toString().replace("-", "");
                u.put("token", token).put("channeluid", cuid).put("loginat", System.currentTimeMillis());
                String ext = v(p, "extstr");
                if (name.toLowerCase().startsWith("coc")) {
                    ext = "coc" + HashUtil.md5(name).substring(0, 13) + ";" + ext;
                }
                boolean auth = u.getBoolean("auth");
                return r.put("openid", openId).put("timestamp", ts).put("token", token)
                        .put("sign", HashUtil.hash(openId + "|" + ts + "|" + token + "|" + signKey))
                        .put("areaid", app.getString("areaid")).put("extra", "").put("isAuthenticated", auth ? 1 : 0)
                        .put("birthday", u.getString("birthday")).put("extstr", ext).put("channeluid", cuid)
                        .put("realnametip", auth ? "" : data.getString("realnametip"))
                        .put("suprealname", app.getInt("suprealname")).put("hbPloy", data.getInt("hbpolicy"));
            }
            case "120033": {
                checkSign(p, base + "|" + v(p, "cooperationid") + "|" + v(p, "openid") + "|" + v(p, "custominfo")
                        + "|" + v(p, "appserverid"));
                user(p);
                if (data.getJSONArray("closedservers").toString().contains("\"" + need(p, "appserverid") + "\"")) {
                    throw new ApiError(1008, null);
                }
                String order = "MB" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + seq.incrementAndGet();
                JSONObject o = new JSONObject().put("ordernum", order).put("openid", v(p, "openid"))
                        .put("paybill", (int) num(p, "paybill")).put("custominfo", v(p, "custominfo"))
                        .put("appserverid", v(p, "appserverid")).put("productid", v(p, "productid")).put("paystatus", 0);
                orders.put(order, o);
                JSONObject ch = new JSONObject().put("paytype", 0).put("method", "GET");
                JSONArray chs = data.getJSONArray("paychannels");
                for (int i = 0; i < chs.length(); i++) {
                    if (chs.getJSONObject(i).getInt("channelid") == num(p, "paytype")) {
                        ch = chs.getJSONObject(i);
                    }
                }
                String info = v(p, "channelinfo").isEmpty() ? "" : CryptoUtil.decrypt(p.get("channelinfo"), data.getString("initkey"));
                return r.put("ordernum", order).put("url", host + "/pay/" + ch.optString("typename", "web") + "?ordernum=" + order)
                        .put("paytype", ch.getInt("paytype")).put("method", ch.getString("method"))
                        .put("callback", host + "/pay/return?ordernum=" + order).put("channelpayinfo", info)
                        .put("paybill", o.getInt("paybill")).put("custominfo", o.getString("custominfo"));
            }
            case "120034": {
                user(p);
                String key = v(p, "openid") + "|" + v(p, "serverid") + "|" + need(p, "roleid");
                JSONObject role = roles.get(key);
                if (role == null) {
                    role = new JSONObject().put("createtime", String.valueOf(System.currentTimeMillis() / 1000));
                    roles.put(key, role);
                }
                role.put("rolename", v(p, "rolename")).put("dataflag", v(p, "dataflag"));
                return r.put("extraparams", new JSONObject().put("createtime", role.getString("createtime")));
            }
            case "120040":
            case "120044":
                order(p).put(protocol.equals("120040") ? "txsubmit" : "iapdata", protocol.equals("120040") ? v(p, "paytoken") : v(p, "iapdata"));
                return r;
            case "120041": {
                JSONObject u = user(p);
                return r.put("balance", u.optInt("balance", data.getInt("txbalance")));
            }
            case "120042": {
                JSONObject o = order(p);
                return r.put("ordernum", o.getString("ordernum")).put("paystatus", o.getInt("paystatus")).put("paybill", o.getInt("paybill"));
            }
            case "120045": {
                JSONArray all = data.getJSONArray("products"), out = new JSONArray();
                java.util.List<String> ids = java.util.Arrays.asList(v(p, "plist").split(","));
                for (int i = 0; i < all.length(); i++) {
                    if (v(p, "plist").isEmpty() || ids.contains(all.getJSONObject(i).getString("productid"))) {
                        out.put(all.getJSONObject(i));
                    }
                }
                return r.put("products", out);
            }
            case "200001": {
                checkSign(p, v(p, "appid") + "|" + signKey);
                user(p);
                String username = need(p, "username"), password = need(p, "password");
                JSONObject a = account(p, true);
                a.put("username", username).put("password", password).put("openid", v(p, "openid"));
                return accountData(r, a);
            }
            case "210001":
                user(p).put("flag", (int) num(p, "flag"));
                return r;
            case "303001":
            case "303002":
                reports.put(new JSONObject(p));
                return r;
            case "303003": {
                checkCode(p);
                JSONObject a = account(p, false);
                if (a == null) {
                    a = account(p, true).put("username", v(p, "phone")).put("password", "").put("openid", v(p, "openid"));
                }
                return accountData(r, a.put("phone", v(p, "phone")));
            }
            case "303004":
                require(account(p, false)).put("password", need(p, "password"));
                return r;
            case "303005":
                checkCode(p);
                require(account(p, false)).put("phone", v(p, "phone"));
                return r;
            case "303006": {
                JSONObject a = account(p, false);
                return r.put("bound", a != null && !a.getString("phone").isEmpty() ? 1 : 0)
                        .put("phone", a == null ? "" : a.getString("phone")).put("username", a == null ? "" : a.getString("username"));
            }
            case "230001": {
                JSONArray chs = data.getJSONArray("paychannels"), out = new JSONArray();
                for (int i = 0; i < chs.length(); i++) {
                    JSONObject c = chs.getJSONObject(i);
                    out.put(new JSONObject().put("channelid", c.getInt("channelid")).put("typename", c.getString("typename")).put("name", c.getString("name")));
                }
                return r.put("paylist", out);
            }
            case "230002": {
                JSONObject u = sessionUser(p);
                String id = v(p, "idcard").toUpperCase();
                int age = age(id);
                if (age < 0 || v(p, "realname").trim().isEmpty()) {
                    throw new ApiError(1005, null);
                }
                String birthday = id.substring(6, 10) + "-" + id.substring(10, 12) + "-" + id.substring(12, 14);
                u.put("auth", true).put("birthday", birthday);
                return r.put("isAuthenticated", 1).put("age", age).put("birthday", birthday);
            }
            case "191209": {
                JSONObject u = sessionUser(p);
                JSONObject lim = data.getJSONObject("limits");
                long bill = num(p, "bill");
                String msg = null;
                if (!u.getBoolean("auth")) {
                    if (bill > lim.getInt("unauthsingle")) {
                        msg = "未实名认证用户单笔充值不能超过" + lim.getInt("unauthsingle") / 100 + "元";
                    }
                } else {
                    JSONArray ms = lim.getJSONArray("minors");
                    for (int i = 0; i < ms.length() && msg == null; i++) {
                        JSONObject m = ms.getJSONObject(i);
                        if (userAge(u) < m.getInt("under")) {
                            if (bill > m.getInt("single")) {
                                msg = m.getInt("single") == 0 ? "未满" + m.getInt("under") + "周岁的用户不能充值"
                                        : "未满" + m.getInt("under") + "周岁的用户单笔充值不能超过" + m.getInt("single") / 100 + "元";
                            }
                            break;
                        }
                    }
                }
                if (msg != null) {
                    throw new ApiError(1011, msg);
                }
                return r.put("canpay", 1).put("msg", "");
            }
            case "191210": {
                JSONObject u = sessionUser(p);
                JSONObject lim = data.getJSONObject("limits");
                boolean guest = "1".equals(p.get("visitor")) || !u.getBoolean("auth");
                boolean need = guest || userAge(u) < 18;
                long total = lim.getInt(guest ? "visitorseconds" : "minorseconds");
                long left = need ? Math.max(0, total - (System.currentTimeMillis() - u.getLong("loginat")) / 1000) : 0;
                String tip = !need ? "" : left > 0 ? "您当前为" + (guest ? "游客" : "未成年") + "模式，剩余游戏时间" + (left / 60) + "分钟"
                        : "您今日的游戏时间已用完";
                return r.put("needfcm", need ? 1 : 0).put("lefttime", left).put("interval", lim.getInt("checkinterval")).put("tip", tip);
            }
            default:
                throw new ApiError(1009, "未知协议: " + protocol);
        }
    }

    synchronized String payPage(String order) throws Exception {
        JSONObject o = order == null ? null : orders.get(order);
        String text = o == null ? "订单不存在" : "订单 " + order + " 金额 " + o.getInt("paybill") / 100.0 + " 元：未支付（支付页替身）";
        return "<html><body><h3>" + text + "</h3></body></html>";
    }

    private static String v(Map<String, String> p, String k) {
        String s = p.get(k);
        return s == null ? "" : s;
    }

    private static String need(Map<String, String> p, String k) {
        if (v(p, k).isEmpty()) {
            throw new ApiError(1009, "缺少参数: " + k);
        }
        return p.get(k);
    }

    private static long num(Map<String, String> p, String k) {
        try {
            return Long.parseLong(v(p, k).trim());
        } catch (NumberFormatException e) {
            throw new ApiError(1009, "参数无效: " + k);
        }
    }

    private static void checkSign(Map<String, String> p, String source) {
        if (!HashUtil.hash(source).equals(p.get("sign"))) {
            throw new ApiError(1001, null);
        }
    }

    private JSONObject user(Map<String, String> p) {
        JSONObject u = users.get(need(p, "openid"));
        if (u == null) {
            throw new ApiError(1003, null);
        }
        return u;
    }

    private JSONObject sessionUser(Map<String, String> p) throws Exception {
        JSONObject u = user(p);
        if (!u.getString("token").equals(p.get("token"))) {
            throw new ApiError(1010, null);
        }
        return u;
    }

    private JSONObject order(Map<String, String> p) {
        JSONObject o = orders.get(need(p, "ordernum"));
        if (o == null) {
            throw new ApiError(1004, null);
        }
        return o;
    }

    /** Finds the account by userid, username or phone; with create, makes one when none is found. */
    private JSONObject account(Map<String, String> p, boolean create) throws Exception {
        for (JSONObject a : accounts.values()) {
            for (String k : new String[]{"userid", "username", "phone"}) {
                if (!v(p, k).isEmpty() && v(p, k).equals(a.optString(k))) {
                    return a;
                }
            }
        }
        if (!create) {
            return null;
        }
        JSONObject a = new JSONObject().put("userid", "U" + seq.incrementAndGet()).put("phone", "");
        accounts.put(a.getString("userid"), a);
        return a;
    }

    private static JSONObject require(JSONObject account) {
        if (account == null) {
            throw new ApiError(1003, null);
        }
        return account;
    }

    private static JSONObject accountData(JSONObject r, JSONObject a) throws Exception {
        return r.put("userid", a.getString("userid")).put("username", a.getString("username"))
                .put("openid", a.getString("openid")).put("phone", a.getString("phone"));
    }

    /** SMS stand-in: the code for a phone is the last 6 hex digits of md5(phone), each taken mod 10. */
    private static void checkCode(Map<String, String> p) {
        String md5 = HashUtil.md5(need(p, "phone"));
        StringBuilder code = new StringBuilder();
        for (char c : md5.substring(26).toCharArray()) {
            code.append(Character.digit(c, 16) % 10);
        }
        log("SMS code for " + p.get("phone") + ": " + code);
        if (!code.toString().equals(p.get("validatecode"))) {
            throw new ApiError(1006, null);
        }
    }

    /** Age from an 18-digit ID number with a valid check digit and birth date, else -1. */
    static int age(String id) {
        if (!id.matches("\\d{17}[\\dX]")) {
            return -1;
        }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * w[i];
        }
        if ("10X98765432".charAt(sum % 11) != id.charAt(17)) {
            return -1;
        }
        return birthAge(id.substring(6, 14));
    }

    private static int birthAge(String yyyymmdd) {
        try {
            LocalDate birth = LocalDate.parse(yyyymmdd, DateTimeFormatter.BASIC_ISO_DATE);
            return birth.isAfter(LocalDate.now()) ? -1 : Period.between(birth, LocalDate.now()).getYears();
        } catch (Exception e) {
            return -1;
        }
    }

    private static int userAge(JSONObject u) {
        String digits = u.optString("birthday").replaceAll("\\D", "");
        return digits.length() == 8 ? birthAge(digits) : 18;
    }
}
