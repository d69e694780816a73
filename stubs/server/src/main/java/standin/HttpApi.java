/*
 * Stands in for the account/cloud HTTP API (Network/HttpConnect/api/*): every endpoint the app
 * calls, at <any prefix>/<endpoint> (e.g. /api/ko/login), GET or POST, with the query (or form)
 * parameters "token" and "data" as the app sends them, answered in the HttpResponse envelope
 * {"code":"N00000"|error,"message","data"}. Also the protocol pages and, below /clean-appFile/,
 * the files the app downloads (app, firmware, avatars, sweep-record maps).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLContext;

final class HttpApi {
    static final String OK = "N00000", SESSION_INVALID = "E03000", MISSING = "E01001", BAD_TOKEN = "E01002",
            FAILED = "E02000", SERVER_ERROR = "E01000";
    static final int ERROR_TABLE_VERSION = 1;
    /** Time an API call takes at a cloud server; screens ask while they open and show the answer once laid out. */
    volatile long latencyMs = 150;

    /** Thrown by an endpoint to answer with an error code. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;

        ApiError(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: its decoded data, the user its token proves, and what the answer says. */
    static final class Req {
        JsonObject data;
        String token, baseUrl;
        Store.User user;
        byte[] upload;
        String message = "ok";

        String s(String key) {
            return Robot.str(data, key);
        }

        String need(String key) {
            String v = s(key);
            if (v == null || v.trim().isEmpty()) {
                throw new ApiError(MISSING, "Missing parameter: " + key);
            }
            return v.trim();
        }

        int i(String key, int fallback) {
            try {
                return data.has(key) ? data.get(key).getAsInt() : fallback;
            } catch (RuntimeException e) {
                return fallback;
            }
        }
    }

    private enum Access { OPEN, USER, USER_IF_TOKEN, GLOBAL }

    private interface Endpoint {
        Object call(Req r);
    }

    private final Store store;
    private final Robot robot;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, Access> access = new HashMap<>();
    private HttpServer server;
    private ExecutorService executor;
    private int avatarCount;

    HttpApi(Store store, Robot robot) {
        this.store = store;
        this.robot = robot;
        // AuthApi
        on("login", Access.OPEN, this::login);
        on("verifyEmailCode", Access.USER_IF_TOKEN, r -> sendCode(r, r.need("email"), "e-mail"));
        on("verifyPhoneCode", Access.USER_IF_TOKEN, r -> sendCode(r, r.need("phone"), "phone"));
        on("registerByEmail", Access.OPEN, r -> register(r, r.s("phone"), null, r.need("email"), r.need("emailCode"), r.need("email")));
        on("registerByPhone", Access.OPEN, r -> register(r, r.need("phone"), r.s("areaCode"), r.s("email"), r.need("phoneCode"), r.need("phone")));
        on("forgetPasswordByEmail", Access.GLOBAL, r -> resetPassword(r, r.need("email"), r.need("emailCode")));
        on("forgetPasswordByPhone", Access.GLOBAL, r -> resetPassword(r, r.need("phone"), r.need("phoneCode")));
        on("getUserPassword", Access.GLOBAL, this::getUserPassword);
        on("cancelUserInfo", Access.USER, r -> {
            store.removeUser(r.user);
            return null;
        });
        // UserApi
        on("addUserInfo", Access.USER, this::addUserInfo);
        on("uploadAvatarFile", Access.USER, this::uploadAvatar);
        on("editUserInfo", Access.USER, this::editUserInfo);
        on("checkEmailCode", Access.GLOBAL, r -> checkCode(r.need("email"), r.need("emailCode")));
        on("checkPhoneCode", Access.GLOBAL, r -> checkCode(r.need("phone"), r.need("phoneCode")));
        on("editUserEmail", Access.USER, r -> changeAccount(r, r.need("email"), r.need("emailCode"), true));
        on("editUserPhone", Access.USER, r -> changeAccount(r, r.need("phone"), r.need("phoneCode"), false));
        on("getAPPAdvertisementList", Access.OPEN, r -> new JsonArray());
        on("getUserInfo", Access.USER, r -> userJson(r.user));
        on("getMessageList", Access.USER, this::messages);
        on("updateAppVersion", Access.USER, this::appVersion);
        on("synchronizeAppVersion", Access.USER, r -> {
            r.user.appVersion = r.need("appVersion");
            return null;
        });
        on("getProductionInfo", Access.USER, this::productionInfo);
        on("resetMachineNetStatus", Access.USER, r -> {
            r.user.isStartBind = 0;
            return null;
        });
        // ApiService
        on("bindMachine", Access.USER, this::bindMachine);
        on("exchangeMachine", Access.USER, r -> {
            r.user.nowSn = usable(r).sn;
            return null;
        });
        on("getMachineSweepingListSql", Access.USER, this::records);
        on("getMachineData", Access.USER, this::machineData);
        on("getMachineSweeping", Access.USER, r -> record(r).map);
        on("getMachineBackUpMap", Access.USER, this::backupMap);
        on("deleteMachineSweeping", Access.USER, r -> {
            store.removeRecord(record(r));
            return null;
        });
        on("deleteMachineSweepingList", Access.USER, this::deleteRecords);
        on("editUserNoteName", Access.USER, r -> {
            usable(r).noteNames.put(r.user.userId, r.need("noteName"));
            return null;
        });
        on("getMapData", Access.USER, r -> usable(r).sn.equals(robot.sn) ? robot.mapJson() : null);
        on("addSharerUser", Access.USER, this::addSharer);
        on("editSharerUserInfo", Access.USER, this::editSharer);
        on("editUserMachine", Access.USER, this::editMachine);
        on("getErrorCode", Access.USER, r -> r.i("intVersion", 0) >= ERROR_TABLE_VERSION ? null : errorTable());
        on("getUserMachineInfo", Access.USER, r -> r.i("type", 0) == 2 ? members(usable(r)) : devices(r.user));
        on("updateFirmwareAPP", Access.USER, this::firmwareVersion);
    }

    private void on(String name, Access a, Endpoint e) {
        endpoints.put(name, e);
        access.put(name, a);
    }

    int start(int port, SSLContext tls) throws IOException {
        InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), port);
        if (tls != null) {
            HttpsServer https = HttpsServer.create(address, 50);
            https.setHttpsConfigurator(new HttpsConfigurator(tls));
            server = https;
        } else {
            server = HttpServer.create(address, 50);
        }
        server.createContext("/", this::serve);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.start();
        return server.getAddress().getPort();
    }

    void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
        }
    }

    // ---- transport ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            int files = path.indexOf("/clean-appFile/");
            if (files >= 0) {
                byte[] body;
                synchronized (store) {
                    body = store.files.get(path.substring(files + "/clean-appFile/".length()));
                }
                reply(ex, body == null ? 404 : 200, contentType(path), body == null ? "not found".getBytes(StandardCharsets.UTF_8) : body);
                return;
            }
            String name = path.substring(path.lastIndexOf('/') + 1);
            if (name.equals("getUserProtocol") || name.equals("getUserPrivacyProtocol")) {
                reply(ex, 200, "text/html; charset=utf-8", page(name.equals("getUserProtocol")).getBytes(StandardCharsets.UTF_8));
                return;
            }
            try {
                Thread.sleep(latencyMs);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            JsonObject answer = answer(ex, name);
            System.out.println("http " + name + " -> " + answer.get("code").getAsString() + " " + answer.get("message").getAsString());
            reply(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(ex, 500, "application/json; charset=utf-8", envelope(SERVER_ERROR, "Server error", null).toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject answer(HttpExchange ex, String name) throws IOException {
        Endpoint endpoint = endpoints.get(name);
        if (endpoint == null) {
            return envelope("E04040", "Unknown endpoint: " + name, null);
        }
        byte[] body = ex.getRequestBody().readAllBytes();
        Map<String, String> params = form(ex.getRequestURI().getRawQuery());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            params.putAll(form(new String(body, StandardCharsets.UTF_8)));
        }
        Req r = new Req();
        r.token = params.get("token");
        r.baseUrl = (server instanceof HttpsServer ? "https://" : "http://") + ex.getRequestHeaders().getFirst("Host") + "/clean-appFile/";
        if (type != null && type.startsWith("multipart/form-data")) {
            r.upload = part(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), "avatarFile");
        }
        try {
            String data = params.get("data");
            r.data = data == null || data.isEmpty() ? new JsonObject() : new JsonParser().parse(data).getAsJsonObject();
        } catch (RuntimeException e) {
            return envelope(MISSING, "The data parameter is not a JSON object", null);
        }
        synchronized (store) {
            try {
                authorize(r, access.get(name));
                Object result = endpoint.call(r);
                return envelope(OK, r.message, result);
            } catch (ApiError e) {
                return envelope(e.code, e.getMessage(), null);
            }
        }
    }

    private void authorize(Req r, Access a) {
        if (a == Access.GLOBAL) {
            String plain = r.token == null ? null : Crypto.decryptGlobal(r.token);
            if (plain == null || !plain.startsWith("acmeclean@")) {
                throw new ApiError(BAD_TOKEN, "Invalid request token");
            }
        } else if (a == Access.USER || (a == Access.USER_IF_TOKEN && r.token != null)) {
            String enc = r.s("userId");
            String userId = enc == null ? null : Crypto.decryptGlobal(enc);
            Store.User u = userId == null ? null : store.users.get(userId);
            if (!store.tokenValid(u, r.token)) {
                throw new ApiError(SESSION_INVALID, "Your session has ended, please log in again");
            }
            r.user = u;
        }
    }

    private static JsonObject envelope(String code, String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", data == null ? JsonNull.INSTANCE : data instanceof JsonElement ? (JsonElement) data : new com.google.gson.JsonPrimitive(data.toString()));
        return o;
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return out;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }

    /** The bytes of one named part of a multipart body. */
    private static byte[] part(byte[] body, String boundary, String name) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int i = text.indexOf(delimiter);
        while (i >= 0) {
            int headEnd = text.indexOf("\r\n\r\n", i);
            int next = headEnd < 0 ? -1 : text.indexOf("\r\n" + delimiter, headEnd);
            if (next < 0) {
                return null;
            }
            if (text.substring(i, headEnd).contains("name=\"" + name + "\"")) {
                return Arrays.copyOfRange(body, headEnd + 4, next);
            }
            i = next + 2;
        }
        return null;
    }

    private static String contentType(String path) {
        return path.endsWith(".jpg") ? "image/jpeg" : path.endsWith(".apk") ? "application/vnd.android.package-archive"
                : path.endsWith(".map") ? "application/json" : "application/octet-stream";
    }

    private static String page(boolean agreement) {
        String title = agreement ? "User agreement" : "Privacy policy";
        String body = agreement
                ? "<p>This is the stand-in server's user agreement. By using the app with this server you agree that it is a test "
                + "environment: accounts, robots and maps live in memory only and vanish when the server stops.</p>"
                : "<p>This stand-in server keeps your account data (name, phone, e-mail, password hash, avatar) and your robot's "
                + "maps and records in memory only, shares them with nobody, and forgets them when it stops.</p>";
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
    }

    // ---- accounts ----

    private Object login(Req r) {
        String account = r.s("email") != null ? r.s("email") : r.need("phone");
        Store.User u = store.findByAccount(account);
        if (u == null || !r.need("password").equals(u.password)) {
            throw new ApiError(FAILED, "Wrong account or password");
        }
        return loginData(u, 0);
    }

    private Object sendCode(Req r, String account, String kind) {
        String type = r.s("type") == null ? "" : r.s("type");
        Store.User holder = store.findByAccount(account);
        if ("1".equals(type) && holder != null) {
            throw new ApiError(FAILED, "This " + kind + " is already registered");
        }
        if ("2".equals(type) && holder == null) {
            throw new ApiError(FAILED, "No account uses this " + kind);
        }
        if ("3".equals(type) && holder != null && holder != r.user) {
            throw new ApiError(FAILED, "This " + kind + " is used by another account");
        }
        store.newCode(account, type);
        r.message = "A verification code was sent to " + account;
        return null;
    }

    private Object register(Req r, String phone, String areaCode, String email, String code, String account) {
        if (store.findByAccount(account) != null || (email != null && store.findByAccount(email) != null)) {
            throw new ApiError(FAILED, "This account is already registered");
        }
        checkCode(account, code);
        store.useCode(account);
        return loginData(store.addUser(phone, areaCode, email, r.need("password")), 1);
    }

    private Object resetPassword(Req r, String account, String code) {
        Store.User u = store.findByAccount(account);
        if (u == null) {
            throw new ApiError(FAILED, "No account uses " + account);
        }
        checkCode(account, code);
        store.useCode(account);
        u.password = r.need("password");
        u.token = null;
        r.message = "Your password was changed";
        return null;
    }

    private Object getUserPassword(Req r) {
        String account = r.i("type", 1) == 2 ? r.need("email") : r.need("phone");
        if (store.findByAccount(account) == null) {
            throw new ApiError(FAILED, "No account uses " + account);
        }
        store.newCode(account, "2");
        r.message = "Passwords are stored hashed and cannot be sent. A verification code to set a new one was sent to " + account;
        return null;
    }

    private Object checkCode(String account, String code) {
        if (!store.codeValid(account, code)) {
            throw new ApiError(FAILED, "Wrong or expired verification code");
        }
        return null;
    }

    private Object addUserInfo(Req r) {
        changeAccount(r, r.need("phone"), r.need("phoneCode"), false);
        r.user.password = r.need("password");
        return null;
    }

    private Object changeAccount(Req r, String account, String code, boolean email) {
        Store.User holder = store.findByAccount(account);
        if (holder != null && holder != r.user) {
            throw new ApiError(FAILED, account + " is used by another account");
        }
        checkCode(account, code);
        store.useCode(account);
        if (email) {
            r.user.email = account;
        } else {
            r.user.phone = account;
            r.user.areaCode = r.s("areaCode") == null ? r.user.areaCode : r.s("areaCode");
        }
        return null;
    }

    private Object editUserInfo(Req r) {
        Store.User u = r.user;
        if (r.i("type", 1) == 2) {
            if (!r.need("oldPassword").equals(u.password)) {
                throw new ApiError(FAILED, "The old password is wrong");
            }
            u.password = r.need("newPassword");
            return null;
        }
        String name = r.s("userName"), phone = r.s("phone"), email = r.s("email");
        Store.User other = name == null ? null : store.findByName(name);
        if (other != null && other != u) {
            throw new ApiError(FAILED, "The name " + name + " is taken");
        }
        for (String account : new String[]{phone, email}) {
            Store.User holder = account == null ? null : store.findByAccount(account);
            if (holder != null && holder != u) {
                throw new ApiError(FAILED, account + " is used by another account");
            }
        }
        if (name != null) {
            u.userName = name;
        }
        if (phone != null) {
            u.phone = phone;
        }
        if (email != null) {
            u.email = email;
        }
        return null;
    }

    private Object uploadAvatar(Req r) {
        if (r.upload == null || r.upload.length == 0) {
            throw new ApiError(MISSING, "Missing file: avatarFile");
        }
        String path = "avatar/" + r.user.userId + "-" + (++avatarCount) + ".jpg";
        store.files.put(path, r.upload);
        r.user.avatar = r.baseUrl + path;
        return r.user.avatar;
    }

    private Object messages(Req r) {
        JsonArray list = new JsonArray();
        for (Store.Message m : r.user.messages) {
            JsonObject o = new JsonObject();
            o.addProperty("systemMessageId", m.id);
            o.addProperty("createTime", m.createTime);
            o.addProperty("messageContent", m.content);
            list.add(o);
            m.read = true;
        }
        return list;
    }

    private Object appVersion(Req r) {
        int current;
        try {
            current = Integer.parseInt(r.need("versionCode").trim());
        } catch (NumberFormatException e) {
            throw new ApiError(MISSING, "versionCode is not a number");
        }
        if (current >= store.app.intVersionCode) {
            return null;
        }
        JsonObject o = version(store.app, "/" + store.app.path);
        o.addProperty("nowVersionCode", String.valueOf(current));
        return o;
    }

    private Object firmwareVersion(Req r) {
        if (!robot.sn.equals(r.user.nowSn) || !store.machine(robot.sn).usableBy(r.user.userId)) {
            return null;
        }
        String now = robot.firmware();
        JsonObject o = version(store.firmware, r.baseUrl + store.firmware.path);
        o.addProperty("intVersionCode", Robot.firmwareInt(now));
        o.addProperty("nowVersionCode", now);
        o.addProperty("status", Robot.firmwareInt(now) < store.firmware.intVersionCode ? 1 : 0);
        return o;
    }

    private static JsonObject version(Store.Release rel, String url) {
        JsonObject o = new JsonObject();
        o.addProperty("versionCode", rel.versionCode);
        o.addProperty("intVersionCode", rel.intVersionCode);
        o.addProperty("description", rel.description);
        o.addProperty("url", url);
        o.addProperty("checkCode", rel.md5());
        o.addProperty("status", 1);
        o.addProperty("appName", rel.appName);
        return o;
    }

    private Object productionInfo(Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("companyId", "15");
        o.addProperty("productName", "Sweep robot (stand-in)");
        o.addProperty("sn", r.user.nowSn);
        return o;
    }

    private Object errorTable() {
        Object[][] rows = {
                {Robot.NOTICE_FOUND, "已找到机器人", "Robot found", "로봇을 찾았습니다"},
                {Robot.NOTICE_CLEAN_DONE, "清扫完成", "Cleaning finished", "청소가 완료되었습니다"},
                {Robot.NOTICE_DOCKED, "已回到充电座，正在充电", "Back on the dock, charging", "충전대로 돌아와 충전 중입니다"},
                {Robot.NOTICE_LOW_BATTERY, "电量低，正在返回充电座", "Battery low, returning to the dock", "배터리가 부족하여 충전대로 돌아갑니다"},
                {Robot.NOTICE_MAP_DONE, "地图已创建", "Map created", "지도가 생성되었습니다"},
                {Robot.NOTICE_FIRMWARE_DONE, "固件已更新", "Firmware updated", "펌웨어가 업데이트되었습니다"},
                {Robot.NOTICE_MAP_DELETED, "地图已删除", "Map deleted", "지도가 삭제되었습니다"},
                {Robot.ERROR_BRUSH_STUCK, "主刷被卡住", "Main brush stuck", "메인 브러시가 걸렸습니다"}};
        JsonArray list = new JsonArray();
        for (Object[] row : rows) {
            JsonObject e = new JsonObject();
            e.addProperty("code", (Integer) row[0]);
            e.addProperty("chMsg", (String) row[1]);
            e.addProperty("enMsg", (String) row[2]);
            e.addProperty("koMsg", (String) row[3]);
            list.add(e);
        }
        JsonObject o = new JsonObject();
        o.addProperty("intVersion", ERROR_TABLE_VERSION);
        o.add("errorCodeInfo", list);
        return o;
    }

    // ---- robots and shares ----

    private Store.Machine usable(Req r) {
        Store.Machine m = store.machine(r.need("sn"));
        if (m == null || !m.usableBy(r.user.userId)) {
            throw new ApiError(FAILED, "This device is not on your account");
        }
        return m;
    }

    private Object bindMachine(Req r) {
        Store.Machine m = store.machine(r.need("sn"));
        if (m == null) {
            throw new ApiError(FAILED, "Unknown device " + r.s("sn"));
        }
        if (m.ownerId != null && !m.ownerId.equals(r.user.userId)) {
            throw new ApiError(FAILED, "This device is bound to another account");
        }
        if (m.ownerId == null) {
            store.bind(m, r.user);
            store.addMessage(r.user, "Robot " + m.machineName + " (" + m.sn + ") was added to your account.");
        }
        return null;
    }

    private Object addSharer(Req r) {
        Store.Machine m = owned(r);
        Store.User target = r.s("userName") != null ? store.findByName(r.s("userName"))
                : store.findByAccount(r.s("phone") != null ? r.s("phone") : r.need("email"));
        if (target == null) {
            throw new ApiError(FAILED, "No such user");
        }
        if (target == r.user) {
            throw new ApiError(FAILED, "You cannot share a device with yourself");
        }
        if (m.sharers.add(target.userId)) {
            store.addMessage(target, r.user.userName + " shared the robot " + m.machineName + " with you.");
            if (target.nowSn.isEmpty()) {
                target.nowSn = m.sn;
            }
        }
        return members(m);
    }

    private Object editSharer(Req r) {
        Store.Machine m = usable(r);
        String sharer = r.need("shareUserId");
        boolean owner = r.user.userId.equals(m.ownerId);
        if (r.i("type", 1) == 2) {
            if (!owner && !sharer.equals(r.user.userId)) {
                throw new ApiError(FAILED, "Only the owner can remove members");
            }
            store.unshare(m, sharer);
        } else {
            if (!owner) {
                throw new ApiError(FAILED, "Only the owner can edit members");
            }
            m.sharerNotes.put(sharer, r.need("noteName"));
        }
        return members(m);
    }

    private Object editMachine(Req r) {
        Store.Machine m = usable(r);
        boolean owner = r.user.userId.equals(m.ownerId);
        if (r.i("type", 1) == 2) {
            if (owner) {
                store.unbind(m);
            } else {
                store.unshare(m, r.user.userId);
            }
        } else if (owner) {
            m.machineName = r.need("machineName");
        } else {
            m.noteNames.put(r.user.userId, r.need("machineName"));
        }
        return devices(r.user);
    }

    private Store.Machine owned(Req r) {
        Store.Machine m = usable(r);
        if (!r.user.userId.equals(m.ownerId)) {
            throw new ApiError(FAILED, "Only the owner can share this device");
        }
        return m;
    }

    // ---- sweep records ----

    private Object records(Req r) {
        String sn = usable(r).sn;
        int page = Math.max(1, r.i("page", 1)), size = Math.max(1, r.i("size", 10)), skip = (page - 1) * size;
        JsonArray list = new JsonArray();
        for (Store.Record rec : store.records) {
            if (rec.sn.equals(sn) && skip-- <= 0 && list.size() < size) {
                list.add(recordJson(rec, r.baseUrl));
            }
        }
        return list;
    }

    private Object machineData(Req r) {
        return store.statistics(usable(r).sn);
    }

    private Store.Record record(Req r) {
        Store.Record rec = store.record(usable(r).sn, r.need("fileName"));
        if (rec == null) {
            throw new ApiError(FAILED, "No such sweep record");
        }
        return rec;
    }

    private Object backupMap(Req r) {
        Store.Record rec = record(r);
        JsonObject o = new JsonObject();
        o.addProperty("url", r.baseUrl + "maps/" + rec.fileName);
        o.addProperty("backupMd5", Crypto.md5Hex(rec.mapBytes));
        o.addProperty("isMap", rec.map == null ? 0 : 1);
        return o;
    }

    private Object deleteRecords(Req r) {
        String sn = usable(r).sn;
        List<String> ids = Arrays.asList(r.need("machineCleanRecordIds").replaceAll("[\\[\\]\\s]", "").split(","));
        for (Store.Record rec : new java.util.ArrayList<>(store.records)) {
            if (rec.sn.equals(sn) && ids.contains(String.valueOf(rec.id))) {
                store.removeRecord(rec);
            }
        }
        return null;
    }

    private static JsonObject recordJson(Store.Record rec, String baseUrl) {
        JsonObject o = new JsonObject();
        o.addProperty("machineCleanRecordId", rec.id);
        o.addProperty("startTime", rec.startTime);
        o.addProperty("fileName", rec.fileName);
        o.addProperty("timeLong", rec.timeLong);
        o.addProperty("sweepArea", rec.sweepArea);
        o.addProperty("mopArea", 0);
        o.addProperty("isMap", rec.map == null ? 0 : 1);
        o.addProperty("url", baseUrl + "maps/" + rec.fileName);
        o.addProperty("backupMd5", Crypto.md5Hex(rec.mapBytes));
        return o;
    }

    // ---- JSON shapes of the app's beans ----

    private Object loginData(Store.User u, int isNew) {
        JsonObject o = new JsonObject();
        o.addProperty("isNew", isNew);
        o.addProperty("loginToken", store.newLoginToken(u));
        o.add("userInfo", userJson(u));
        return o;
    }

    /** UserData; the session secrets travel only inside loginToken. */
    private JsonObject userJson(Store.User u) {
        Store.Machine now = store.machine(u.nowSn);
        JsonObject o = new JsonObject();
        o.addProperty("userId", u.userId);
        o.addProperty("userName", u.userName);
        o.addProperty("nickName", u.nickName);
        o.addProperty("phone", phoneOf(u));
        o.addProperty("email", u.email);
        o.addProperty("avatar", u.avatar);
        o.addProperty("companyId", "15");
        o.addProperty("nowSn", u.nowSn);
        o.addProperty("machineName", now == null ? "" : nameFor(now, u));
        o.addProperty("isOnline", now != null && online(now));
        o.addProperty("isWxAccount", false);
        o.addProperty("unRead", (int) u.messages.stream().filter(m -> !m.read).count());
        o.addProperty("userType", now != null && u.userId.equals(now.ownerId) ? 1 : 2);
        o.addProperty("isStartBind", u.isStartBind);
        return o;
    }

    private static String phoneOf(Store.User u) {
        return u.phone.isEmpty() || u.areaCode.isEmpty() || u.phone.startsWith("+") ? u.phone : "+" + u.areaCode + " " + u.phone;
    }

    private boolean online(Store.Machine m) {
        return m.sn.equals(robot.sn) && robot.isOnline();
    }

    private static String nameFor(Store.Machine m, Store.User u) {
        return m.noteNames.getOrDefault(u.userId, m.machineName);
    }

    private JsonArray devices(Store.User u) {
        JsonArray list = new JsonArray();
        for (Store.Machine m : store.machinesOf(u)) {
            Store.User owner = store.users.get(m.ownerId);
            JsonObject o = new JsonObject();
            o.addProperty("sn", m.sn);
            o.addProperty("machineName", nameFor(m, u));
            o.addProperty("noteName", m.noteNames.getOrDefault(u.userId, ""));
            o.addProperty("isOnline", online(m) ? 1 : 0);
            o.addProperty("userType", u.userId.equals(m.ownerId) ? 1 : 2);
            o.addProperty("userMachineId", String.valueOf(m.userMachineId));
            o.addProperty("userId", m.ownerId);
            o.addProperty("userName", owner == null ? "" : owner.userName);
            o.addProperty("nickName", owner == null ? "" : owner.nickName);
            o.addProperty("avatar", owner == null ? "" : owner.avatar);
            o.add("memberArrayList", members(m));
            list.add(o);
        }
        return list;
    }

    /** The robot's users: the owner (userType 1) first, then the sharers (userType 2). */
    private JsonArray members(Store.Machine m) {
        JsonArray list = new JsonArray();
        java.util.List<String> ids = new java.util.ArrayList<>();
        if (m.ownerId != null) {
            ids.add(m.ownerId);
        }
        ids.addAll(m.sharers);
        for (String id : ids) {
            Store.User u = store.users.get(id);
            if (u == null) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("sn", m.sn);
            o.addProperty("machineName", m.machineName);
            o.addProperty("userId", u.userId);
            o.addProperty("userName", u.userName);
            o.addProperty("nickName", u.nickName);
            o.addProperty("avatar", u.avatar);
            o.addProperty("noteName", m.sharerNotes.getOrDefault(u.userId, ""));
            o.addProperty("userType", u.userId.equals(m.ownerId) ? 1 : 2);
            o.addProperty("isOnline", online(m) ? 1 : 0);
            o.addProperty("userMachineId", String.valueOf(m.userMachineId));
            list.add(o);
        }
        return list;
    }
}
