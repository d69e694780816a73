/*
 * Stands in for the cloud's TCP relay on port 9505 (Network/SocketConnect/*): frames are JSON
 * ending in "#\t#"; the app logs in with 10001 (checked against the HTTP stand-in's user token),
 * then every command is handed to the simulated robot, whose replies and pushes go back as
 * {"infoType","message","sn","dInfo":{"sn","ts"},"data":{...}} with plain-object data. Incoming
 * data that RobotCommands encrypted (AES/ECB, socket key) is decrypted first.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

final class RobotSocket implements Robot.Listener {
    private static final String FRAME_END = "#\t#";
    /**
     * Time a command takes through the cloud relay to the robot and back; the app's screens send
     * their first command while they open and only listen once started, as with a real relay.
     * Commands are in flight together (each is delayed, none waits for the one before).
     */
    private static final long RELAY_DELAY_MS = 300;

    private final Store store;
    private final Robot robot;
    private final Set<Session> sessions = new CopyOnWriteArraySet<>();
    private ServerSocket server;
    private Thread accept;

    RobotSocket(Store store, Robot robot) {
        this.store = store;
        this.robot = robot;
    }

    int start(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    new Session(server.accept());
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        }, "standin-tcp-accept");
        accept.setDaemon(true);
        accept.start();
        return server.getLocalPort();
    }

    void stop() {
        try {
            if (server != null) {
                server.close();
                // The port is free only once the thread blocked in accept has left it.
                accept.join(2000);
            }
        } catch (IOException | InterruptedException ignored) {
        }
        for (Session s : sessions) {
            s.close();
        }
        StandInServer.await(accept);
    }

    /** Number of sessions logged in as the user (tests use it to wait for the app's login). */
    int sessionsOf(String userId) {
        int n = 0;
        for (Session s : sessions) {
            if (userId.equals(s.userId)) {
                n++;
            }
        }
        return n;
    }

    @Override
    public void push(String sn, int infoType, JsonElement data) {
        for (Session s : sessions) {
            if (s.userId != null && canUse(s.userId, sn)) {
                s.send(infoType, "ok", sn, data);
            }
        }
    }

    @Override
    public void bound(String sn, String userId, JsonObject device) {
        for (Session s : sessions) {
            if (userId.equals(s.userId)) {
                // No sn on this one: the app may not have selected the new robot yet.
                s.send(23003, "ok", null, device);
            }
        }
    }

    private boolean canUse(String userId, String sn) {
        synchronized (store) {
            Store.Machine m = store.machine(sn);
            return m != null && m.usableBy(userId);
        }
    }

    private final class Session {
        private final Socket socket;
        private final BlockingQueue<String> out = new LinkedBlockingQueue<>();
        private final ScheduledExecutorService relay = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "standin-tcp-relay");
            t.setDaemon(true);
            return t;
        });
        private volatile String userId;

        Session(Socket socket) {
            this.socket = socket;
            sessions.add(this);
            Thread reader = new Thread(this::read, "standin-tcp-read");
            reader.setDaemon(true);
            reader.start();
            Thread writer = new Thread(this::write, "standin-tcp-write");
            writer.setDaemon(true);
            writer.start();
        }

        private void read() {
            StringBuilder pending = new StringBuilder();
            char[] buf = new char[4096];
            try (Reader in = new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)) {
                int n;
                while ((n = in.read(buf)) != -1) {
                    pending.append(buf, 0, n);
                    int end;
                    while ((end = pending.indexOf(FRAME_END)) >= 0) {
                        String frame = pending.substring(0, end);
                        pending.delete(0, end + FRAME_END.length());
                        try {
                            handle(frame);
                        } catch (RuntimeException e) {
                            System.out.println("tcp: bad frame " + frame + ": " + e);
                        }
                    }
                }
            } catch (IOException e) {
                // connection dropped
            } finally {
                close();
            }
        }

        private void write() {
            try {
                OutputStream os = socket.getOutputStream();
                while (!socket.isClosed()) {
                    String msg = out.take();
                    os.write(msg.getBytes(StandardCharsets.UTF_8));
                    os.flush();
                }
            } catch (IOException | InterruptedException e) {
                close();
            }
        }

        void close() {
            sessions.remove(this);
            relay.shutdownNow();
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }

        private void handle(String frame) {
            int start = frame.indexOf('{');
            if (start < 0) {
                return;
            }
            JsonObject msg = new JsonParser().parse(frame.substring(start)).getAsJsonObject();
            int infoType = msg.get("infoType").getAsInt();
            JsonObject data = data(msg.get("data"));
            if (infoType == 10001) {
                login(data);
                return;
            }
            if (userId == null) {
                return;
            }
            String sn = Robot.str(data, "sn");
            if (sn == null) {
                sn = "";
            }
            if (!sn.equals(robot.sn) || !canUse(userId, sn) || !robot.isOnline()) {
                JsonObject exist = new JsonObject();
                exist.addProperty("type", 0);
                exist.addProperty("isExistConnect", false);
                send(21006, "ok", sn, exist);
                return;
            }
            String robotSn = sn;
            // Same delay for all, so they reach the robot in the order sent.
            relay.schedule(() -> {
                try {
                    for (Robot.Reply r : robot.handle(infoType, data)) {
                        send(r.infoType, "ok", robotSn, r.data);
                    }
                } catch (RuntimeException e) {
                    System.out.println("tcp: bad frame " + frame + ": " + e);
                }
            }, RELAY_DELAY_MS, TimeUnit.MILLISECONDS);
        }

        private void login(JsonObject data) {
            String id = Robot.str(data, "userId");
            boolean ok;
            synchronized (store) {
                Store.User u = id == null ? null : store.users.get(id);
                ok = store.tokenValid(u, Robot.str(data, "token"));
            }
            JsonObject reply = new JsonObject();
            if (ok) {
                userId = id;
                reply.addProperty("userId", id);
            } else {
                userId = null;
            }
            send(10001, ok ? "ok" : "E03000", null, reply);
        }

        void send(int infoType, String message, String sn, JsonElement data) {
            JsonObject o = new JsonObject();
            o.addProperty("infoType", infoType);
            o.addProperty("message", message);
            JsonObject dInfo = new JsonObject();
            dInfo.addProperty("ts", String.valueOf(System.currentTimeMillis()));
            if (sn != null) {
                o.addProperty("sn", sn);
                dInfo.addProperty("sn", sn);
            }
            o.add("dInfo", dInfo);
            o.add("data", data == null ? new JsonObject() : data);
            // The app splits frames on every '#' and tab, so neither may appear inside a message.
            out.add(o.toString().replace("#", "\\u0023").replace("\t", "\\t") + FRAME_END);
        }
    }

    /** The data of a request: a plain object, or an object encrypted with the socket key. */
    static JsonObject data(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return new JsonObject();
        }
        if (e.isJsonObject()) {
            return e.getAsJsonObject();
        }
        String plain = Crypto.decrypt(e.getAsString(), Crypto.SOCKET_KEY, null);
        return plain == null ? new JsonObject() : new JsonParser().parse(plain).getAsJsonObject();
    }
}
