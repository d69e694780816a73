package com.bralatix.sweeprobot.l9korean.Network.SocketConnect;

public class ServerConfig {

    /**
     * Server endpoint for the TCP connection; both fields are mutable statics.
     */
    public static String host = "api.example";
    public static int port = 9505;
    /** Target of the UDP provisioning packets; the saved socket host replaces it. */
    public static String broadcastHost = "255.255.255.255";

}
