// Stand-in for the app's API server (the real one commands the bike locks): answers ApiClient's calls from in-memory state.
package standin.server;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class StandInServer {
    // Seed place (GPS, Hangzhou); the 8 seed bikes lie within ~150 m of it
    public static final double SEED_LAT = 30.2741, SEED_LON = 120.1551;
    private static final String OPEN = " bikemap tradeinfo sendsms login ", USER = " userinfo ride ridestate returnbike ridelist wronginfo authorize deposit share ";

    public static class Feedback {
        public String tags, bikeNumber, remarks = "";
        public byte[] picture = new byte[0];
    }

    private static class User {
        String id, phone, token, nick, deposit = "0", cert = "0";
        BigDecimal money = BigDecimal.ZERO;
    }

    private static class Bike {
        String number, lockType, code;
        double lat, lon;
        boolean busy;
    }

    private static class Ride {
        User user;
        Bike bike;
        long start, end;
        String remain;
    }

    private final HttpServer http;
    private final Random rnd = new Random();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, String[]> sms = new HashMap<>(); // phone -> {orderId, code}
    private final Map<String, Bike> bikes = new LinkedHashMap<>();
    private final List<Ride> rides = new ArrayList<>();
    private final List<Feedback> feedbacks = new ArrayList<>();
    private String appVersion = "1.0";
    private boolean outage;

    private StandInServer() throws IOException {
        for (int i = 0; i < 8; i++) { // even: code lock, odd: smart lock
            Bike b = new Bike();
            b.number = String.valueOf(10001 + i);
            b.lockType = String.valueOf(i % 2);
            b.code = i % 2 == 0 ? String.format("%04d", rnd.nextInt(10000)) : "";
            b.lat = SEED_LAT + 0.0004 * (i % 3 + 1) * Math.cos(i * Math.PI / 4);
            b.lon = SEED_LON + 0.0005 * (i % 3 + 1) * Math.sin(i * Math.PI / 4);
            bikes.put(b.number, b);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/app/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                JsonObject answer = answer(ex);
                byte[] out = String.valueOf(answer).getBytes(UTF_8);
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                ex.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : out.length);
                if (answer != null) ex.getResponseBody().write(out);
                ex.close();
            }
        });
        http.start();
    }

    public static StandInServer start() throws IOException {
        return new StandInServer();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/app/";
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized void setAppVersion(String version) {
        appVersion = version;
    }

    // A smart lock reports it was closed: its ride ends where the bike is
    public synchronized void closeLock(String bikeNumber) {
        for (Ride r : rides) if (r.end == 0 && r.bike.number.equals(bikeNumber)) finish(r, r.bike.lat, r.bike.lon);
    }

    public synchronized String smsCode(String phone) {
        return sms.get(phone)[1];
    }

    // The server is down: every call fails (404)
    public synchronized void setOutage(boolean down) {
        outage = down;
    }

    public synchronized List<Feedback> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    private synchronized JsonObject answer(HttpExchange ex) throws IOException {
        if (outage) return null;
        Headers h = ex.getRequestHeaders();
        String name = ex.getRequestURI().getPath().substring(5), type = h.getFirst("Content-Type") + "", uid = h.getFirst("userid");
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        for (int c; (c = ex.getRequestBody().read()) >= 0; ) buf.write(c);
        byte[] body = buf.toByteArray();
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        if (type.startsWith("application/x-www-form-urlencoded")) parse(new String(body, UTF_8), p);

        if (!(OPEN + USER).contains(" " + name + " ")) return null;
        User u = users.get(uid);
        if (uid != null && !uid.isEmpty()) {
            if (u == null) return refuse("用户不存在");
            if (!md5("user_id=" + uid + "|timestamp=" + h.getFirst("timestamp") + "|token=" + u.token + "|owner_id=1").equals(h.getFirst("sign")))
                return refuse("签名错误");
        } else if (USER.contains(" " + name + " ")) return refuse("请先登录");
        Ride last = null; // the user's current or last ride (an open ride is always the last)
        for (Ride r : rides) if (r.user == u) last = r;
        Ride open = last != null && last.end == 0 ? last : null;
        switch (name) {
            case "sendsms": {
                String phone = p.get("phone");
                if (phone == null || !phone.matches("\\d{11}")) return refuse("手机号码有误");
                String[] kept = {Long.toHexString(rnd.nextLong()), String.format("%04d", rnd.nextInt(10000))};
                sms.put(phone, kept);
                System.out.println("[stand-in server] SMS code for " + phone + ": " + kept[1]);
                return ok("发送成功", "data", obj("orderId", kept[0]));
            }
            case "login": {
                String phone = p.get("phone");
                String[] kept = sms.get(phone);
                if (kept == null || !kept[0].equals(p.get("order_id")) || !kept[1].equals(p.get("code"))) return refuse("验证码错误");
                u = null;
                for (User x : users.values()) if (x.phone.equals(phone)) u = x;
                if (u == null) {
                    u = new User();
                    u.id = String.valueOf(1001 + users.size());
                    u.phone = phone;
                    u.token = Long.toHexString(rnd.nextLong());
                    u.nick = "用户" + phone.substring(7);
                    users.put(u.id, u);
                }
                return ok("登录成功", "userData", userData(u, null));
            }
            case "userinfo":
                return ok("", "userData", userData(u, open));
            case "tradeinfo":
                return ok("", "tradeInfo", obj("tradeName", "城市单车", "minBalance", "1",
                        "downUrl", older(p.get("version")) ? "http://www.bikeshare.example/download/app.apk" : ""));
            case "bikemap": {
                JsonArray list = new JsonArray();
                for (Bike b : bikes.values()) {
                    LatLng g = toMap(b.lat, b.lon);
                    if (b.busy || !between(g.latitude, p.get("topleft_lat"), p.get("bottomright_lat"))
                            || !between(g.longitude, p.get("topleft_lon"), p.get("bottomright_lon"))) continue;
                    JsonObject o = obj("bikeNumber", b.number, "lockType", b.lockType);
                    o.addProperty("lat", b.lat);
                    o.addProperty("lon", b.lon);
                    list.add(o);
                }
                JsonObject data = new JsonObject();
                data.add("bikeList", list);
                return ok("", "data", data);
            }
            case "ride": {
                Bike b = bikes.get(p.get("key_code"));
                if (u.deposit.equals("0")) return refuse("请先缴纳押金");
                if (u.cert.equals("0")) return refuse("请先实名认证");
                if (open != null) return refuse("您有未结束的行程");
                if (b == null) return refuse("车辆不存在");
                if (b.busy) return refuse("车辆正在使用中");
                // Riding ("1") at once: a code lock is opened by the user, a smart lock on command;
                // a smart lock failing to open ("3") is not modelled.
                Ride r = new Ride();
                r.user = u;
                r.bike = b;
                r.start = System.currentTimeMillis();
                b.busy = true;
                rides.add(r);
                return ok("开锁成功", "data", obj("bikeNumber", b.number, "bikePswd", b.code));
            }
            case "ridestate": {
                if (last == null) return refuse("无行程");
                JsonObject d = obj("bikeNumber", last.bike.number, "lockType", last.bike.lockType, "rideStatus", open != null ? "1" : "2",
                        "rideTime", minutes(last), "orderMoney", fee(last));
                if (open == null) {
                    d.addProperty("endTotalTime", minutes(last));
                    d.addProperty("remainMoney", last.remain);
                }
                return ok("", "bikingStateDetail", d);
            }
            case "returnbike":
                if (open == null) return refuse("没有进行中的行程");
                double lat = Double.parseDouble(p.get("lat")), lon = Double.parseDouble(p.get("lon"));
                LatLng shift = toMap(lat, lon); // the app sends the map's coordinates: back to GPS
                finish(open, 2 * lat - shift.latitude, 2 * lon - shift.longitude);
                return ok("还车成功", "data", obj("orderMoney", fee(open), "totalTime", minutes(open), "remainMoney", open.remain,
                        "usedFreeTime", "0", "leftFreeTime", "0")); // no free cards in this stand-in
            case "ridelist": {
                List<Ride> done = new ArrayList<>();
                for (Ride r : rides) if (r.user == u && r.end != 0) done.add(0, r);
                int size = Integer.parseInt(p.get("pagesize")), from = (Integer.parseInt(p.get("currentpage")) - 1) * size;
                JsonObject o = ok("", "", null);
                if (from >= done.size()) return o;
                JsonArray list = new JsonArray();
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                for (Ride r : done.subList(from, Math.min(done.size(), from + size)))
                    list.add(obj("bikeNumber", r.bike.number, "startTime", f.format(new Date(r.start)), "orderMoney", fee(r)));
                o.add("consumeDetailList", list);
                return o;
            }
            case "wronginfo": {
                Feedback fb = new Feedback();
                fb.tags = p.get("wrong_id");
                fb.bikeNumber = p.get("bike_code");
                for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + type.substring(type.indexOf("boundary=") + 9)))) {
                    int i = part.indexOf("\r\n\r\n");
                    Matcher m = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(part.substring(0, Math.max(i, 0)));
                    if (!m.find()) continue;
                    byte[] value = part.substring(i + 4, part.length() - 2).getBytes(ISO_8859_1);
                    if (m.group(1).equals("wrong_info")) fb.remarks += new String(value, UTF_8);
                    if (m.group(1).equals("wrong_img")) fb.picture = value;
                }
                feedbacks.add(fb);
                return ok("提交成功", "", null);
            }
            case "authorize":
                if ((p.get("author_name") + "").matches("null|") || !(p.get("author_id") + "").matches("\\d{17}[\\dX]")) return refuse("身份信息有误");
                u.cert = "1";
                return ok("认证成功", "", null);
            case "deposit": {
                // Billing: nothing here marks the deposit paid (only tests do)
                String prepay = Long.toHexString(rnd.nextLong()), nonce = Long.toHexString(rnd.nextLong()), ts = "" + System.currentTimeMillis() / 1000;
                return ok("", "data", obj("partnerId", "1900000109", "prepayId", prepay, "nonceStr", nonce, "timeStamp", ts,
                        "packageValue", "Sign=WXPay", "sign", md5("1900000109" + prepay + nonce + ts + "Sign=WXPay")));
            }
            default: // share
                return ok("", "shareDetail", obj("shareUrl", "http://www.bikeshare.example/share/app/invite", "shareTitle", "城市单车 骑行邀请",
                        "shareDescription", u.nick + " 邀请你一起骑城市单车, 扫码即走"));
        }
    }

    private void finish(Ride r, double lat, double lon) {
        r.end = System.currentTimeMillis();
        r.user.money = r.user.money.subtract(new BigDecimal(fee(r)));
        r.remain = r.user.money.stripTrailingZeros().toPlainString();
        r.bike.lat = lat;
        r.bike.lon = lon;
        r.bike.busy = false;
    }

    private static String minutes(Ride r) {
        return "" + Math.max(1, ms(r) / 60000);
    }

    private static String fee(Ride r) { // 1 yuan per started half hour
        return "" + Math.max(1, (ms(r) + 1799999) / 1800000);
    }

    private static long ms(Ride r) {
        return (r.end == 0 ? System.currentTimeMillis() : r.end) - r.start;
    }

    private JsonObject userData(User u, Ride open) {
        JsonObject d = obj("userId", u.id, "userToken", u.token, "ownerId", "1", "nickName", u.nick, "avatarUrl", "", "depositState", u.deposit,
                "isCert", u.cert, "money", u.money.stripTrailingZeros().toPlainString(), "isAdmin", "0", "bikingState", open == null ? "0" : "1");
        d.addProperty("creditValue", 100);
        return d;
    }

    private boolean older(String version) { // dotted numbers, up to 3 of them
        String[] a = (version + ".0.0").split("\\."), b = (appVersion + ".0.0").split("\\.");
        for (int i = 0; i < 3; i++) {
            if (version == null || !a[i].matches("\\d+")) return false;
            if (!a[i].equals(b[i])) return Integer.parseInt(a[i]) < Integer.parseInt(b[i]);
        }
        return false;
    }

    private static LatLng toMap(double lat, double lon) {
        return new CoordinateConverter(null).from(CoordinateConverter.CoordType.GPS).coord(new LatLng(lat, lon)).convert();
    }

    private static boolean between(double v, String a, String b) {
        return (v - Double.parseDouble(a)) * (v - Double.parseDouble(b)) <= 0;
    }

    private static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }

    private static JsonObject ok(String msg, String key, JsonObject data) {
        JsonObject o = obj("status", "1", "msg", msg);
        if (data != null) o.add(key, data);
        return o;
    }

    private static JsonObject refuse(String msg) {
        return obj("status", "0", "msg", msg);
    }

    private static void parse(String query, Map<String, String> into) throws IOException {
        if (query != null && !query.isEmpty()) for (String pair : query.split("&")) {
            String[] kv = pair.split("=", 2);
            into.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length < 2 ? "" : URLDecoder.decode(kv[1], "UTF-8"));
        }
    }

    private static String md5(String s) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8))));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
