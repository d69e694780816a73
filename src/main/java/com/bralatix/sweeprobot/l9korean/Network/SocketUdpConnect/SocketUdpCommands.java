package com.bralatix.sweeprobot.l9korean.Network.SocketUdpConnect;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds the JSON provisioning messages broadcast to the robot; each names its command in "cmd",
 * which the robot echoes in its reply.
 */
public class SocketUdpCommands {
    private static Gson jsonParser = new GsonBuilder().disableHtmlEscaping().create();

    public static String getSnCommand() {
        return jsonParser.toJson(command("getSn"));
    }

    /**
     * Binds the robot with this sn to the user.
     */
    public static String getIdCommand(String userId, String sn) {
        // Keys are added in this order and appear in the JSON the same way.
        Map<String, Object> data = command("getID");
        data.put("userId", userId);
        data.put("sn", sn);
        return jsonParser.toJson(data);
    }

    /**
     * The home network the robot joins as a station.
     */
    public static String setStaCommand(String ssid, String password) {
        Map<String, Object> data = command("setSta");
        data.put("ssid", ssid);
        data.put("password", password);
        return jsonParser.toJson(data);
    }

    /**
     * Name and password of the robot's own access point.
     */
    public static String setApCommand(String ssid, String password) {
        Map<String, Object> data = command("setAp");
        data.put("ssid", ssid);
        data.put("password", password);
        return jsonParser.toJson(data);
    }

    /**
     * Makes the robot apply the settings sent before.
     */
    public static String applyCfgCommand() {
        return jsonParser.toJson(command("applyCfg"));
    }

    private static Map<String, Object> command(String cmd) {
        // LinkedHashMap keeps insertion order, so "cmd" is always the first key, e.g.
        // {"cmd":"setSta","ssid":"...","password":"..."}.
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("cmd", cmd);
        return data;
    }
}
