/*
 * Stands in for the account server's database: users, verification codes, robots and their
 * shares, messages, app/firmware versions, sweep records with their maps, and downloadable files,
 * all in memory. Callers lock the store (synchronized on it) around each request.
 */
package standin;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Store {
    static final long CODE_LIFETIME_MS = 10 * 60 * 1000;

    static final class User {
        String userId, userName = "", nickName = "", phone = "", areaCode = "", email = "";
        String password, token, aesKey, aesIv, avatar = "", nowSn = "", appVersion = "";
        int isStartBind;
        final List<Message> messages = new ArrayList<>();
    }

    static final class Machine {
        final String sn;
        String machineName, ownerId;
        int userMachineId;
        /** Users the owner shared the robot with, in the order they were added. */
        final Set<String> sharers = new LinkedHashSet<>();
        /** userId → the name that user gave the robot. */
        final Map<String, String> noteNames = new HashMap<>();
        /** sharer's userId → the owner's note about that sharer. */
        final Map<String, String> sharerNotes = new HashMap<>();

        Machine(String sn) {
            this.sn = sn;
        }

        boolean usableBy(String userId) {
            return userId.equals(ownerId) || sharers.contains(userId);
        }
    }

    static final class Message {
        String id, createTime, content;
        boolean read;
    }

    static final class Record {
        int id;
        String sn, startTime, fileName;
        int timeLong;
        float sweepArea;
        JsonObject map;
        byte[] mapBytes;
    }

    /** One published version of the app or of the robot firmware. */
    static final class Release {
        final String versionCode, description, path, appName;
        final int intVersionCode;
        final byte[] file;

        Release(String versionCode, int intVersionCode, String description, String path, String appName, byte[] file) {
            this.versionCode = versionCode;
            this.intVersionCode = intVersionCode;
            this.description = description;
            this.path = path;
            this.appName = appName;
            this.file = file;
        }

        String md5() {
            return Crypto.md5Hex(file);
        }
    }

    private static final class Code {
        String code, type;
        long expires;
    }

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Machine> machines = new LinkedHashMap<>();
    final List<Record> records = new ArrayList<>();
    /** Downloadable files by path below /clean-appFile/. */
    final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private int nextUserId = 100001, nextMachineId = 1, nextMessageId = 1, nextRecordId = 1;

    Release app = release("1.1.0", 2, "Stand-in app build 1.1.0", "app/sweeprobot-1.1.0.apk", "SweepRobot 1.1.0");
    Release firmware = release("2.2.1.0", Robot.firmwareInt("2.2.1.0"), "Stand-in firmware 2.2.1.0",
            "firmware/robot-2.2.1.0.bin", "robot firmware");

    private Release release(String version, int intVersion, String description, String path, String name) {
        byte[] body = (description + "\n").repeat(64).getBytes(StandardCharsets.UTF_8);
        files.put(path, body);
        return new Release(version, intVersion, description, path, name, body);
    }

    // ---- accounts ----

    /** The key under which codes and accounts are matched: an e-mail in lower case or the phone's digits. */
    static String accountKey(String account) {
        if (account == null) {
            return "";
        }
        account = account.trim();
        if (account.contains("@")) {
            return account.toLowerCase();
        }
        int space = account.lastIndexOf(' ');
        return account.substring(space + 1).replaceAll("[^0-9]", "");
    }

    User findByAccount(String account) {
        String key = accountKey(account);
        if (key.isEmpty()) {
            return null;
        }
        for (User u : users.values()) {
            if (key.equals(accountKey(u.email)) || key.equals(accountKey(u.phone))) {
                return u;
            }
        }
        return null;
    }

    User findByName(String name) {
        for (User u : users.values()) {
            if (!u.userName.isEmpty() && u.userName.equals(name)) {
                return u;
            }
        }
        return null;
    }

    User addUser(String phone, String areaCode, String email, String password) {
        User u = new User();
        u.userId = String.valueOf(nextUserId++);
        u.phone = phone == null ? "" : phone;
        u.areaCode = areaCode == null ? "" : areaCode;
        u.email = email == null ? "" : email;
        u.password = password;
        u.userName = "user" + u.userId;
        users.put(u.userId, u);
        addMessage(u, "Welcome! Your account " + (u.email.isEmpty() ? u.phone : u.email) + " was created.");
        return u;
    }

    /** A new session: fresh token, AES key and IV; earlier sessions of the user become invalid. */
    String newLoginToken(User u) {
        u.token = Crypto.randomKey() + Crypto.randomKey();
        u.aesKey = Crypto.randomKey();
        u.aesIv = Crypto.randomKey();
        return Crypto.encryptGlobal(u.token + "@" + u.userId + "@" + u.aesKey + "@" + u.aesIv);
    }

    /** Checks a request token AES(token@time, user key, user IV) for the user. */
    boolean tokenValid(User u, String requestToken) {
        if (u == null || u.token == null || requestToken == null) {
            return false;
        }
        String plain = Crypto.decrypt(requestToken, u.aesKey, u.aesIv);
        return plain != null && plain.startsWith(u.token + "@");
    }

    void removeUser(User u) {
        for (Machine m : new ArrayList<>(machines.values())) {
            if (u.userId.equals(m.ownerId)) {
                unbind(m);
            }
            unshare(m, u.userId);
        }
        users.remove(u.userId);
    }

    // ---- verification codes ----

    String newCode(String account, String type) {
        Code c = new Code();
        c.code = Crypto.randomDigits(6);
        c.type = type;
        c.expires = System.currentTimeMillis() + CODE_LIFETIME_MS;
        codes.put(accountKey(account), c);
        lastCodes.put(accountKey(account), c.code);
        System.out.println("code for " + account + ": " + c.code);
        return c.code;
    }

    boolean codeValid(String account, String code) {
        Code c = codes.get(accountKey(account));
        return c != null && code != null && c.code.equals(code.trim()) && c.expires >= System.currentTimeMillis();
    }

    void useCode(String account) {
        codes.remove(accountKey(account));
    }

    String lastCode(String account) {
        return lastCodes.get(accountKey(account));
    }

    // ---- robots and shares ----

    Machine machine(String sn) {
        return sn == null ? null : machines.get(sn);
    }

    Machine addMachine(String sn) {
        return machines.computeIfAbsent(sn, s -> {
            Machine m = new Machine(s);
            m.machineName = "Robot " + s.substring(Math.max(0, s.length() - 4));
            return m;
        });
    }

    void bind(Machine m, User owner) {
        m.ownerId = owner.userId;
        m.userMachineId = nextMachineId++;
        m.sharers.remove(owner.userId);
        if (owner.nowSn.isEmpty()) {
            owner.nowSn = m.sn;
        }
    }

    void unbind(Machine m) {
        for (User u : users.values()) {
            if (m.sn.equals(u.nowSn)) {
                u.nowSn = firstMachineOf(u, m.sn);
            }
        }
        m.ownerId = null;
        m.sharers.clear();
        m.noteNames.clear();
        m.sharerNotes.clear();
    }

    void unshare(Machine m, String userId) {
        m.sharers.remove(userId);
        m.noteNames.remove(userId);
        m.sharerNotes.remove(userId);
        User u = users.get(userId);
        if (u != null && m.sn.equals(u.nowSn)) {
            u.nowSn = firstMachineOf(u, m.sn);
        }
    }

    List<Machine> machinesOf(User u) {
        List<Machine> list = new ArrayList<>();
        for (Machine m : machines.values()) {
            if (m.usableBy(u.userId)) {
                list.add(m);
            }
        }
        return list;
    }

    private String firstMachineOf(User u, String except) {
        for (Machine m : machinesOf(u)) {
            if (!m.sn.equals(except)) {
                return m.sn;
            }
        }
        return "";
    }

    // ---- messages ----

    void addMessage(User u, String content) {
        Message m = new Message();
        m.id = String.valueOf(nextMessageId++);
        m.createTime = now();
        m.content = content;
        u.messages.add(0, m);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // ---- sweep records ----

    Record addRecord(String sn, String startTime, int cleanSeconds, float area, JsonObject map) {
        Record r = new Record();
        r.id = nextRecordId++;
        r.sn = sn;
        r.startTime = startTime;
        r.timeLong = (cleanSeconds + 59) / 60;
        r.sweepArea = area;
        r.fileName = sn + "_" + r.id + ".map";
        r.map = map;
        r.mapBytes = map == null ? new byte[0] : map.toString().getBytes(StandardCharsets.UTF_8);
        if (map != null) {
            files.put("maps/" + r.fileName, r.mapBytes);
        }
        records.add(0, r);
        return r;
    }

    Record record(String sn, String fileName) {
        for (Record r : records) {
            if (r.sn.equals(sn) && r.fileName.equals(fileName)) {
                return r;
            }
        }
        return null;
    }

    void removeRecord(Record r) {
        records.remove(r);
        files.remove("maps/" + r.fileName);
    }

    /** Cleaning totals of a robot over its sweep records (21009, getMachineData). */
    JsonObject statistics(String sn) {
        int counts = 0, area = 0, time = 0;
        for (Store.Record rec : records) {
            if (rec.sn.equals(sn)) {
                counts++;
                area += Math.round(rec.sweepArea);
                time += rec.timeLong;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("counts", counts);
        o.addProperty("mopArea", 0);
        o.addProperty("sweepArea", area);
        o.addProperty("time", time);
        return o;
    }
}
