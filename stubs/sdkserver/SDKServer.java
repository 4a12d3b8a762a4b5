/*
 * Stand-in for the game's SDK server (sign-in and billing), the one the SDK reaches under
 * ApiConstants.SDK_EVN (com.ixrebex) and Network.domain (com.caldevia). Plain and in memory, on
 * the JDK's HttpServer, bound to 127.0.0.1. Both base URLs point here; paths both post to
 * (/user/submit, /order/create, /order/orderQuery) are served by one handler.
 *
 * Start: SDKServer server = new SDKServer(); server.addApp(appId, appKey); server.start(0);
 *        then point both base URLs at server.baseUrl(); server.stop() ends it.
 * Every request's "sign" is checked with GUtils.md5Sign and the app key of its gameAppId.
 * Test hooks: addApp(id, key), addAccount(phone, password), code(phone) (the last SMS code sent),
 *        markPaid(orderId) (orders stay unpaid, status 1, until then; paid is status 3),
 *        the public maps accounts/orders, and sdkVersion (what /user/initTwice reports).
 */
package sdkserver;

import com.ixrebex.whlsdkcore.net.utils.GUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class SDKServer {

    public static class Account {
        public String id, phone, password, name, realName = "", idCard = "";
        public Map<String, String> role = new HashMap<>();   // last /user/submit report
    }

    public final Map<String, String> apps = new HashMap<>();          // gameAppId -> appKey
    public final Map<String, Account> accounts = new HashMap<>();     // phone (or third-party token) -> account
    public final Map<String, Account> tokens = new HashMap<>();       // accessToken -> account
    public final Map<String, String> codes = new HashMap<>();         // phone -> last SMS code
    public final Map<String, JSONObject> orders = new HashMap<>();    // orderId -> order
    public String sdkVersion = "2.2.3";

    private final SecureRandom random = new SecureRandom();
    private int nextAccountId = 10001, nextOrderId = 1;
    private HttpServer server;

    public SDKServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized void addApp(String gameAppId, String appKey) {
        apps.put(gameAppId, appKey);
    }

    public synchronized Account addAccount(String phone, String password) {
        Account a = account(phone);
        a.password = password;
        return a;
    }

    public synchronized String code(String phone) {
        return codes.get(phone);
    }

    public synchronized void markPaid(String orderId) {
        JSONObject o = orders.get(orderId);
        if (o == null) throw new IllegalArgumentException("订单不存在: " + orderId);
        try {
            o.put("status", 3).put("commitDate", now());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        JSONObject res;
        try {
            Map<String, String> p = form(ex.getRequestURI().getRawQuery());
            p.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            synchronized (this) {
                res = answer(ex.getRequestURI().getPath(), p);
            }
        } catch (Exception e) {
            res = fail(500, "服务器错误: " + e);
        }
        byte[] out = res.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private JSONObject answer(String path, Map<String, String> p) throws Exception {
        String appKey = apps.get(p.get("gameAppId"));
        if (appKey == null) return fail(1001, "应用不存在");
        Map<String, String> signed = new HashMap<>(p);
        String sign = signed.remove("sign");
        if (sign == null || !sign.equalsIgnoreCase(GUtils.md5Sign(signed, appKey))) return fail(1001, "签名错误");
        Account a;
        switch (path) {
            case "/user/initTwice":
                return ok().put("sdkVersion", sdkVersion).put("packageDownloadUrl", baseUrl() + "/download/" + p.get("gameAppId"))
                        .put("agreementUrl", agreementUrl());
            case "/user/init":
                JSONObject config = new JSONObject().put("androidSecretKey", GUtils.md5(p.get("gameAppId") + appKey))
                        .put("agreementUrl", agreementUrl());
                return ok().put("config", config.toString());
            case "/user/sendVerifyCode":
                if (!p.getOrDefault("phone", "").matches("1\\d{10}")) return fail(1000, "手机号格式错误");
                codes.put(p.get("phone"), String.format("%06d", random.nextInt(1000000)));
                return ok();
            case "/user/forget":
                if (!useCode(p)) return fail(1003, "验证码错误");
                if (p.getOrDefault("password", "").isEmpty()) return fail(1000, "密码不能为空");
                account(p.get("phone")).password = p.get("password");
                return ok();
            case "/user/phoneCodeLogin":
                if (!useCode(p)) return fail(1003, "验证码错误");
                boolean isNew = !accounts.containsKey(p.get("phone"));
                return login(account(p.get("phone")), appKey).put("newUser", isNew);
            case "/user/oneClickLogin":
                String t = p.getOrDefault("token", "");
                if (!t.matches("onekey-1\\d{10}")) return fail(1002, "token无效");
                String phone = t.substring("onekey-".length());
                boolean created = !accounts.containsKey(phone);
                return login(account(phone), appKey).put("newUser", created);
            case "/user/login":
                a = accounts.get(p.get("name"));
                if (a == null) return fail(1004, "账号不存在");
                if (a.password == null || !a.password.equals(p.get("passport"))) return fail(1004, "密码错误");
                return login(a, appKey).put("newUser", false);
            case "/user/tokenLogin":
                a = tokens.get(p.get("accessToken"));
                if (a == null || !a.id.equals(p.get("uid"))) return fail(1002, "token无效");
                return user(a, p.get("accessToken"), appKey).put("newUser", false);
            case "/user/thirdSdkLogin":
                t = p.getOrDefault("token", "");
                if (t.isEmpty()) return fail(1002, "token无效");
                a = tokens.containsKey(t) ? tokens.get(t) : account("third-" + t);
                return login(a, appKey);
            case "/user/userInfo":
                a = byId(p.get("uid"));
                if (a == null) return fail(1004, "账号不存在");
                return ok().put("id", a.id).put("name", a.name).put("userName", a.phone).put("phoneNo", a.phone)
                        .put("realName", a.realName).put("age", age(a.idCard));
            case "/user/real":
                a = tokens.get(p.get("accessToken"));
                if (a == null || !a.id.equals(p.get("uid"))) return fail(1002, "token无效");
                if (p.getOrDefault("realName", "").isEmpty()) return fail(1000, "姓名不能为空");
                if (!p.getOrDefault("idCardNo", "").matches("\\d{17}[\\dXx]") || age(p.get("idCardNo")) < 0)
                    return fail(1000, "身份证号格式错误");
                a.realName = p.get("realName");
                a.idCard = p.get("idCardNo").toUpperCase();
                return ok().put("realName", a.realName).put("age", age(a.idCard));
            case "/user/submit":
                a = tokens.get(p.get("accessToken"));
                if (a == null) return fail(1002, "token无效");
                a.role = signed;
                return ok();
            case "/order/create":
                return createOrder(p, appKey);
            case "/order/orderQuery":
                JSONObject o = orders.get(p.get("orderId"));
                if (o == null || !o.getString("gameAppId").equals(p.get("gameAppId"))) return fail(1005, "订单不存在");
                return ok().put("orders", new JSONArray().put(o));
            default:
                return fail(404, "接口不存在");
        }
    }

    private JSONObject createOrder(Map<String, String> p, String appKey) throws Exception {
        Account a = tokens.get(p.get("accessToken"));
        if (a == null) return fail(1002, "token无效");
        BigDecimal yuan;
        try {
            yuan = new BigDecimal(Integer.parseInt(p.get("price"))).movePointLeft(2);
        } catch (Exception e) {
            return fail(1000, "价格错误");
        }
        int payType = Integer.parseInt(p.getOrDefault("payType", "0"));
        String orderId = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%06d", nextOrderId);
        String orderInfo;
        if (payType == 3 || payType == 8) {
            Map<String, String> wx = new TreeMap<>();
            wx.put("prepayid", payType == 3 ? "wx" + orderId : baseUrl() + "/order/h5?payType=8&orderId=" + orderId);
            wx.put("noncestr", GUtils.md5(orderId + random.nextLong()).substring(0, 16));
            wx.put("timestamp", "" + System.currentTimeMillis() / 1000);
            wx.put("package", "Sign=WXPay");
            orderInfo = new JSONObject().put("prepayId", wx.get("prepayid")).put("nonceStr", wx.get("noncestr"))
                    .put("timeStamp", wx.get("timestamp")).put("sign", GUtils.md5Sign(wx, appKey)).toString();
        } else if (payType == 1 || payType == 9) {
            Map<String, String> ali = new TreeMap<>();
            ali.put("app_id", p.get("gameAppId"));
            ali.put("method", "alipay.trade.app.pay");
            ali.put("out_trade_no", orderId);
            ali.put("subject", p.getOrDefault("productName", ""));
            ali.put("total_amount", yuan.toPlainString());
            ali.put("sign_type", "MD5");
            ali.put("sign", GUtils.md5Sign(ali, appKey));
            StringBuilder s = new StringBuilder();
            for (Map.Entry<String, String> e : ali.entrySet()) {
                s.append(s.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
            orderInfo = payType == 1 ? s.toString() : baseUrl() + "/order/h5?payType=9&" + s;
        } else {
            return fail(1000, "不支持的支付方式");
        }
        orders.put(orderId, new JSONObject().put("id", nextOrderId++).put("orderId", orderId).put("gameAppId", p.get("gameAppId"))
                .put("uid", a.id).put("status", 1).put("payType", payType).put("productID", p.getOrDefault("productID", ""))
                .put("productName", p.getOrDefault("productName", "")).put("price", p.get("price"))
                .put("roleID", p.getOrDefault("roleID", "")).put("serverID", p.getOrDefault("serverID", ""))
                .put("extra", p.getOrDefault("extra", "")).put("channelKey", p.getOrDefault("channelKey", "")).put("createDate", now()).put("commitDate", ""));
        return ok().put("orderId", orderId).put("orderInfo", orderInfo);
    }

    private JSONObject login(Account a, String appKey) throws Exception {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, a);
        return user(a, token, appKey);
    }

    private JSONObject user(Account a, String token, String appKey) throws Exception {
        long loginTime = System.currentTimeMillis();
        return ok().put("id", a.id).put("accessToken", token).put("loginTime", "" + loginTime).put("name", a.name)
                .put("userName", a.phone).put("realName", a.realName).put("age", age(a.idCard))
                .put("gameServerLoginToken", GUtils.md5(a.id + loginTime + appKey));
    }

    private Account account(String phone) {
        return accounts.computeIfAbsent(phone, k -> {
            Account a = new Account();
            a.id = "" + nextAccountId++;
            a.phone = phone.startsWith("third-") ? "" : phone;
            a.name = phone.matches("1\\d{10}") ? phone.substring(0, 3) + "****" + phone.substring(7) : "玩家" + a.id;
            return a;
        });
    }

    private Account byId(String id) {
        for (Account a : accounts.values()) {
            if (a.id.equals(id)) return a;
        }
        return null;
    }

    private boolean useCode(Map<String, String> p) {
        String sent = codes.get(p.get("phone"));
        if (sent == null || !sent.equals(p.get("code"))) return false;
        codes.remove(p.get("phone"));
        return true;
    }

    private String agreementUrl() {
        return baseUrl() + "/agreement.html";
    }

    // Age in whole years from the birth date in an 18-digit ID number; 0 without one, -1 if the date is not real.
    private static int age(String idCard) {
        if (idCard == null || idCard.length() != 18) return 0;
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
            f.setLenient(false);
            Calendar birth = Calendar.getInstance(), today = Calendar.getInstance();
            birth.setTime(f.parse(idCard.substring(6, 14)));
            if (birth.after(today)) return -1;
            int age = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
            return today.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR) ? age - 1 : age;
        } catch (Exception e) {
            return -1;
        }
    }

    private static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                m.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return m;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static JSONObject ok() throws Exception {
        return new JSONObject().put("code", 0);
    }

    private static JSONObject fail(int code, String reason) {
        try {
            return new JSONObject().put("code", code).put("reason", reason);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
