/*
 * Stands in for every host the app talks to, on loopback only: the account/cloud HTTP API
 * (HttpApi), the cloud's TCP relay on 9505 (RobotSocket) and the robot itself, simulated (Robot),
 * with its UDP provisioning port 7913 (UdpRobot). A fresh server has no users and one unbound,
 * offline robot.
 *
 * Use from tests:
 * StandInServer s = new StandInServer();
 * s.start(0, 9505, 7913);          // 0 = any free port; s.httpPort(), s.tcpPort(), s.udpPort()
 * s.lastCode("a@b.example");       // the verification code last sent to an account
 * s.stop();
 */
package standin;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {
    public static final String DEFAULT_SN = "SR20240001";
    public static final int DEFAULT_TCP_PORT = 9505, DEFAULT_UDP_PORT = 7913;

    private final Store store = new Store();
    private final Robot robot;
    private final HttpApi http;
    private final RobotSocket tcp;
    private final UdpRobot udp;
    private final long tickMillis;
    private SSLContext tls;
    private ScheduledExecutorService ticker;
    private int httpPort, tcpPort, udpPort;

    public StandInServer() {
        this(DEFAULT_SN, 1000);
    }

    /** @param tickMillis real time per simulation step (each step is 10 s of robot time) */
    public StandInServer(String robotSn, long tickMillis) {
        this.tickMillis = tickMillis;
        robot = new Robot(robotSn, store);
        store.addMachine(robotSn);
        http = new HttpApi(store, robot);
        tcp = new RobotSocket(store, robot);
        robot.setListener(tcp);
        udp = new UdpRobot(robot);
    }

    /** Serves the HTTP API over TLS with the key in a PKCS#12 file (call before start). */
    public StandInServer useTls(InputStream pkcs12, char[] password) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        ks.load(pkcs12, password);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        return this;
    }

    /** Starts all three listeners on 127.0.0.1; a port of 0 picks a free one. */
    public StandInServer start(int httpPort, int tcpPort, int udpPort) throws IOException {
        this.httpPort = http.start(httpPort, tls);
        this.tcpPort = tcp.start(tcpPort);
        this.udpPort = udp.start(udpPort);
        ticker = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "standin-robot-tick");
            t.setDaemon(true);
            return t;
        });
        ticker.scheduleAtFixedRate(() -> {
            try {
                robot.tick();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }, tickMillis, tickMillis, TimeUnit.MILLISECONDS);
        return this;
    }

    public void stop() {
        if (ticker != null) {
            ticker.shutdownNow();
        }
        http.stop();
        tcp.stop();
        udp.stop();
    }

    /** Waits for a listener's thread to leave its blocked call, which is when the port is free again. */
    static void await(Thread listener) {
        try {
            if (listener != null) {
                listener.join(2000);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public int httpPort() {
        return httpPort;
    }

    public int tcpPort() {
        return tcpPort;
    }

    public int udpPort() {
        return udpPort;
    }

    /** The API base as the app composes it, without the language segment: http(s)://127.0.0.1:port/api/ */
    public String baseUrl() {
        return (tls != null ? "https" : "http") + "://127.0.0.1:" + httpPort + "/api/";
    }

    public String robotSn() {
        return robot.sn;
    }

    /** The verification code last made for an account (e-mail or phone, with or without "+cc "), or null. */
    public String lastCode(String account) {
        synchronized (store) {
            return store.lastCode(account);
        }
    }

    /** The user id of an account, or null. */
    public String userId(String account) {
        synchronized (store) {
            Store.User u = store.findByAccount(account);
            return u == null ? null : u.userId;
        }
    }

    public boolean robotOnline() {
        return robot.isOnline();
    }

    /** Takes the robot off the network (or back on). */
    public void setRobotOnline(boolean online) {
        robot.setOnline(online);
    }

    /** The robot's status as it would send it now (20001 JSON: mode, subMode, elecReal, windPower, pos in mm...). */
    public String robotStatus() {
        return robot.statusNow().toString();
    }

    /** True while the robot beeps for "find robot". */
    public boolean robotFinding() {
        return robot.finding();
    }

    /** Number of TCP sessions logged in as the account's user. */
    public int socketSessions(String account) {
        String id = userId(account);
        return id == null ? 0 : tcp.sessionsOf(id);
    }

    /** The robot's current map as getMapData gives it (its areas under "area"), or null while it has none. */
    public String robotMap() {
        com.google.gson.JsonObject map = robot.mapJson();
        return map == null ? null : map.toString();
    }

    /** Number of sweep records the server keeps for the robot. */
    public int sweepRecords() {
        synchronized (store) {
            return (int) store.records.stream().filter(r -> r.sn.equals(robot.sn)).count();
        }
    }

    /** Puts firmware of the given version (e.g. "2.2.0.40") on the robot. */
    public void robotFirmware(String version) {
        robot.setFirmware(version);
    }

    /** Makes each API call take this long from now on (a slow network; 150 ms at start). */
    public void httpLatency(long millis) {
        http.latencyMs = millis;
    }

    /** Takes a downloadable file (its path below /clean-appFile/) off the server, which then answers 404. */
    public void removeFile(String path) {
        synchronized (store) {
            store.files.remove(path);
        }
    }

    /** The robot reports these error codes (e.g. 2001, main brush stuck) in its status; none clears them. */
    public void robotErrors(int... codes) {
        robot.setErrors(codes);
    }

    /** Runs one simulation step now (tests that want no waiting use a long tickMillis and call this). */
    public void tick() {
        robot.tick();
    }

    /**
     * Demo seeding: registers an account (e-mail if it contains '@', else a phone number with area
     * code 82) with the password, and binds the robot to it, online.
     */
    public String seedUser(String account, String password) {
        synchronized (store) {
            boolean email = account.contains("@");
            String hashed = Crypto.md5Hex(Crypto.md5Hex(password));
            Store.User u = store.addUser(email ? null : account, email ? null : "82", email ? account : null, hashed);
            store.bind(store.machine(robot.sn), u);
            robot.setOnline(true);
            return u.userId;
        }
    }

    /** Registers an account as seedUser does, without a robot; returns its user id. */
    public String addUser(String account, String password) {
        synchronized (store) {
            boolean email = account.contains("@");
            return store.addUser(email ? null : account, email ? null : "82", email ? account : null,
                    Crypto.md5Hex(Crypto.md5Hex(password))).userId;
        }
    }

    /** Adds a further (offline, not simulated) robot bound to the account. */
    public void addRobot(String sn, String account) {
        synchronized (store) {
            store.bind(store.addMachine(sn), store.findByAccount(account));
        }
    }

    /** Shares a robot with the account, as its owner would. */
    public void share(String sn, String account) {
        synchronized (store) {
            store.machine(sn).sharers.add(store.findByAccount(account).userId);
        }
    }

    /** The user ids of a robot's users, the owner first; empty while it is unbound. */
    public java.util.List<String> robotUsers(String sn) {
        synchronized (store) {
            Store.Machine m = store.machine(sn);
            java.util.List<String> ids = new java.util.ArrayList<>();
            if (m.ownerId != null) {
                ids.add(m.ownerId);
            }
            ids.addAll(m.sharers);
            return ids;
        }
    }

    public String robotName(String sn) {
        synchronized (store) {
            return store.machine(sn).machineName;
        }
    }

    /** The owner's note about a member of a robot, or null. */
    public String memberNote(String sn, String account) {
        synchronized (store) {
            return store.machine(sn).sharerNotes.get(store.findByAccount(account).userId);
        }
    }

    /** The robot the account has selected. */
    public String nowSn(String account) {
        synchronized (store) {
            return store.findByAccount(account).nowSn;
        }
    }

    /**
     * Usage: [--http PORT] [--tcp PORT] [--udp PORT] [--tick MS] [--sn SN] [--tls FILE.p12 PASSWORD]
     * [--user ACCOUNT PASSWORD]. Defaults: HTTP on a free port, TCP 9505, UDP 7913, tick 1000 ms.
     */
    public static void main(String[] args) throws Exception {
        int httpPort = 0, tcpPort = DEFAULT_TCP_PORT, udpPort = DEFAULT_UDP_PORT;
        long tick = 1000;
        String sn = DEFAULT_SN, tlsFile = null, tlsPassword = null, user = null, password = null;
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--http": httpPort = Integer.parseInt(args[++i]); break;
                case "--tcp": tcpPort = Integer.parseInt(args[++i]); break;
                case "--udp": udpPort = Integer.parseInt(args[++i]); break;
                case "--tick": tick = Long.parseLong(args[++i]); break;
                case "--sn": sn = args[++i]; break;
                case "--tls": tlsFile = args[++i]; tlsPassword = args[++i]; break;
                case "--user": user = args[++i]; password = args[++i]; break;
                default: throw new IllegalArgumentException("unknown argument " + args[i]);
            }
        }
        StandInServer server = new StandInServer(sn, tick);
        if (tlsFile != null) {
            try (InputStream in = new FileInputStream(tlsFile)) {
                server.useTls(in, tlsPassword.toCharArray());
            }
        }
        if (user != null) {
            System.out.println("seeded user " + user + " (id " + server.seedUser(user, password) + ") with robot " + sn);
        }
        server.start(httpPort, tcpPort, udpPort);
        System.out.println("HTTP API: " + server.baseUrl() + "<lang>/<endpoint> (e.g. " + server.baseUrl() + "en/login)");
        System.out.println("TCP relay: 127.0.0.1:" + server.tcpPort());
        System.out.println("UDP provisioning: 127.0.0.1:" + server.udpPort());
        System.out.println("robot: " + server.robotSn() + (server.robotOnline() ? " (online)" : " (waiting for provisioning)"));
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        Thread.currentThread().join();
    }
}
