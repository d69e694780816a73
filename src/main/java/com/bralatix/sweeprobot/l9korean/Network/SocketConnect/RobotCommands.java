/*
 * Builds the JSON messages sent to the robot and turns loosely typed replies back into beans. Each
 * builder fills a SocketRequest with a connection type, a numeric info type and a data map holding
 * the current user id from MyApplication's user data, usually with the serial number; most
 * builders pass that map through encrypt so data becomes an AES ciphertext string.
 * String-returning builders serialize with the shared Gson and append "#\t#", while
 * buildAreaRequest and buildModeRequest return plain, unframed SocketRequest objects, the element
 * type sendCommands bundles. toObject, toTyped and getSweepAreas convert replies by a JSON round
 * trip.
 */
package com.bralatix.sweeprobot.l9korean.Network.SocketConnect;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import com.bralatix.sweeprobot.l9korean.JavaBean.ConsumableInfo;
import com.bralatix.sweeprobot.l9korean.JavaBean.SweepAppointment;
import com.bralatix.sweeprobot.l9korean.JavaBean.SweepArea;
import com.bralatix.sweeprobot.l9korean.Module.Application.MyApplication;
import com.bralatix.sweeprobot.l9korean.util.AesUtil;
import com.bralatix.sweeprobot.l9korean.util.Logger;
import com.bralatix.sweeprobot.l9korean.util.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RobotCommands {
    /**
     * Shared by every builder, both converters and encrypt, so its settings shape both outgoing
     * JSON and the plaintext that gets encrypted; it is created once in the static block below.
     */
    private static Gson jsonParser;

    static {
        GsonBuilder builder = new GsonBuilder();
        // Without this, Gson writes characters such as <, >, = and & as Unicode escape sequences;
        // with it they appear literally in names, commands and URLs.
        builder.disableHtmlEscaping();
        jsonParser = builder.create();
    }

    /**
     * Pairs the serial number with the current user id; as with every String-returning builder
     * here, the result is the request JSON followed by "#\t#", complete and needing no further
     * terminator before sending.
     */
    public static String bindDevice(String sn) {
        SocketRequest r = new SocketRequest();
        r.setConnectionType(1);
        r.setInfoType(20001);
        Map<String, Object> data = new HashMap<>();
        data.put("sn", sn);
        data.put("userId", MyApplication.getInstance().getUserData().getUserId());
        r.setData(encrypt(data));
        return jsonParser.toJson(r) + "#\t#";
    }

    /**
     * Unlike most builders, the data map is not passed through encrypt; only the token value is
     * encrypted, using the per-user AES key and IV from the user data rather than the key encrypt
     * uses.
     */
    public static String login() {
        SocketRequest r = new SocketRequest();
        r.setConnectionType(1);
        r.setInfoType(10001);
        Map<String, Object> data = new HashMap<>();
        data.put("userId", MyApplication.getInstance().getUserData().getUserId());
        // The plaintext is the token, an "@" and TimeUtil's current time, e.g. token "abc" with
        // time T gives "abc@T", so the encrypted value changes whenever the time does.
        data.put("token", AesUtil.encryptWithIv(MyApplication.getInstance().getUserData().getToken() + "@" + TimeUtil.getCurrentTime(), MyApplication.getInstance().getUserData().getAesKEY(), MyApplication.getInstance().getUserData().getAesIV()));
        r.setData(data);
        return jsonParser.toJson(r) + "#\t#";
    }

    /**
     * Sends the fixed cmd "buildMap" under its own info type; otherwise the same userId, sn and
     * cmd shape as sendCmd.
     */
    public static String buildMap(String sn) {
        SocketRequest r = new SocketRequest();
        r.setConnectionType(1);
        r.setInfoType(22001);
        Map<String, Object> data = new HashMap<>();
        data.put("userId", MyApplication.getInstance().getUserData().getUserId());
        data.put("sn", sn);
        data.put("cmd", "buildMap");
        r.setData(encrypt(data));
        return jsonParser.toJson(r) + "#\t#";
    }

    public static String requestAreaList(String sn) {
        SocketRequest r = new SocketRequest();
        r.setConnectionType(1);
        r.setInfoType(21004);
        Map<String, Object> data = new HashMap<>();
        data.put("userId", MyApplication.getInstance().getUserData().getUserId());
        data.put("sn", sn);
        r.setData(encrypt(data));
        return jsonParser.toJson(r) + "#\t#";
    }

    public static String queryStatus(String sn) {
        SocketRequest r = new SocketRequest();
        r.setConnectionType(1);
        r.setInfoType(21006);
        Map<String, Object> data = new HashMap<>();
        data.put("userId", MyApplication.getInstance().getUserData().getUserId());
        data.put("sn", sn);
        r.setData(encrypt(data));
        return jsonParser.toJson(r) + "#\t#";
    }

    public static String chargeCommand(String sn) {
        SocketRequest r = new SocketRequest();
        r.setConnectionType(1);
        r.setInfoType(21012);
        Map<String, Object> data = new HashMap<>();
        data.put("userId", MyApplication.getInstance().getUserData().getUserId());
        data.put("sn", sn);
        r.setData(encrypt(data));
        return jsonParser.toJson(r) + "#\t#";
    }

    /**
     * Converts by serializing obj to JSON and parsing that as t, which turns, for example, a Map
     * from a loosely parsed reply into a bean of class t; any failure is printed and yields null,
     * so callers must null-check.
     */
    public static <T> T toObject(Object obj, Class<T> t) {
        try {
            return jsonParser.fromJson(jsonParser.toJson(obj), t);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same JSON round trip and null-on-failure contract as toObject.
     */
    public static <T> T toTyped(Object obj, Class<T> t) {
        try {
            return jsonParser.fromJson(jsonParser.toJson(obj), t);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Expects data to be a Map whose "value" entry holds the area list; a non-Map throws inside
     * the try and returns null, and a missing or null "value" serializes to JSON null, which also
     * yields null.
     */
    public static ArrayList<SweepArea> getSweepAreas(Object data) {
        try {
            Map d = (Map) data;
            // The anonymous TypeToken carries the List<SweepArea> element type so Gson builds
            // SweepArea objects rather than maps.
            return jsonParser.fromJson(jsonParser.toJson(d.get("value")), new TypeToken<List<SweepArea>>() {

            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Picks exactly one cleanId/extraAreas shape by priority: a non-null cleanArea wins over
     * extraArea, which wins over preCleanId. No connection type is set and the map is left
     * unencrypted, unlike the framed builders.
     */
    public static SocketRequest buildAreaRequest(String sn, int mapId, ArrayList<SweepArea> cleanArea, SweepArea extraArea, int preCleanId) {
        SocketRequest r = new SocketRequest();
        r.setInfoType(21023);
        Map<String, Object> data = new HashMap<>();
        data.put("userId", MyApplication.getInstance().getUserData().getUserId());
        data.put("sn", sn);
        data.put("mapId", mapId);
        // Selected areas contribute their ids in list order and -3 is appended last; e.g. areas 1
        // (selected), 2 (not), 5 (selected) give [1, 5, -3], and an empty list or none selected
        // gives [-3].
        if (cleanArea != null) {
            ArrayList<Integer> cleanId = new ArrayList<>();
            for (SweepArea area : cleanArea) {
                if (area.isSelected()) {
                    cleanId.add(area.getId());
                }
            }
            cleanId.add(-3);
            data.put("cleanId", cleanId);
            data.put("extraAreas", new Map[0]);
        } else if (extraArea != null) {
            data.put("cleanId", new int[]{-3});
            Map[] extra = new Map[1];
            extra[0] = new HashMap<String, Object>();
            extra[0].put("name", "");
            extra[0].put("id", 100);
            extra[0].put("tag", "");
            extra[0].put("vertexs", extraArea.getVertexs());
            extra[0].put("active", "normal");
            extra[0].put("mode", "point");
            data.put("extraAreas", extra);
        } else if (preCleanId == 0) {
            data.put("cleanId", "");
            data.put("extraAreas", new Map[0]);
        } else {
            data.put("cleanId", new int[]{preCleanId, -3});
            data.put("extraAreas", new Map[0]);
        }
        r.setData(data);
        return r;
    }

    /**
     * Builds the full id list and at most one extra area from cleanArea; a null cleanArea sends
     * cleanId [-3] and an empty extraAreas array.
     */
    public static String buildMapRequest(String sn, int mapId, ArrayList<SweepArea> cleanArea) {
        SocketRequest r = new SocketRequest();
        r.setInfoType(21023);
        Map<String, Object> data = new HashMap<>();
        data.put("userId", MyApplication.getInstance().getUserData().getUserId());
        data.put("sn", sn);
        data.put("mapId", mapId);
        ArrayList<Integer> cleanId = new ArrayList<>();
        // Here -3 goes first, before any area ids, the reverse of buildAreaRequest's order.
        cleanId.add(-3);
        boolean depthMap = false;
        Map[] extra = new Map[1];
        boolean isCleanMap = false;
        Map[] extraClean = new Map[1];
        if (cleanArea != null)
            for (SweepArea area : cleanArea) {
                // Every area not marked "forbid" is listed, including the -9 and 100 entries;
                // getActive() must be non-null or this throws out of the method.
                if (!area.getActive().equals("forbid")) {
                    cleanId.add(area.getId());
                }
                // If several areas share id -9 or 100, the later one overwrites the single slot in
                // extra or extraClean.
                if (area.getId() == -9) {
                    extra[0] = new HashMap<String, Object>();
                    extra[0].put("name", "");
                    extra[0].put("id", -9);
                    extra[0].put("tag", "");
                    extra[0].put("vertexs", area.getVertexs());
                    extra[0].put("active", "depth");
                    extra[0].put("mode", "CurPoint");
                    depthMap = true;
                }
                if (area.getId() == 100) {
                    extraClean[0] = new HashMap<String, Object>();
                    extraClean[0].put("name", "tmp");
                    extraClean[0].put("id", 100);
                    extraClean[0].put("tag", "");
                    extraClean[0].put("vertexs", area.getVertexs());
                    extraClean[0].put("active", "normal");
                    extraClean[0].put("mode", "point");
                    isCleanMap = true;
                }
            }
        data.put("cleanId", cleanId);
        // A -9 depth area takes precedence over a 100 area when both appear; e.g. areas 3
        // (normal), -9 (not forbid) and 7 (forbid) give cleanId [-3, 3, -9] with the depth entry
        // as the only extra area.
        if (depthMap) {
            data.put("extraAreas", extra);
        } else if (isCleanMap) {
            data.put("extraAreas", extraClean);
        } else {
            data.put("extraAreas", new Map[0]);
        }
        r.setData(encrypt(data));
        return jsonParser.toJson(r) + "#\t#";
    }

    /**
     * Sends every area as given, forbidden ones included, copying id, name, vertices, active and
     * tag; a null list sends an empty value array.
     */
    public static String saveAreas(String sn, int mapId, ArrayList<SweepArea> areas) {
        SocketRequest r = new SocketRequest();
        r.setConnectionType(1);
        r.setInfoType(21003);
        Map<String, Object> data = new HashMap<>();
        data.put("userId", MyApplication.getInstance().getUserData().getUserId());
        data.put("sn", sn);
        data.put("mapId", mapId);
        ArrayList<Map<String, Object>> values = new ArrayList<>();
        if (areas != null) {
            for (SweepArea area : areas) {
                Map<String, Object> va = new HashMap<>();
                va.put("id", area.getId());
                va.put("name", area.getName());
                va.put("vertexs", area.getVertexs());
                va.put("active", area.getActive());
                va.put("tag", area.getTag());
                values.add(va);
            }
        }
        data.put("value", values);
        r.setData(encrypt(data));
        return jsonParser.toJson(r) + "#\t#";
    }

    /**
     * Like buildAreaRequest, returns a plain SocketRequest with no connection type and an
     * unencrypted map holding the mode string.
     */
    public static SocketRequest buildModeRequest(String sn, String mode) {
        SocketRequest r = new SocketRequest();
        r.setInfoType(21005);
        Map<String, Object> data = new HashMap<>();
        data.put("userId", MyApplication.getInstance().getUserData().getUserId());
        data.put("sn", sn);
        data.put("mode", mode);
        r.setData(data);
        return r;
    }

    public static String faultDetection(String sn) {
        SocketRequest r = new SocketRequest();
        r.setConnectionType(1);
        r.setInfoType(21010);
        Map<String, Object> data = new HashMap<>();
        data.put("userId", MyApplication.getInstance().getUserData().getUserId());
        data.put("sn", sn);
        r.setData(encrypt(data));
        return jsonParser.toJson(r) + "#\t#";
    }

    public static String queryAppointmentList(String sn) {
        SocketRequest r = new SocketRequest();
        r.setConnectionType(1);
        r.setInfoType(21002);
        Map<String, Object> data = new HashMap<>();
        data.put("userId", MyApplication.getInstance().getUserData().getUserId());
        data.put("sn", sn);
        r.setData(encrypt(data));
        return jsonParser.toJson(r) + "#\t#";
    }

    /**
     * cleanSettings must be non-null, since the loop iterates it directly; an empty list sends an
     * empty value array. The map is set without encrypt.
     */
    public static String setAppointments(String sn, ArrayList<SweepAppointment> cleanSettings) {
        SocketRequest r = new SocketRequest();
        r.setConnectionType(1);
        r.setInfoType(21001);
        Map<String, Object> data = new HashMap<>();
        data.put("userId", MyApplication.getInstance().getUserData().getUserId());
        data.put("sn", sn);
        ArrayList<Map<String, Object>> values = new ArrayList<>();
        for (SweepAppointment setting : cleanSettings) {
            Map<String, Object> v = new HashMap<>();
            v.put("period", setting.getPeriod());
            if (setting.getPeriod() != null) setting.getPeriod().size();
            v.put("startTime", setting.getStartTime());
            v.put("endTime", setting.getEndTime());
            v.put("active", setting.isActive());
            v.put("unlock", setting.isUnlock());
            v.put("period", setting.getPeriod());
            // tagIds is written only for active appointments that have an area list, and holds the
            // tags of their selected areas; other appointments omit the key entirely.
            if (setting.isActive()) {
                if (setting.getSweepAreaArrayList() != null) {
                    ArrayList<String> tags = new ArrayList<>();
                    for (SweepArea area : setting.getSweepAreaArrayList()) {
                        if (area.isSelected()) tags.add(area.getTag());
                    }
                    v.put("tagIds", tags);
                }
            }
            // cleanAreas is sent as an empty list on every appointment, whatever areas were
            // chosen.
            v.put("cleanAreas", new ArrayList<String>());
            values.add(v);
        }
        data.put("value", values);
        // Both come from TimeUtil at build time and are added once for the whole list, not per
        // appointment.
        data.put("timeZone", TimeUtil.getTimeZone());
        data.put("timeZoneSec", TimeUtil.getTimeZoneSeconds());
        r.setData(data);
        return jsonParser.toJson(r) + "#\t#";
    }

    /**
     * The only builder here using connection type 2; startPos and length pass through unchanged,
     * with length sent under the key "mask".
     */
    public static String requestMapData(String sn, int startPos, int length) {
        SocketRequest r = new SocketRequest();
        r.setConnectionType(2);
        r.setInfoType(21011);
        Map<String, Object> data = new HashMap<>();
        data.put("userId", MyApplication.getInstance().getUserData().getUserId());
        data.put("sn", sn);
        data.put("startPos", startPos);
        data.put("mask", length);
        r.setData(encrypt(data));
        return jsonParser.toJson(r) + "#\t#";
    }

    public static String getConsumableInfo(String sn) {
        SocketRequest r = new SocketRequest();
        r.setConnectionType(1);
        r.setInfoType(21015);
        Map<String, Object> data = new HashMap<>();
        data.put("userId", MyApplication.getInstance().getUserData().getUserId());
        data.put("sn", sn);
        r.setData(encrypt(data));
        return jsonParser.toJson(r) + "#\t#";
    }

    public static String queryRecordList(String sn) {
        SocketRequest r = new SocketRequest();
        r.setConnectionType(1);
        r.setInfoType(21014);
        Map<String, Object> data = new HashMap<>();
        data.put("sn", sn);
        data.put("userId", MyApplication.getInstance().getUserData().getUserId());
        r.setData(encrypt(data));
        return jsonParser.toJson(r) + "#\t#";
    }

    /**
     * consumableInfo must be non-null; its four values are copied into the map as its getters
     * return them.
     */
    public static String setConsumables(String sn, ConsumableInfo consumableInfo) {
        SocketRequest r = new SocketRequest();
        r.setConnectionType(1);
        r.setInfoType(21016);
        Map<String, Object> data = new HashMap<>();
        data.put("userId", MyApplication.getInstance().getUserData().getUserId());
        data.put("sn", sn);
        data.put("filter", consumableInfo.getFilter());
        data.put("sideBrush", consumableInfo.getSideBrush());
        data.put("mainBrush", consumableInfo.getMainBrush());
        data.put("sensors", consumableInfo.getSensors());
        r.setData(encrypt(data));
        return jsonParser.toJson(r) + "#\t#";
    }

    public static String getFirmwareInfo(String sn) {
        SocketRequest r = new SocketRequest();
        r.setConnectionType(1);
        r.setInfoType(21018);
        Map<String, Object> data = new HashMap<>();
        data.put("userId", MyApplication.getInstance().getUserData().getUserId());
        data.put("sn", sn);
        r.setData(encrypt(data));
        return jsonParser.toJson(r) + "#\t#";
    }

    /**
     * sendCmd and sendExtraCmd share one shape, a cmd string beside userId and sn, and differ only
     * in info type.
     */
    public static String sendCmd(String sn, String cmd) {
        SocketRequest r = new SocketRequest();
        r.setConnectionType(1);
        r.setInfoType(21017);
        Map<String, Object> data = new HashMap<>();
        data.put("userId", MyApplication.getInstance().getUserData().getUserId());
        data.put("sn", sn);
        data.put("cmd", cmd);
        r.setData(encrypt(data));
        return jsonParser.toJson(r) + "#\t#";
    }

    public static String sendExtraCmd(String sn, String cmd) {
        SocketRequest r = new SocketRequest();
        r.setConnectionType(1);
        r.setInfoType(21022);
        Map<String, Object> data = new HashMap<>();
        data.put("userId", MyApplication.getInstance().getUserData().getUserId());
        data.put("sn", sn);
        data.put("cmd", cmd);
        r.setData(encrypt(data));
        return jsonParser.toJson(r) + "#\t#";
    }

    public static String sendControl(String sn, int ctrlCode) {
        SocketRequest r = new SocketRequest();
        r.setConnectionType(1);
        r.setInfoType(21020);
        Map<String, Object> data = new HashMap<>();
        data.put("userId", MyApplication.getInstance().getUserData().getUserId());
        data.put("sn", sn);
        data.put("ctrlCode", ctrlCode);
        r.setData(encrypt(data));
        return jsonParser.toJson(r) + "#\t#";
    }

    /**
     * Like sendCmd, but adds an integer value for the named cmd.
     */
    public static String setValue(String sn, String cmd, int value) {
        SocketRequest r = new SocketRequest();
        r.setConnectionType(1);
        r.setInfoType(21024);
        Map<String, Object> data = new HashMap<>();
        data.put("userId", MyApplication.getInstance().getUserData().getUserId());
        data.put("sn", sn);
        data.put("cmd", cmd);
        data.put("value", value);
        r.setData(encrypt(data));
        return jsonParser.toJson(r) + "#\t#";
    }

    /**
     * Each SocketRequest in subCmds is serialized as a nested object, with whatever data it holds,
     * inside the encrypted outer data string.
     */
    public static String sendCommands(String sn, ArrayList<SocketRequest> subCmds) {
        SocketRequest r = new SocketRequest();
        r.setConnectionType(1);
        r.setInfoType(30000);
        Map<String, Object> data = new HashMap<>();
        data.put("userId", MyApplication.getInstance().getUserData().getUserId());
        data.put("sn", sn);
        data.put("cmds", subCmds);
        r.setData(encrypt(data));
        return jsonParser.toJson(r) + "#\t#";
    }

    public static String queryDeviceInfo(String sn) {
        SocketRequest r = new SocketRequest();
        r.setConnectionType(1);
        r.setInfoType(21019);
        Map<String, Object> data = new HashMap<>();
        data.put("userId", MyApplication.getInstance().getUserData().getUserId());
        data.put("sn", sn);
        r.setData(encrypt(data));
        return jsonParser.toJson(r) + "#\t#";
    }

    public static String startUpgrade(String sn, String fileUrl, String fileMd5) {
        SocketRequest r = new SocketRequest();
        r.setConnectionType(1);
        r.setInfoType(21021);
        Map<String, Object> data = new HashMap<>();
        data.put("userId", MyApplication.getInstance().getUserData().getUserId());
        data.put("sn", sn);
        data.put("downUrl", fileUrl);
        data.put("md5", fileMd5);
        r.setData(encrypt(data));
        return jsonParser.toJson(r) + "#\t#";
    }

    /**
     * Takes the URL, MD5 and serial number in a different order from startUpgrade, though it fills
     * the same fields under another info type; callers must match this order.
     */
    public static String startOtaDownload(String fileUrl, String fileMd5, String sn) {
        SocketRequest r = new SocketRequest();
        r.setConnectionType(1);
        r.setInfoType(21025);
        Map<String, Object> data = new HashMap<>();
        data.put("userId", MyApplication.getInstance().getUserData().getUserId());
        data.put("sn", sn);
        data.put("downUrl", fileUrl);
        data.put("md5", fileMd5);
        r.setData(encrypt(data));
        return jsonParser.toJson(r) + "#\t#";
    }

    /**
     * Serializes the map with the shared Gson, logs that plaintext JSON, and returns AesUtil's
     * ciphertext string, which callers place in the request's data field in place of the map.
     */
    private static String encrypt(Map data) {
        String json = jsonParser.toJson(data);
        Logger.log("encrypt==" + json);
        return AesUtil.encrypt(json, "AES_KEY_16_BYTES");
    }
}
