/*
 * Stand-in for the servers the app talks to, none of which can be had here: the app's backend
 * (api and game hosts), the sign-in host (uc), and the WeChat and Weibo web APIs. One local HTTP
 * server (JDK com.sun.net.httpserver) on 127.0.0.1 and a free port answers every endpoint the app
 * calls, from small in-memory state seeded from seed.json beside this file; answers are computed
 * from the request. Point the app at it with the system property clover.server = origin(). As a
 * backend does with its IM service, it registers each account's nickname with the IM stand-in.
 */
package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.InMemoryCloud;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Each HTTP request runs on one of four pool threads. handle parses the query and the form or
 * multipart body, logs the path with its parameters, and serves /files/ and the cookie exchange
 * itself. Every other path goes through answer under this object's lock, so the maps see one
 * request at a time. Paths under /api/, /sns/ and /2/ skip the session check. Any other path, and
 * any request with a sessionId, needs an unexpired session mapped to the given accountId.
 * Exceptions become a 500 reply.
 */
public final class StandInServer {

    /** The result codes the app's BaseResponse reads. */
    public static final int SUCCESS = 100;
    public static final int SESSION_EXPIRED = -401;
    public static final int SESSION_FAILED = -402;
    public static final int GAME_OUT_OF_DATE = -100;
    public static final int IMAGE_REJECTED = -408;
    public static final int TEXT_REJECTED = -409;
    public static final int RECHARGE_OUT_OF_DATE = -423;
    public static final int NOT_ENOUGH = -501;

    /** Words the text check refuses in nicknames and signatures. */
    private static final String BANNED_WORD = "违禁";
    private static final String[] PUBLIC_PATHS = {"/iniMap", "/checkVersion.html", "/robot/list", "/game/list",
            "/api/", "/sns/", "/2/", "/files/", "/pages/", "/exchangeLoginCookie.html", "/adc/"};
    private static final int[] AWARDS = {10, 20, 30, 40, 100};

    private final HttpServer http;
    private final JSONObject seed;
    private final Map<String, JSONObject> users = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final List<String> expired = new ArrayList<>();
    private final Map<String, JSONObject> games = new LinkedHashMap<>();
    private final Map<String, Map<String, Integer>> scores = new HashMap<>();
    private final Map<String, String> aesKeys = new HashMap<>();
    private final Map<String, JSONArray> records = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> waiting = new HashMap<>();
    private final Map<String, JSONObject> rooms = new HashMap<>();
    private final Map<String, String> lastAwardDay = new HashMap<>();
    private final Map<String, Integer> awardStreak = new HashMap<>();
    private final Map<String, Object[]> unpaidOrders = new HashMap<>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private JSONObject version;
    private int nextId = 30001;

