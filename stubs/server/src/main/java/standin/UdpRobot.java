/*
 * Stands in for the robot's provisioning channel on UDP port 7913 (Network/SocketUdpConnect/
 * UdpDiscoveryClient): each datagram is a JSON command {"cmd":"getSn"|"getID"|"setSta"|"setAp"|
 * "applyCfg",...}; the answer {"cmd","result","sn"} goes back to the sender. The answer has no
 * nested objects, because the app cuts it at the first '}'. After applyCfg the robot joins the
 * network and is bound to the user named in getID.
 */
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

final class UdpRobot {
    private final Robot robot;
    private DatagramSocket socket;
    private Thread thread;

    UdpRobot(Robot robot) {
        this.robot = robot;
    }

    int start(int port) throws IOException {
        socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        thread = new Thread(this::serve, "standin-udp");
        thread.setDaemon(true);
        thread.start();
        return socket.getLocalPort();
    }

    void stop() {
        if (socket != null) {
            socket.close();
            // The port is free only once the serving thread has left receive().
            try {
                thread.join(2000);
            } catch (InterruptedException ignored) {
            }
        }
    }

    private void serve() {
        byte[] buf = new byte[2048];
        while (!socket.isClosed()) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                socket.receive(p);
                String reply = answer(new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8));
                byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
                socket.send(new DatagramPacket(bytes, bytes.length, p.getSocketAddress()));
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    String answer(String text) {
        JsonObject reply = new JsonObject();
        JsonObject cmd;
        try {
            cmd = new JsonParser().parse(text.trim()).getAsJsonObject();
        } catch (RuntimeException e) {
            reply.addProperty("result", "invalue cmd");
            return reply.toString();
        }
        String name = Robot.str(cmd, "cmd");
        reply.addProperty("cmd", name);
        String result = name == null ? "invalue cmd" : robot.provision(name, userId(cmd), first(cmd, "deviceSN", "sn"),
                first(cmd, "ssid", "SSID"));
        reply.addProperty("result", result);
        reply.addProperty("sn", robot.sn);
        System.out.println("udp: " + name + " -> " + result);
        return reply.toString();
    }

    /** The user id of getID, sent plain or encrypted with the app's global key. */
    private static String userId(JsonObject cmd) {
        String id = first(cmd, "userId", "id");
        if (id == null || id.matches("\\d+")) {
            return id;
        }
        String plain = Crypto.decryptGlobal(id);
        return plain != null ? plain : id;
    }

    private static String first(JsonObject o, String... keys) {
        for (String k : keys) {
            String v = Robot.str(o, k);
            if (v != null) {
                return v;
            }
        }
        return null;
    }
}
