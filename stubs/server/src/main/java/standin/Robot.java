/*
 * Stands in for the robot vacuum: one simulated robot on a fixed floor of three rooms. Its state
 * (mode, battery, cleaning time and area, suction, volume, light, consumables, areas, schedule,
 * firmware, map and path) changes with the socket commands it gets and with time (tick), and
 * every change is pushed through the Listener as the messages the app parses. Inside, coordinates
 * are map cells (RESOLUTION metres each, origin bottom-left); in messages they are millimetres
 * (positions, path, area vertices, charger: cell centres); angles are milliradians. All state is
 * guarded by the store's lock, shared with the HTTP side.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

final class Robot {
    interface Listener {
        /** A message for every session allowed to use the robot. */
        void push(String sn, int infoType, JsonElement data);

        /** The robot joined the network and is bound to the user who provisioned it (23003). */
        void bound(String sn, String userId, JsonObject device);
    }

    /** A direct reply to the session that sent the command. */
    static final class Reply {
        final int infoType;
        final JsonElement data;

        Reply(int infoType, JsonElement data) {
            this.infoType = infoType;
            this.data = data;
        }
    }

    static final int W = 120, H = 80;
    static final double RESOLUTION = 0.05;
    private static final int LANE = 6;
    private static final int STEPS_PER_TICK = 10;
    private static final int SECONDS_PER_TICK = 10;
    private static final int PATH_CHUNK = 100;
    /** Rooms as x0, y0, x1, y1 (floor cells, inclusive); room 0 holds the dock and both doors. */
    private static final int[][] ROOMS = {{1, 1, 59, 78}, {61, 41, 118, 78}, {61, 1, 118, 39}};
    private static final String[] ROOM_NAMES = {"Living room", "Bedroom", "Kitchen"};
    private static final int[] DOOR_Y = {0, 64, 16};
    private static final int DOCK_X = 4, DOCK_Y = 40;

    // Notice codes sent in 20003 (their texts are in HttpApi's error-code table).
    static final int NOTICE_FOUND = 5084, NOTICE_CLEAN_DONE = 6001, NOTICE_DOCKED = 6002, NOTICE_LOW_BATTERY = 6003,
            NOTICE_MAP_DONE = 6004, NOTICE_FIRMWARE_DONE = 6005, NOTICE_MAP_DELETED = 6126;
    // Error code reported in the status (errorState) while the main brush is stuck; also in the error-code table.
    static final int ERROR_BRUSH_STUCK = 2001;

    final String sn;
    private final Store store;
    private Listener listener;

    // Provisioning (UDP) and network state.
    private boolean online, staSet, joinPending;
    private String staSsid = "", apSsid = "", provisioningUser;

    // Status.
    private String mode = "charge", subMode = "null", resumeMode;
    private int battery = 80, cleanTime, windPower = 1, led = 1, vol = 5, idleTicks, findTicks, upgradeProgress = -1;
    private double cleanArea, x = DOCK_X, y = DOCK_Y, phi;
    private String firmware = "2.2.0.41";
    private final String mcu = "1.0.3";
    // Seconds of use so far (a robot in service, not a new one).
    private int mainBrush = 360000, sideBrush = 180000, filter = 540000, sensors = 54000;
    private int[] errors = new int[0];

    // Map, areas, path and the running job ("clean", "map", "dock" or null).
    private int mapId, pathId = 1, nextMapId = 1;
    private final boolean[] seen = new boolean[ROOMS.length];
    private JsonArray areas = new JsonArray();
    private final List<int[]> path = new ArrayList<>();
    private final ArrayDeque<int[]> plan = new ArrayDeque<>();
    private String job, jobStart;
    private JsonObject target;
    private boolean mapChanged;

    // Schedule as the app last saved it.
    private JsonArray appointments = new JsonArray();
    private JsonElement timeZone = new JsonPrimitive(""), timeZoneSec = new JsonPrimitive("");

    Robot(String sn, Store store) {
        this.sn = sn;
        this.store = store;
        this.listener = new Listener() {
            public void push(String s, int t, JsonElement d) {
            }

            public void bound(String s, String u, JsonObject d) {
            }
        };
    }

    void setListener(Listener listener) {
        this.listener = listener;
    }

    static int firmwareInt(String version) {
        int v = 0;
        for (String part : version.split("\\.")) {
            v = (v << 8) | (Integer.parseInt(part) & 0xff);
        }
        return v;
    }

    boolean isOnline() {
        synchronized (store) {
            return online;
        }
    }

    /** Marks the robot as on the network without provisioning (seeded demo setups). */
    void setOnline(boolean value) {
        synchronized (store) {
            online = value;
        }
    }

    /** The robot reports these error codes in its status from now on (none clears them). */
    void setErrors(int... codes) {
        synchronized (store) {
            errors = codes.clone();
            changed();
            flush();
        }
    }

    String firmware() {
        synchronized (store) {
            return firmware;
        }
    }

    void setFirmware(String version) {
        synchronized (store) {
            firmware = version;
        }
    }

    /** The status (20001) the robot would send now. */
    JsonObject statusNow() {
        synchronized (store) {
            return status();
        }
    }

    /** True while the robot beeps for "find robot" (3010 until found or 3011). */
    boolean finding() {
        synchronized (store) {
            return findTicks > 0;
        }
    }

    // ---- UDP provisioning ----

    /** Handles one provisioning command; returns the reply's result ("ok", "fail" or "invalue cmd"). */
    String provision(String cmd, String userId, String deviceSn, String ssid) {
        synchronized (store) {
            switch (cmd) {
                case "getSn":
                    return "ok";
                case "getID":
                    if (userId == null || store.users.get(userId) == null || (deviceSn != null && !deviceSn.isEmpty() && !deviceSn.equals(sn))) {
                        return "fail";
                    }
                    provisioningUser = userId;
                    return "ok";
                case "setSta":
                    if (ssid == null || ssid.isEmpty()) {
                        return "fail";
                    }
                    staSsid = ssid;
                    staSet = true;
                    return "ok";
                case "setAp":
                    if (ssid == null || ssid.isEmpty()) {
                        return "fail";
                    }
                    apSsid = ssid;
                    return "ok";
                case "applyCfg":
                    if (!staSet) {
                        return "fail";
                    }
                    joinPending = true;
                    return "ok";
                default:
                    return "invalue cmd";
            }
        }
    }

    /** The robot joins the home network: online, and bound to the user who provisioned it. */
    private void join() {
        joinPending = false;
        online = true;
        Store.User user = provisioningUser == null ? null : store.users.get(provisioningUser);
        provisioningUser = null;
        if (user == null) {
            return;
        }
        Store.Machine m = store.addMachine(sn);
        if (m.ownerId == null) {
            store.bind(m, user);
            store.addMessage(user, "Robot " + m.machineName + " (" + sn + ") was added to your account.");
        }
        if (!m.usableBy(user.userId)) {
            System.out.println("robot " + sn + " is bound to another account; not bound to " + user.userId);
            return;
        }
        user.nowSn = sn;
        user.isStartBind = 1;
        JsonObject device = new JsonObject();
        device.addProperty("sn", sn);
        device.addProperty("machineName", m.machineName);
        device.addProperty("isOnline", 1);
        device.addProperty("userId", user.userId);
        device.addProperty("userType", user.userId.equals(m.ownerId) ? 1 : 2);
        listener.bound(sn, user.userId, device);
    }

    // ---- socket commands ----

    List<Reply> handle(int infoType, JsonObject d) {
        synchronized (store) {
            List<Reply> replies = new ArrayList<>();
            handle(infoType, d, replies);
            flush();
            return replies;
        }
    }

    private void handle(int infoType, JsonObject d, List<Reply> replies) {
        switch (infoType) {
            case 20001: // the app selects this robot
                replies.add(new Reply(20001, status()));
                break;
            case 21006: // status request / heartbeat
                replies.add(new Reply(21006, exist()));
                replies.add(new Reply(20001, status()));
                break;
            case 21019:
                replies.add(new Reply(21019, wifiInfo()));
                break;
            case 21004:
                replies.add(new Reply(21004, areaList()));
                break;
            case 21003:
                saveAreas(d);
                replies.add(new Reply(21003, ok()));
                replies.add(new Reply(21004, areaList()));
                break;
            case 21002:
                replies.add(new Reply(21002, appointmentList()));
                break;
            case 21001:
                appointments = d.has("value") && d.get("value").isJsonArray() ? d.getAsJsonArray("value") : new JsonArray();
                timeZone = d.has("timeZone") ? d.get("timeZone") : new JsonPrimitive("");
                timeZoneSec = d.has("timeZoneSec") ? d.get("timeZoneSec") : new JsonPrimitive("");
                replies.add(new Reply(21001, ok()));
                replies.add(new Reply(21002, appointmentList()));
                break;
            case 21023:
                target = d;
                replies.add(new Reply(21023, ok()));
                break;
            case 21005:
                if ("reAppointClean".equals(str(d, "mode"))) {
                    startFromTarget();
                }
                replies.add(new Reply(21005, ok()));
                break;
            case 30000:
                if (d.has("cmds") && d.get("cmds").isJsonArray()) {
                    for (JsonElement e : d.getAsJsonArray("cmds")) {
                        JsonObject sub = e.getAsJsonObject();
                        JsonElement data = sub.get("data");
                        handle(sub.get("infoType").getAsInt(), data != null && data.isJsonObject() ? data.getAsJsonObject() : new JsonObject(), replies);
                    }
                }
                break;
            case 21017:
                if ("pause".equals(str(d, "cmd"))) {
                    pause();
                } else if ("continue".equals(str(d, "cmd"))) {
                    resume();
                }
                replies.add(new Reply(21017, ok()));
                break;
            case 21020:
                control(d.has("ctrlCode") ? d.get("ctrlCode").getAsInt() : 0);
                replies.add(new Reply(21020, ok()));
                break;
            case 21012:
                goHome();
                break;
            case 21022:
                String level = str(d, "cmd");
                int i = "quiet".equals(level) ? 0 : "strong".equals(level) ? 2 : "auto".equals(level) ? 1 : -1;
                if (i >= 0) {
                    windPower = i;
                    changed();
                }
                replies.add(new Reply(21022, ok()));
                break;
            case 21024:
                replies.add(new Reply(21024, setValue(str(d, "cmd"), d.has("value") ? d.get("value").getAsInt() : 0)));
                break;
            case 22001:
                buildMap();
                replies.add(new Reply(22001, ok()));
                break;
            case 21010:
                replies.add(new Reply(21010, faults()));
                break;
            case 21015:
                replies.add(new Reply(21015, consumables()));
                break;
            case 21016:
                mainBrush = intOr(d, "mainBrush", mainBrush);
                sideBrush = intOr(d, "sideBrush", sideBrush);
                filter = intOr(d, "filter", filter);
                sensors = intOr(d, "sensors", sensors);
                replies.add(new Reply(21016, consumables()));
                break;
            case 21018:
                JsonObject fw = new JsonObject();
                fw.addProperty("version", firmware);
                fw.addProperty("mcu", mcu);
                fw.addProperty("hasUpdateFile", firmwareInt(firmware) < store.firmware.intVersionCode ? 1 : 0);
                replies.add(new Reply(21018, fw));
                break;
            case 21021:
            case 21025:
                replies.add(new Reply(infoType, startUpgrade(str(d, "downUrl"), str(d, "md5"))));
                break;
            case 21011:
                replies.add(new Reply(21011, pathChunk(intOr(d, "startPos", 0), intOr(d, "mask", 0))));
                break;
            case 21009:
            case 21014:
                replies.add(new Reply(21009, store.statistics(sn)));
                break;
            default:
                System.out.println("robot " + sn + ": no reaction to infoType " + infoType);
        }
    }

    // ---- time ----

    /** Advances the simulation by one step (SECONDS_PER_TICK of robot time). */
    void tick() {
        synchronized (store) {
            if (joinPending) {
                join();
                changed();
            }
            if (!online) {
                return;
            }
            if (findTicks > 0 && --findTicks == 0) {
                notice(NOTICE_FOUND, "Robot found");
            }
            if (upgradeProgress >= 0) {
                upgradeProgress = Math.min(100, upgradeProgress + 25);
                JsonObject p = new JsonObject();
                p.addProperty("code", 0);
                p.addProperty("progress", upgradeProgress);
                listener.push(sn, 21021, p);
                if (upgradeProgress == 100) {
                    firmware = store.firmware.versionCode;
                    upgradeProgress = -1;
                    subMode = "null";
                    notice(NOTICE_FIRMWARE_DONE, "Firmware updated to " + firmware);
                    changed();
                }
            }
            if ("charge".equals(mode)) {
                battery = Math.min(100, battery + 5);
                if (battery == 100) {
                    mode = "fullcharge";
                }
                changed();
            } else if ("rfctrl".equals(mode) && ++idleTicks > 5) {
                mode = "idle";
                changed();
            } else if ("sweep".equals(mode) || "backcharge".equals(mode)) {
                move();
            }
            flush();
        }
    }

    private void move() {
        for (int i = 0; i < STEPS_PER_TICK && !plan.isEmpty(); i++) {
            int[] p = plan.poll();
            if (p[0] != (int) x || p[1] != (int) y) {
                phi = Math.atan2(p[1] - y, p[0] - x) * 1000;
            }
            x = p[0];
            y = p[1];
            path.add(new int[]{p[0], p[1]});
            if (p[2] == 1) {
                cleanArea += LANE * LANE * RESOLUTION * RESOLUTION;
            }
            int room = roomOf(p[0], p[1]);
            if (room >= 0 && !seen[room]) {
                seen[room] = true;
                if (mapId == 0) {
                    mapId = nextMapId++;
                }
                mapChanged = true;
            }
        }
        if ("sweep".equals(mode)) {
            cleanTime += SECONDS_PER_TICK;
            battery = Math.max(0, battery - 1);
            mainBrush += SECONDS_PER_TICK;
            sideBrush += SECONDS_PER_TICK;
            filter += SECONDS_PER_TICK;
            sensors += SECONDS_PER_TICK;
        }
        if ("sweep".equals(mode) && battery < 15) {
            notice(NOTICE_LOW_BATTERY, "Battery low, returning to the dock");
            goHome();
        } else if (plan.isEmpty()) {
            finishStep();
        }
        changed();
    }

    private void finishStep() {
        if ("dock".equals(job)) {
            job = null;
            mode = battery >= 100 ? "fullcharge" : "charge";
            subMode = "null";
            phi = 0;
            notice(NOTICE_DOCKED, "Back on the dock, charging");
        } else if ("map".equals(job)) {
            defaultAreas();
            notice(NOTICE_MAP_DONE, "Map created");
            goHome();
        } else {
            notice(NOTICE_CLEAN_DONE, "Cleaning finished: " + Math.round(cleanArea) + " m2 in " + (cleanTime / 60) + " min");
            goHome();
        }
    }

    /** Ends any job (keeping a record of a cleaning run) and drives back to the dock. */
    private void goHome() {
        endJob();
        plan.clear();
        route(plan, DOCK_X, DOCK_Y);
        job = "dock";
        subMode = "null";
        if (plan.isEmpty()) {
            finishStep();
        } else {
            mode = "backcharge";
        }
        changed();
    }

    private void endJob() {
        if ("clean".equals(job) && cleanTime > 0) {
            if (allSeen()) {
                defaultAreas();
            }
            store.addRecord(sn, jobStart, cleanTime, Math.round(cleanArea * 10) / 10f, mapJsonLocked());
        }
        job = null;
    }

    // ---- jobs ----

    private void startFromTarget() {
        JsonObject t = target == null ? new JsonObject() : target;
        List<Integer> ids = new ArrayList<>();
        if (t.has("cleanId") && t.get("cleanId").isJsonArray()) {
            for (JsonElement e : t.getAsJsonArray("cleanId")) {
                ids.add(e.getAsInt());
            }
        }
        JsonArray extra = t.has("extraAreas") && t.get("extraAreas").isJsonArray() ? t.getAsJsonArray("extraAreas") : new JsonArray();
        List<int[][]> regions = new ArrayList<>();
        String sub;
        if (extra.size() > 0 && !ids.contains(-1)) {
            JsonObject a = extra.get(0).getAsJsonObject();
            regions.add(zone(polygon(a.get("vertexs"))));
            sub = "depth".equals(str(a, "active")) ? "curpoint" : "point";
        } else if (ids.stream().anyMatch(id -> id > 0)) {
            for (JsonElement e : areas) {
                JsonObject a = e.getAsJsonObject();
                if (ids.contains(a.get("id").getAsInt()) && !"forbid".equals(str(a, "active"))) {
                    regions.add(polygon(a.get("vertexs")));
                }
            }
            sub = "area";
        } else {
            for (int[] r : ROOMS) {
                regions.add(rect(r[0], r[1], r[2], r[3]));
            }
            sub = "total";
        }
        target = null;
        startClean(regions, sub);
    }

    private void startClean(List<int[][]> regions, String sub) {
        List<int[]> points = new ArrayList<>();
        double[] at = {x, y};
        for (int[][] region : regions) {
            List<int[]> lanes = lanes(region);
            if (lanes.isEmpty()) {
                continue;
            }
            routeFrom(points, at[0], at[1], lanes.get(0)[0], lanes.get(0)[1]);
            points.addAll(lanes);
            int[] last = lanes.get(lanes.size() - 1);
            at = new double[]{last[0], last[1]};
        }
        if (points.isEmpty()) {
            return;
        }
        endJob();
        newPath();
        plan.clear();
        plan.addAll(points);
        job = "clean";
        jobStart = Store.now();
        mode = "sweep";
        subMode = sub;
        cleanTime = 0;
        cleanArea = 0;
        changed();
    }

    private void buildMap() {
        endJob();
        newPath();
        plan.clear();
        List<int[]> points = new ArrayList<>();
        double[] at = {x, y};
        for (int[] r : ROOMS) {
            int cx = (r[0] + r[2]) / 2, cy = (r[1] + r[3]) / 2;
            routeFrom(points, at[0], at[1], cx, cy);
            at = new double[]{cx, cy};
        }
        plan.addAll(points);
        job = "map";
        mode = "sweep";
        subMode = "total";
        changed();
    }

    private void pause() {
        if ("sweep".equals(mode) || "backcharge".equals(mode)) {
            resumeMode = mode;
            mode = "pause";
            changed();
        }
    }

    private void resume() {
        if ("pause".equals(mode)) {
            mode = resumeMode == null ? "sweep" : resumeMode;
            changed();
        }
    }

    private void control(int code) {
        switch (code) {
            case 3000:
                goHome();
                break;
            case 3001:
                startClean(java.util.Collections.singletonList(rect((int) x - 10, (int) y - 10, (int) x + 10, (int) y + 10)), "curpoint");
                break;
            case 3002:
                if ("sweep".equals(mode)) {
                    pause();
                } else if ("pause".equals(mode)) {
                    resume();
                } else {
                    target = null;
                    startFromTarget();
                }
                break;
            case 3005:
            case 3006:
            case 3007:
            case 3008:
                remote(code);
                break;
            case 3010:
                findTicks = 3;
                break;
            case 3011:
                findTicks = 0;
                break;
            default:
                System.out.println("robot " + sn + ": unknown ctrlCode " + code);
        }
    }

    private void remote(int code) {
        endJob();
        plan.clear();
        mode = "rfctrl";
        subMode = "null";
        idleTicks = 0;
        if (code == 3007 || code == 3008) {
            phi += code == 3007 ? 350 : -350;
        } else {
            double step = code == 3005 ? 4 : -2;
            int nx = (int) Math.round(x + step * Math.cos(phi / 1000)), ny = (int) Math.round(y + step * Math.sin(phi / 1000));
            if (isFloor(nx, ny)) {
                x = nx;
                y = ny;
                path.add(new int[]{nx, ny});
            }
        }
        changed();
    }

    private JsonObject setValue(String cmd, int value) {
        JsonObject r = new JsonObject();
        switch (cmd == null ? "" : cmd) {
            case "setVolume":
                vol = Math.max(1, Math.min(10, value));
                changed();
                break;
            case "setledswitch":
                led = value == 0 ? 0 : 1;
                changed();
                break;
            case "ImuCali":
                break;
            case "delCurMap":
                endJob();
                mapId = 0;
                java.util.Arrays.fill(seen, false);
                areas = new JsonArray();
                newPath();
                notice(NOTICE_MAP_DELETED, "Map deleted");
                changed();
                break;
            default:
                r.addProperty(cmd == null ? "cmd" : cmd, "invalid");
                return r;
        }
        r.addProperty(cmd, "ok");
        return r;
    }

    private JsonObject startUpgrade(String url, String md5) {
        JsonObject r = new JsonObject();
        boolean busy = job != null && !"dock".equals(job);
        boolean valid = url != null && url.endsWith("/" + store.firmware.path) && store.firmware.md5().equalsIgnoreCase(md5);
        r.addProperty("code", !busy && valid ? 0 : 1);
        r.addProperty("progress", !busy && valid ? 0 : -1);
        if (!busy && valid) {
            upgradeProgress = 0;
            subMode = "updating";
            changed();
        }
        return r;
    }

    // ---- messages ----

    private JsonObject status() {
        JsonObject o = new JsonObject();
        o.addProperty("mode", mode);
        o.addProperty("subMode", subMode);
        o.addProperty("elec", battery);
        o.addProperty("elecReal", battery);
        o.addProperty("cleanTime", cleanTime);
        o.addProperty("cleanArea", (int) Math.round(cleanArea));
        o.addProperty("windPower", windPower);
        o.addProperty("workNoisy", windPower == 0 ? "quiet" : windPower == 2 ? "strong" : "auto");
        JsonArray errorState = new JsonArray();
        for (int e : errors) {
            errorState.add(e);
        }
        o.add("errorState", errorState);
        o.addProperty("led", led);
        o.addProperty("vol", vol);
        o.add("pos", point((int) x, (int) y));
        o.addProperty("phi", (int) Math.round(phi));
        o.addProperty("water", 0);
        o.addProperty("mop", 0);
        o.addProperty("mapId", mapId);
        o.addProperty("pathId", pathId);
        return o;
    }

    private JsonObject exist() {
        JsonObject o = new JsonObject();
        o.addProperty("type", online ? 1 : 0);
        o.addProperty("isExistConnect", online);
        return o;
    }

    private JsonObject wifiInfo() {
        JsonObject o = new JsonObject();
        o.addProperty("compileVer", firmwareInt(firmware));
        o.addProperty("mcuVer", mcu);
        o.addProperty("apId", apSsid.isEmpty() ? "Robot-" + sn : apSsid);
        o.addProperty("apIp", "");
        o.addProperty("staId", staSsid);
        o.addProperty("staIp", "127.0.0.1");
        o.addProperty("staMac", String.format("02:00:00:%02x:%02x:%02x", (sn.hashCode() >> 16) & 0xff, (sn.hashCode() >> 8) & 0xff, sn.hashCode() & 0xff));
        o.addProperty("staSignal", -48);
        return o;
    }

    private JsonObject areaList() {
        JsonObject o = new JsonObject();
        o.addProperty("mapId", mapId);
        o.add("value", areas.deepCopy());
        return o;
    }

    private JsonObject appointmentList() {
        JsonObject o = new JsonObject();
        o.add("timeZone", timeZone);
        o.add("timeZoneSec", timeZoneSec);
        o.add("value", appointments.deepCopy());
        return o;
    }

    private JsonObject consumables() {
        JsonObject o = new JsonObject();
        o.addProperty("mainBrush", mainBrush);
        o.addProperty("sideBrush", sideBrush);
        o.addProperty("filter", filter);
        o.addProperty("sensors", sensors);
        return o;
    }

    private JsonObject faults() {
        JsonObject o = new JsonObject();
        o.add("motorState", zeros(2));
        o.add("sensorState", zeros(6));
        JsonArray cleanModule = zeros(2);
        for (int e : errors) {
            if (e == ERROR_BRUSH_STUCK) {
                cleanModule.set(0, new JsonPrimitive(1));
            }
        }
        o.add("cleanModuleState", cleanModule);
        JsonArray charge = zeros(1);
        if (battery < 15 && !"charge".equals(mode)) {
            charge.set(0, new JsonPrimitive(3));
        }
        o.add("chargeState", charge);
        o.add("conmunicationState", zeros(1));
        return o;
    }


    private JsonObject pathChunk(int startPos, int mask) {
        int total = path.size(), from = Math.max(0, startPos), to = Math.min(total, from + PATH_CHUNK);
        JsonArray pos = new JsonArray();
        for (int i = from; i < to; i++) {
            pos.add(point(path.get(i)[0], path.get(i)[1]));
        }
        JsonObject o = new JsonObject();
        o.addProperty("pathID", pathId);
        o.addProperty("startPos", startPos);
        o.addProperty("pointCounts", pos.size());
        o.addProperty("totalPoints", total);
        o.addProperty("mask", mask);
        o.add("posArray", pos);
        return o;
    }

    /** The current map as the app's SweepMap, or null while the robot has none. */
    JsonObject mapJson() {
        synchronized (store) {
            return mapJsonLocked();
        }
    }

    private JsonObject mapJsonLocked() {
        if (mapId == 0) {
            return null;
        }
        byte[] grid = new byte[W * H];
        for (int gy = 0; gy < H; gy++) {
            for (int gx = 0; gx < W; gx++) {
                grid[gy * W + gx] = (byte) (!known(gx, gy) ? 127 : isFloor(gx, gy) ? 0 : 100);
            }
        }
        byte[] packed = Lz4.compress(grid);
        String base64 = Base64.getEncoder().encodeToString(packed);
        JsonObject o = new JsonObject();
        o.addProperty("mapId", mapId);
        o.addProperty("pathId", pathId);
        o.addProperty("width", W);
        o.addProperty("height", H);
        o.addProperty("resolution", RESOLUTION);
        o.addProperty("x_min", 0);
        o.addProperty("y_min", 0);
        o.addProperty("map", base64);
        o.addProperty("base64_len", base64.length());
        o.addProperty("lz4_len", packed.length);
        o.add("area", areas.deepCopy());
        o.add("chargeHandlePos", point(DOCK_X, DOCK_Y));
        o.addProperty("chargeHandlePhi", 0);
        return o;
    }

    // ---- floor plan ----

    private static boolean isFloor(int gx, int gy) {
        if (gx == 60) {
            return (gy >= DOOR_Y[1] - 4 && gy < DOOR_Y[1] + 4) || (gy >= DOOR_Y[2] - 4 && gy < DOOR_Y[2] + 4);
        }
        return roomOf(gx, gy) >= 0;
    }

    private static int roomOf(int gx, int gy) {
        for (int i = 0; i < ROOMS.length; i++) {
            int[] r = ROOMS[i];
            if (gx >= r[0] && gx <= r[2] && gy >= r[1] && gy <= r[3]) {
                return i;
            }
        }
        return -1;
    }

    private boolean known(int gx, int gy) {
        for (int i = 0; i < ROOMS.length; i++) {
            int[] r = ROOMS[i];
            if (seen[i] && gx >= r[0] - 1 && gx <= r[2] + 1 && gy >= r[1] - 1 && gy <= r[3] + 1) {
                return true;
            }
        }
        return false;
    }

    private boolean allSeen() {
        for (boolean s : seen) {
            if (!s) {
                return false;
            }
        }
        return true;
    }

    private void defaultAreas() {
        if (areas.size() > 0) {
            return;
        }
        for (int i = 0; i < ROOMS.length; i++) {
            int[] r = ROOMS[i];
            JsonObject a = new JsonObject();
            a.addProperty("id", i + 1);
            a.addProperty("name", ROOM_NAMES[i]);
            a.addProperty("tag", ROOM_NAMES[i]);
            a.add("vertexs", polygonJson(rect(r[0], r[1], r[2], r[3])));
            a.addProperty("active", "normal");
            areas.add(a);
        }
        mapChanged = true;
    }

    private void saveAreas(JsonObject d) {
        if (mapId == 0 || !d.has("value") || !d.get("value").isJsonArray()) {
            return;
        }
        JsonArray saved = new JsonArray();
        int nextId = 1;
        for (JsonElement e : d.getAsJsonArray("value")) {
            nextId = Math.max(nextId, e.getAsJsonObject().has("id") ? e.getAsJsonObject().get("id").getAsInt() + 1 : 1);
        }
        java.util.Set<Integer> used = new java.util.HashSet<>();
        for (JsonElement e : d.getAsJsonArray("value")) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            int id = a.has("id") ? a.get("id").getAsInt() : 0;
            if ((id <= 0 && id != -9) || !used.add(id)) {
                id = nextId++;
                used.add(id);
            }
            a.addProperty("id", id);
            saved.add(a);
        }
        areas = saved;
        mapChanged = true;
    }

    /** Cleaning lanes (every LANE cells, alternating direction) over the floor inside a region, outside no-go areas. */
    private List<int[]> lanes(int[][] region) {
        int x0 = Integer.MAX_VALUE, y0 = Integer.MAX_VALUE, x1 = Integer.MIN_VALUE, y1 = Integer.MIN_VALUE;
        for (int[] p : region) {
            x0 = Math.min(x0, p[0]);
            y0 = Math.min(y0, p[1]);
            x1 = Math.max(x1, p[0]);
            y1 = Math.max(y1, p[1]);
        }
        List<int[]> out = new ArrayList<>();
        boolean forward = true;
        for (int ly = y0 + LANE / 2; ly <= y1; ly += LANE) {
            List<int[]> lane = new ArrayList<>();
            for (int lx = x0 + LANE / 2; lx <= x1; lx += LANE) {
                if (isFloor(lx, ly) && inside(region, lx, ly) && !forbidden(lx, ly)) {
                    lane.add(new int[]{lx, ly, 1});
                }
            }
            if (!forward) {
                java.util.Collections.reverse(lane);
            }
            out.addAll(lane);
            forward = !forward;
        }
        return out;
    }

    private boolean forbidden(int px, int py) {
        for (JsonElement e : areas) {
            JsonObject a = e.getAsJsonObject();
            if ("forbid".equals(str(a, "active")) && inside(polygon(a.get("vertexs")), px, py)) {
                return true;
            }
        }
        return false;
    }

    /** Transit points from (fx, fy) to (tx, ty), through the doors of room 0 when rooms differ. */
    private void routeFrom(List<int[]> out, double fx, double fy, int tx, int ty) {
        int from = roomOf((int) fx, (int) fy), to = roomOf(tx, ty);
        List<int[]> stops = new ArrayList<>();
        if (from > 0 && from != to) {
            stops.add(new int[]{60, DOOR_Y[from]});
            stops.add(new int[]{55, DOOR_Y[from]});
        }
        if (to > 0 && from != to) {
            stops.add(new int[]{55, DOOR_Y[to]});
            stops.add(new int[]{60, DOOR_Y[to]});
        }
        stops.add(new int[]{tx, ty});
        double cx = fx, cy = fy;
        for (int[] s : stops) {
            double dist = Math.hypot(s[0] - cx, s[1] - cy);
            int n = (int) Math.ceil(dist / LANE);
            for (int i = 1; i <= n; i++) {
                out.add(new int[]{(int) Math.round(cx + (s[0] - cx) * i / n), (int) Math.round(cy + (s[1] - cy) * i / n), 0});
            }
            cx = s[0];
            cy = s[1];
        }
    }

    private void route(ArrayDeque<int[]> out, int tx, int ty) {
        List<int[]> points = new ArrayList<>();
        routeFrom(points, x, y, tx, ty);
        out.addAll(points);
    }

    private void newPath() {
        pathId++;
        path.clear();
        mapChanged = true;
    }

    // ---- pushes ----

    private boolean statusChanged;

    private void changed() {
        statusChanged = true;
    }

    /** Sends what changed during one command or tick: the map (20002, 23002) and the status (20001). */
    private void flush() {
        if (mapChanged && mapId != 0) {
            listener.push(sn, 20002, mapJsonLocked());
            listener.push(sn, 23002, ok());
        }
        mapChanged = false;
        if (statusChanged && online) {
            listener.push(sn, 20001, status());
        }
        statusChanged = false;
    }

    private void notice(int code, String text) {
        JsonObject o = new JsonObject();
        o.addProperty("title", "Robot " + sn);
        o.addProperty("time", Store.now());
        o.addProperty("message", text);
        JsonObject msg = new JsonObject();
        msg.addProperty("code", code);
        o.add("msg", msg);
        listener.push(sn, 20003, o);
    }

    // ---- small helpers ----

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("result", "ok");
        return o;
    }

    private static JsonArray zeros(int n) {
        JsonArray a = new JsonArray();
        for (int i = 0; i < n; i++) {
            a.add(0);
        }
        return a;
    }

    /** A cell as the app reads positions: millimetres of the cell's centre, (cell * RESOLUTION + x_min) * 1000. */
    private static JsonArray point(int px, int py) {
        JsonArray a = new JsonArray();
        a.add(Math.round((px + 0.5) * RESOLUTION * 1000));
        a.add(Math.round((py + 0.5) * RESOLUTION * 1000));
        return a;
    }

    /** The cell holding a point given in millimetres. */
    private static int cell(JsonElement mm) {
        return (int) Math.floor(mm.getAsDouble() / 1000 / RESOLUTION);
    }

    static String str(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : null;
    }

    private static int intOr(JsonObject o, String key, int fallback) {
        try {
            return o.has(key) ? o.get(key).getAsInt() : fallback;
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static int[][] rect(int x0, int y0, int x1, int y1) {
        return new int[][]{{x0, y0}, {x1, y0}, {x1, y1}, {x0, y1}};
    }

    /** A tapped point (or a polygon of fewer than three corners) becomes a 1 m square around it. */
    private static int[][] zone(int[][] polygon) {
        if (polygon.length >= 3) {
            return polygon;
        }
        int px = polygon.length == 0 ? DOCK_X : polygon[0][0], py = polygon.length == 0 ? DOCK_Y : polygon[0][1];
        return rect(px - 10, py - 10, px + 10, py + 10);
    }

    private static JsonArray polygonJson(int[][] polygon) {
        JsonArray a = new JsonArray();
        for (int[] p : polygon) {
            a.add(point(p[0], p[1]));
        }
        return a;
    }

    /** Reads vertices in millimetres, given as [[x,y],...], [{"x":..,"y":..},...] or [x1,y1,x2,y2,...], as cells. */
    private static int[][] polygon(JsonElement e) {
        List<int[]> pts = new ArrayList<>();
        if (e != null && e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                JsonElement v = a.get(i);
                if (v.isJsonArray() && v.getAsJsonArray().size() >= 2) {
                    pts.add(new int[]{cell(v.getAsJsonArray().get(0)), cell(v.getAsJsonArray().get(1))});
                } else if (v.isJsonObject() && v.getAsJsonObject().has("x")) {
                    pts.add(new int[]{cell(v.getAsJsonObject().get("x")), cell(v.getAsJsonObject().get("y"))});
                } else if (v.isJsonPrimitive() && i + 1 < a.size()) {
                    pts.add(new int[]{cell(v), cell(a.get(++i))});
                }
            }
        }
        return pts.toArray(new int[0][]);
    }

    private static boolean inside(int[][] polygon, int px, int py) {
        boolean in = false;
        for (int i = 0, j = polygon.length - 1; i < polygon.length; j = i++) {
            int[] a = polygon[i], b = polygon[j];
            if ((a[1] > py) != (b[1] > py) && px < (double) (b[0] - a[0]) * (py - a[1]) / (b[1] - a[1]) + a[0]) {
                in = !in;
            }
        }
        // Points on the lower/left edges of axis-aligned rectangles count as inside too.
        return in || onEdge(polygon, px, py);
    }

    private static boolean onEdge(int[][] polygon, int px, int py) {
        for (int i = 0, j = polygon.length - 1; i < polygon.length; j = i++) {
            int[] a = polygon[i], b = polygon[j];
            if ((long) (b[0] - a[0]) * (py - a[1]) == (long) (b[1] - a[1]) * (px - a[0])
                    && px >= Math.min(a[0], b[0]) && px <= Math.max(a[0], b[0]) && py >= Math.min(a[1], b[1]) && py <= Math.max(a[1], b[1])) {
                return true;
            }
        }
        return false;
    }
}