    private StandInServer(JSONObject seed) throws IOException {
        this.seed = seed;
        for (Object o : seed.getJSONArray("users")) {
            JSONObject user = (JSONObject) o;
            users.put(user.getString("accountId"), user);
            sessions.put(user.getString("sessionId"), user.getString("accountId"));
            InMemoryCloud.updateUserName(user.getString("accountId"), user.getString("nickName"));
        }
        for (Object o : seed.getJSONArray("games")) {
            JSONObject game = (JSONObject) o;
            games.put(game.getString("gameId"), game);
        }
        JSONObject seedScores = seed.getJSONObject("scores");
        for (String gameId : seedScores.keySet()) {
            Map<String, Integer> map = new HashMap<>();
            for (Map.Entry<String, Object> e : seedScores.getJSONObject(gameId).entrySet()) {
                map.put(e.getKey(), (Integer) e.getValue());
            }
            scores.put(gameId, map);
        }
        version = seed.getJSONObject("version");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server seeded from stubs/server/stub/server/seed.json. */
    public static StandInServer start() throws IOException {
        File file = new File("stubs/server/stub/server/seed.json");
        return new StandInServer(JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)));
    }

    public String origin() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    // ---- state that a test or the start may read or set, as the real servers' operators would ----

    public synchronized JSONObject user(String accountId) {
        return users.get(accountId);
    }

    public synchronized void expireSession(String sessionId) {
        expired.add(sessionId);
    }

    public synchronized void setVersion(JSONObject version) {
        this.version = version;
    }

    /** WeChat's payment notice for an order: its gold is credited once. */
    public synchronized void orderPaid(String prepayId) {
        // WeChat Pay delivers its payment notice as an HTTP request to the merchant's server, but
        // here a caller invokes this method directly. The order is removed on first use, so a
        // second notice or an unknown prepayId credits nothing.
        Object[] order = unpaidOrders.remove(prepayId);
        if (order != null) {
            JSONObject me = users.get((String) order[0]);
            me.put("gold", me.getLongValue("gold") + (Long) order[1]);
            record((String) order[0], 0, "微信充值", (Long) order[1]);
        }
    }

    /** Serves bytes under /files/name and answers their URL. */
    public synchronized String putFile(String name, byte[] bytes) {
        files.put(name, bytes);
        return origin() + "/files/" + name;
    }

    /** The paths requested so far, each with its parameters, in order. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = readAll(exchange.getRequestBody());
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            Map<String, String> params = parseQuery(exchange.getRequestURI().getRawQuery());
            byte[] upload = null;
            if (contentType != null && contentType.startsWith("multipart/form-data")) {
                upload = parseMultipart(body, contentType.substring(contentType.indexOf("boundary=") + 9), params);
            } else {
                params.putAll(parseQuery(new String(body, StandardCharsets.UTF_8)));
            }
            requests.add(path + " " + params);
            if (path.startsWith("/files/")) {
                byte[] bytes;
                synchronized (this) {
                    bytes = files.get(path.substring(7));
                }
                send(exchange, bytes == null ? 404 : 200, "application/octet-stream", bytes == null ? new byte[0] : bytes);
                return;
            }
            if (path.equals("/exchangeLoginCookie.html")) {
                exchangeCookie(exchange, params);
                return;
            }
            Object answer;
            synchronized (this) {
                answer = answer(path, params, upload);
            }
            send(exchange, 200, "application/json;charset=utf-8", JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object answer(String path, Map<String, String> p, byte[] upload) throws Exception {
        if (path.startsWith("/api/")) {
            return signIn(path, p);
        }
        if (path.startsWith("/sns/") || path.startsWith("/2/")) {
            return thirdParty(path, p);
        }
        String account = p.get("accountId");
        String session = p.get("sessionId");
        boolean publicPath = false;
        for (String prefix : PUBLIC_PATHS) {
            publicPath |= path.startsWith(prefix);
        }
        if (session != null || !publicPath) {
            if (session != null && expired.contains(session)) {
                return result(SESSION_EXPIRED);
            }
            if (session == null || !sessions.containsKey(session) || !sessions.get(session).equals(account)) {
                return result(SESSION_FAILED);
            }
        }
        JSONObject me = account == null ? null : users.get(account);
        switch (path) {
            case "/iniMap":
                return ok(seed.getJSONObject("config"));
            case "/adc/2/view/route/info":
                return JSON.parseObject("{\"resultCode\":100,\"dataList\":[]}");
            case "/checkVersion.html":
                return ok(version);
            case "/robot/list":
                return ok(seed.getJSONArray("robots"));
            case "/user/heartbeat":
                me.put("longitude", Double.parseDouble(p.get("longitude")));
                me.put("latitude", Double.parseDouble(p.get("latitude")));
                me.put("heartbeats", me.getIntValue("heartbeats") + 1);
                return result(SUCCESS);
            case "/user/random":
                return ok(otherUsers(account, parseInt(p.get("number"), 20)));
            case "/userInfo":
                if (p.containsKey("userInfoDto")) {
                    JSONObject dto = JSON.parseObject(p.get("userInfoDto"));
                    if (String.valueOf(dto.get("nickName")).contains(BANNED_WORD)
                            || String.valueOf(dto.get("signature")).contains(BANNED_WORD)) {
                        return result(TEXT_REJECTED);
                    }
                    for (String key : new String[]{"nickName", "headImageUrl", "signature", "featureImages", "province",
                            "city", "area", "birthday", "gender", "age"}) {
                        if (dto.containsKey(key)) {
                            me.put(key, dto.get(key));
                        }
                    }
                    me.put("modify", "1");
                    InMemoryCloud.updateUserName(account, me.getString("nickName"));
                }
                return ok(personalInfo(me));
            case "/upload/user_head":
            case "/upload/user_feature":
                if (upload == null || upload.length == 0) {
                    return result(IMAGE_REJECTED);
                }
                return ok(putFile("upload-" + (nextId++) + ".png", upload));
            case "/user/match":
                me.put("matchCondition", JSON.parseObject(p.get("userMatchOnConditionVo")));
                return result(SUCCESS);
            case "/user/match/result":
                return ok(chatMatch(account, me.getJSONObject("matchCondition")));
            case "/wallet/login/award":
                return ok(loginAward(account, me));
            case "/wallet/detail":
                return ok(wallet(me));
            case "/wallet/recharge/config":
                return ok(seed.getJSONObject("recharge"));
            case "/wallet/recharge":
                return recharge(account, me, p);
            case "/wallet/account/detail":
                return ok(recordsOf(account, parseInt(p.get("type"), 0)));
            case "/withdraw/config":
                return ok(seed.getJSONObject("withdraw"));
            case "/withdraw/config/ways":
                JSONObject ways = new JSONObject();
                ways.put("result", SUCCESS);
                ways.put("types", JSON.parseArray("[{\"type\":0,\"wayName\":\"微信\",\"wayDesc\":\"提现到微信零钱\"}]"));
                return ways;
            case "/withdraw/weixin":
                return withdraw(account, me, p);
            case "/game/list":
                return ok(gamesOfType(parseInt(p.get("type"), 1)));
            case "/game/check":
                return checkGame(me, p);
            case "/game/top":
                return ok(top(p.get("gameId")));
            case "/game/user/score":
                return ok(score(account, me, p.get("gameId")));
            case "/game/user/playTop":
                return ok(playTop(p.get("uid")));
            case "/match/enter":
                waiting.put(account, p.get("gameId"));
                return result(SUCCESS);
            case "/match/result":
                return matchResult(account, p.get("gameId"));
            case "/match/cancel":
                waiting.remove(account);
                return result(SUCCESS);
            case "/match/imCreate":
                JSONObject room = new JSONObject();
                room.put("roomId", "room-" + (nextId++));
                room.put("gameId", p.get("gameId"));
                room.put("userList", JSON.parseArray(p.get("userList")));
                rooms.put(room.getString("roomId"), room);
                return ok(room);
            default:
                if (path.startsWith("/getUserInfo/")) {
                    JSONObject other = users.get(path.substring("/getUserInfo/".length()));
                    return other == null ? result(-1) : ok(personalInfo(other));
                }
                return result(-404);
        }
    }

    // ---- sign-in host: AES keys and login ----

    private Object signIn(String path, Map<String, String> p) throws Exception {
        if (path.equals("/api/initMobApp")) {
            byte[] key = new byte[16];
            new SecureRandom().nextBytes(key);
            String id = "aes-" + (nextId++);
            aesKeys.put(id, hex(key));
            JSONObject data = new JSONObject();
            data.put("id", id);
            data.put("key", hex(key));
            return ok(data);
        }
        if (path.equals("/api/login")) {
            String key = aesKeys.get(p.get("id"));
            if (key == null) {
                return result(-1);
            }
            Map<String, String> q = parseQuery(new String(aes(Cipher.DECRYPT_MODE, key, unhex(p.get("params"))), StandardCharsets.UTF_8));
            JSONObject user = null;
            String source = q.get("source");
            String token = q.get("access_token");
            if ("0".equals(source) && token != null && token.equals("wxtoken-" + strip(q.get("openId"), "openid-"))) {
                user = findOrCreate("unionid", q.get("unionId"), "openid", q.get("openId"));
            } else if ("4".equals(source) && token != null && token.equals("wbtoken-" + q.get("uid"))) {
                user = findOrCreate("weiboUid", q.get("uid"), null, null);
            } else if ("1".equals(source) && sessions.containsKey(token)) {
                user = users.get(sessions.get(token));
            }
            if (user == null) {
                return result(-2);
            }
            boolean newUser = user.getBooleanValue("created");
            user.remove("created");
            sessions.remove(user.getString("sessionId"));
            String session = "s-" + user.getString("accountId") + "-" + (nextId++);
            user.put("sessionId", session);
            sessions.put(session, user.getString("accountId"));
            String payload = "accountId=" + user.getString("accountId") + "&sessionId=" + session + "&newUser=" + (newUser ? 1 : 0);
            return ok(hex(aes(Cipher.ENCRYPT_MODE, key, payload.getBytes(StandardCharsets.UTF_8))));
        }
        return result(-404);
    }

    private JSONObject findOrCreate(String key, String value, String key2, String value2) {
        for (JSONObject user : users.values()) {
            if (value != null && value.equals(user.getString(key))) {
                return user;
            }
        }
        JSONObject user = new JSONObject();
        user.put("accountId", String.valueOf(nextId++));
        user.put(key, value);
        if (key2 != null) {
            user.put(key2, value2);
        }
        user.put("modify", "0");
        user.put("age", -1);
        user.put("gold", 0);
        user.put("diamond", 0);
        user.put("created", true);
        users.put(user.getString("accountId"), user);
        InMemoryCloud.updateUserName(user.getString("accountId"), user.getString("nickName"));
        return user;
    }

    // ---- WeChat and Weibo web APIs: the code or uid names the account ----

    private Object thirdParty(String path, Map<String, String> p) {
        JSONObject answer = new JSONObject();
        if (path.equals("/sns/oauth2/access_token")) {
            String code = p.get("code");
            if (code == null || code.isEmpty()) {
                answer.put("errcode", "40029");
                answer.put("errmsg", "invalid code");
                return answer;
            }
            // WeChat issues its own opaque access_token, openid and unionid for a code, and
            // accepts a code only once. Here any non-empty code is taken again and again, and each
            // value is just the code with a fixed prefix, so login and /sns/userinfo check a token
            // by rebuilding it.
            answer.put("access_token", "wxtoken-" + code);
            answer.put("expires_in", 7200);
            answer.put("openid", "openid-" + code);
            answer.put("unionid", "union-" + code);
            answer.put("scope", "snsapi_userinfo");
            return answer;
        }
        if (path.equals("/sns/userinfo")) {
            String name = strip(p.get("openid") == null ? p.get("openId") : p.get("openid"), "openid-");
            if (!("wxtoken-" + name).equals(p.get("access_token"))) {
                answer.put("errcode", "40001");
                answer.put("errmsg", "invalid access_token");
                return answer;
            }
            answer.put("openid", "openid-" + name);
            answer.put("unionid", "union-" + name);
            // WeChat answers with the account's own nickname, sex and avatar. Here the nickname is
            // a fixed word plus the code and sex is always 1. The avatar URL points at /files/,
            // which answers 404 unless putFile stored that name.
            answer.put("nickname", "微信用户" + name);
            answer.put("sex", "1");
            answer.put("headimgurl", origin() + "/files/head-" + name + ".png");
            return answer;
        }
        // Weibo's users/show accepts only a token Weibo issued. Here the token just has to equal
        // the prefix plus the uid, which is what WeiboSignIn hands out. Every other path or token
        // gets the single error body below.
        if (path.equals("/2/users/show.json") && ("wbtoken-" + p.get("uid")).equals(p.get("access_token"))) {
            answer.put("id", p.get("uid"));
            answer.put("screen_name", "微博用户" + p.get("uid"));
            answer.put("profile_image_url", origin() + "/files/weibo-" + p.get("uid") + ".png");
            answer.put("gender", "f");
            return answer;
        }
        answer.put("error_code", 21332);
        answer.put("error", "invalid_access_token");
        return answer;
    }

    // ---- app and game answers ----

    private static JSONObject personalInfo(JSONObject user) {
        JSONObject info = new JSONObject();
        for (String key : new String[]{"accountId", "nickName", "headImageUrl", "signature", "featureImages", "province",
                "city", "area", "birthday", "gender", "age", "modify"}) {
            if (user.containsKey(key)) {
                info.put(key, user.get(key));
            }
        }
        return info;
    }

    private static JSONObject gameUser(JSONObject user, int score) {
        JSONObject info = new JSONObject();
        info.put("accountId", user.getString("accountId"));
        info.put("nickname", user.getString("nickName"));
        info.put("avatarUrl", user.getString("headImageUrl"));
        info.put("sex", String.valueOf(user.getIntValue("gender")));
        info.put("score", score);
        return info;
    }

    private JSONArray otherUsers(String account, int number) {
        List<JSONObject> others = new ArrayList<>();
        for (JSONObject user : users.values()) {
            if (!user.getString("accountId").equals(account)) {
                others.add(user);
            }
        }
        Collections.shuffle(others);
        JSONArray list = new JSONArray();
        for (JSONObject user : others.subList(0, Math.min(number, others.size()))) {
            list.add(gameUser(user, 0));
        }
        return list;
    }

    /** The first other real user that fits the chosen sex (1, 2; other values any) and age range. */
    private JSONArray chatMatch(String account, JSONObject condition) {
        JSONArray list = new JSONArray();
        List<?> robots = seed.getJSONArray("robots");
        for (JSONObject user : users.values()) {
            String id = user.getString("accountId");
            int sex = condition == null ? 0 : condition.getIntValue("selectSex");
            int age = user.getIntValue("age");
            boolean fits = condition == null || ((sex != 1 && sex != 2) || user.getIntValue("gender") == sex)
                    && (condition.getIntValue("selectAgeMin") <= 0 || age >= condition.getIntValue("selectAgeMin"))
                    && (condition.getIntValue("selectAgeMax") <= 0 || condition.getIntValue("selectAgeMax") >= 68
                    || age <= condition.getIntValue("selectAgeMax"));
            if (!id.equals(account) && !robots.contains(id) && fits) {
                list.add(gameUser(user, 0));
                break;
            }
        }
        return list;
    }

    private JSONObject loginAward(String account, JSONObject me) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        boolean done = today.equals(lastAwardDay.get(account));
        int day = awardStreak.containsKey(account) ? awardStreak.get(account) : 0;
        if (!done) {
            day = (day + 1) % AWARDS.length == 0 ? AWARDS.length : (day + 1) % AWARDS.length;
            awardStreak.put(account, day);
            lastAwardDay.put(account, today);
            me.put("gold", me.getLongValue("gold") + AWARDS[day - 1]);
            record(account, 0, "每日登录奖励", AWARDS[day - 1]);
        }
        JSONObject award = new JSONObject();
        award.put("title", "第" + day + "天登录奖励");
        JSONArray received = new JSONArray();
        JSONArray current = new JSONArray();
        JSONArray unclaimed = new JSONArray();
        for (int i = 0; i < AWARDS.length; i++) {
            (i < day - 1 ? received : i == day - 1 ? current : unclaimed).add(AWARDS[i]);
        }
        award.put("received", received);
        award.put("current", current);
        award.put("unclaimed", unclaimed);
        award.put("done", done);
        return award;
    }

    private static JSONObject wallet(JSONObject me) {
        JSONObject wallet = new JSONObject();
        wallet.put("gold", me.getLongValue("gold"));
        wallet.put("diamond", me.getLongValue("diamond"));
        return wallet;
    }

    /** Type 1 spends diamonds on gold; type 0 opens a WeChat order, whose gold waits for its payment notice. */
    private Object recharge(String account, JSONObject me, Map<String, String> p) {
        int type = parseInt(p.get("type"), -1);
        String amount = p.get("amount");
        JSONArray pack = seed.getJSONObject("recharge").getJSONObject(type == 1 ? "diamond" : "rmb").getJSONArray(amount);
        long gold = parseInt(p.get("goldAmount"), 0) + parseInt(p.get("goldGiftAmount"), 0);
        if (pack == null || pack.getIntValue(0) + (pack.size() > 1 ? pack.getIntValue(1) : 0) != gold) {
            return result(RECHARGE_OUT_OF_DATE);
        }
        if (type == 1) {
            if (me.getLongValue("diamond") < parseInt(amount, 0)) {
                return result(NOT_ENOUGH);
            }
            me.put("diamond", me.getLongValue("diamond") - parseInt(amount, 0));
            record(account, 1, "兑换金币", -parseInt(amount, 0));
            me.put("gold", me.getLongValue("gold") + gold);
            record(account, 0, "钻石兑换", gold);
            return result(SUCCESS);
        }
        JSONObject order = new JSONObject();
        // WeChat Pay gives each merchant its own partner id and signs an order over its sorted
        // fields with the merchant's key. Here the partner id is fixed, and sign is only the hex
        // hash code of the order's JSON built so far.
        order.put("partnerId", "1900000109");
        order.put("prepayId", "wx" + (nextId++));
        order.put("nonceStr", Long.toHexString(System.nanoTime()));
        order.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
        order.put("packageValue", "Sign=WXPay");
        order.put("sign", Integer.toHexString(order.toJSONString().hashCode()));
        order.put("extData", account);
        unpaidOrders.put(order.getString("prepayId"), new Object[]{account, gold});
        return ok(order);
    }

    private Object withdraw(String account, JSONObject me, Map<String, String> p) {
        long cost = parseInt(p.get("costAmount"), -1);
        JSONObject config = seed.getJSONObject("withdraw");
        double cash = Double.parseDouble(p.get("withdrawAmount"));
        if (cost <= 0 || p.get("openId") == null || cash < config.getIntValue("minLimitAmount")
                || cash > config.getIntValue("maxLimitAmount")) {
            return result(-1);
        }
        if (me.getLongValue("diamond") < cost) {
            return result(NOT_ENOUGH);
        }
        me.put("diamond", me.getLongValue("diamond") - cost);
        record(account, 1, "提现到微信 " + p.get("withdrawAmount") + "元", -cost);
        return result(SUCCESS);
    }

    private void record(String account, int type, String desc, long amount) {
        JSONObject record = new JSONObject();
        record.put("type", type);
        record.put("operateDesc", desc);
        record.put("operateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        record.put("operateAmount", amount);
        if (!records.containsKey(account)) {
            records.put(account, new JSONArray());
        }
        records.get(account).add(0, record);
    }

    private JSONArray recordsOf(String account, int type) {
        JSONArray list = new JSONArray();
        for (Object o : records.containsKey(account) ? records.get(account) : new JSONArray()) {
            if (((JSONObject) o).getIntValue("type") == type) {
                list.add(o);
            }
        }
        return list;
    }

    private JSONArray gamesOfType(int type) {
        JSONArray list = new JSONArray();
        for (JSONObject game : games.values()) {
            if (game.getIntValue("type") == type) {
                list.add(game);
            }
        }
        return list;
    }

    /** -100 with the current diamond games when the cost the app knows is out of date. */
    private Object checkGame(JSONObject me, Map<String, String> p) {
        JSONObject game = games.get(p.get("gameId"));
        JSONObject data = new JSONObject();
        data.put("wallet", wallet(me));
        boolean current = game != null && game.getIntValue("cost") == parseInt(p.get("cost"), -1);
        data.put("gameList", current ? JSON.parseArray("[" + game.toJSONString() + "]") : gamesOfType(2));
        JSONObject answer = ok(data);
        answer.put("result", current ? SUCCESS : GAME_OUT_OF_DATE);
        return answer;
    }

    private JSONArray top(String gameId) {
        List<Map.Entry<String, Integer>> entries = new ArrayList<>(scoresOf(gameId).entrySet());
        entries.sort((a, b) -> b.getValue() - a.getValue());
        JSONArray list = new JSONArray();
        for (Map.Entry<String, Integer> e : entries) {
            if (users.containsKey(e.getKey())) {
                list.add(gameUser(users.get(e.getKey()), e.getValue()));
            }
        }
        return list;
    }

    private JSONObject score(String account, JSONObject me, String gameId) {
        Map<String, Integer> gameScores = scoresOf(gameId);
        int score = gameScores.containsKey(account) ? gameScores.get(account) : 0;
        int rank = 1;
        for (int other : gameScores.values()) {
            rank += other > score ? 1 : 0;
        }
        JSONObject scoreVo = new JSONObject();
        scoreVo.put("matchNumber", me.getIntValue("matches-" + gameId));
        scoreVo.put("winnerNumber", me.getIntValue("wins-" + gameId));
        scoreVo.put("tieNumber", 0);
        scoreVo.put("score", score);
        scoreVo.put("level", score > 3999 ? 4 : score > 2499 ? 3 : score > 1499 ? 2 : 1);
        scoreVo.put("rank", gameScores.containsKey(account) ? rank : 0);
        JSONObject info = new JSONObject();
        info.put("gameVo", games.get(gameId));
        info.put("avatarUrl", me.getString("headImageUrl"));
        info.put("scoreVo", scoreVo);
        return info;
    }

    private Map<String, Integer> scoresOf(String gameId) {
        if (!scores.containsKey(gameId)) {
            scores.put(gameId, new HashMap<String, Integer>());
        }
        return scores.get(gameId);
    }

    private JSONArray playTop(String uid) {
        JSONArray list = new JSONArray();
        for (Map.Entry<String, Map<String, Integer>> e : scores.entrySet()) {
            if (e.getValue().containsKey(uid) && games.containsKey(e.getKey())) {
                list.add(games.get(e.getKey()));
            }
        }
        return list;
    }

    /** Pairs with another player waiting for the same game, else with a robot. */
    private Object matchResult(String account, String gameId) {
        if (!gameId.equals(waiting.get(account))) {
            return result(-1);
        }
        String roomKey = gameId + ":" + account;
        JSONObject room = rooms.get(roomKey);
        if (room == null) {
            String opponent = null;
            for (Map.Entry<String, String> e : waiting.entrySet()) {
                if (!e.getKey().equals(account) && gameId.equals(e.getValue()) && !rooms.containsKey(gameId + ":" + e.getKey())) {
                    opponent = e.getKey();
                }
            }
            if (opponent == null) {
                opponent = seed.getJSONArray("robots").getString(0);
            }
            room = new JSONObject();
            room.put("roomId", "room-" + (nextId++));
            JSONArray players = new JSONArray();
            players.add(gameUser(users.get(account), 0));
            players.add(gameUser(users.get(opponent), 0));
            room.put("gameUserInfos", players);
            rooms.put(roomKey, room);
            rooms.put(gameId + ":" + opponent, room);
        }
        waiting.remove(account);
        rooms.remove(roomKey);
        return ok(room);
    }

    // ---- cookie exchange for web pages: data is the app's DESede-encrypted form ----

    private void exchangeCookie(HttpExchange exchange, Map<String, String> p) throws Exception {
        byte[] key = com.zenlenix.utils.CryptoUtils.buildKey(com.zenlenix.utils.CryptoKeys.BASE_KEY, p.get("stamp"));
        Cipher cipher = Cipher.getInstance("DESede");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "DESede"));
        Map<String, String> form = parseQuery(new String(cipher.doFinal(Base64.getMimeDecoder().decode(p.get("data"))), StandardCharsets.UTF_8));
        String redirect = p.containsKey("redirectUrl") ? p.get("redirectUrl") : form.get("redirectUrl");
        boolean valid;
        synchronized (this) {
            valid = form.get("sessionId") != null && form.get("accountId") != null
                    && form.get("accountId").equals(sessions.get(form.get("sessionId")));
        }
        if (valid) {
            exchange.getResponseHeaders().add("Set-Cookie", "accountId=" + form.get("accountId") + "; Path=/");
            exchange.getResponseHeaders().add("Set-Cookie", "sessionId=" + form.get("sessionId") + "; Path=/");
        }
        exchange.getResponseHeaders().add("Location", redirect);
        send(exchange, 302, "text/plain", new byte[0]);
    }

    // ---- helpers ----

    private static JSONObject result(int code) {
        JSONObject answer = new JSONObject();
        answer.put("result", code);
        return answer;
    }

    private static JSONObject ok(Object data) {
        JSONObject answer = result(SUCCESS);
        answer.put("data", data);
        return answer;
    }

    private static int parseInt(String value, int fallback) {
        try {
            return (int) Double.parseDouble(value);
        } catch (Exception e) {
            return fallback;
        }
    }

    private static String strip(String value, String prefix) {
        return value != null && value.startsWith(prefix) ? value.substring(prefix.length()) : value;
    }

    private static byte[] aes(int mode, String hexKey, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(mode, new SecretKeySpec(unhex(hexKey), "AES"));
        return cipher.doFinal(data);
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }

    private static byte[] unhex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    private static Map<String, String> parseQuery(String query) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) {
            return map;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    /** Puts the text parts into params and answers the bytes of the file part. */
    private static byte[] parseMultipart(byte[] body, String boundary, Map<String, String> params) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        byte[] file = null;
        for (String part : text.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            String name = head.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
            if (head.contains("filename=")) {
                file = content.getBytes(StandardCharsets.ISO_8859_1);
            } else {
                params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return file;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) > 0) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
