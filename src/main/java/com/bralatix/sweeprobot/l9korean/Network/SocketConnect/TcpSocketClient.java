/*
 * Keeps one TCP connection per instance. start runs run on a new thread, which opens the streams,
 * reads chunks, cuts them at the last "#\t#" marker and hands the complete frames to
 * parseMessages; that method parses each frame's JSON into a SocketResponse and posts it on
 * EventBus. In primary mode run also sends the login command and schedules a heartbeat. loggedIn,
 * set from the login reply, decides which messages send lets through; dataReceived, set by the
 * read loop, tells the heartbeat whether to call stop. When reading ends, the streams and socket
 * are closed and nulled before onDisconnected is called.
 */
package com.bralatix.sweeprobot.l9korean.Network.SocketConnect;

import com.bralatix.sweeprobot.l9korean.JavaBean.UserData;
import com.bralatix.sweeprobot.l9korean.Module.Application.MyApplication;
import com.bralatix.sweeprobot.l9korean.Module.Notification.DeviceNotifier;
import com.bralatix.sweeprobot.l9korean.util.LogFileWriter;
import com.bralatix.sweeprobot.l9korean.util.Logger;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Reads framed JSON messages from one TCP socket on its own thread and sends on another one;
 * subclasses get onDisconnected once the read loop ends or a send finds the socket unconnected.
 */
public abstract class TcpSocketClient implements Runnable {
    private ExecutorService sendExecutor;

    /**
     * Exists only in primary mode, between run's setup and the end of its read loop; run shuts
     * down any earlier one before making a new one.
     */
    private ScheduledExecutorService heartbeatExecutor;

    protected Socket socket;

    /**
     * True from start until stop, the end of the read loop, or a send on an unconnected socket;
     * the heartbeat calls stop only while it is true.
     */
    private boolean running;

    // 子类实现接口，处理设备断开连接事件
    public abstract void onDisconnected(InetAddress address);

    /**
     * Created in run from the socket's output stream; send queues nothing while it is null, and
     * run's cleanup sets it back to null.
     */
    private PrintWriter writer = null;

    private BufferedReader reader = null;

    protected InetAddress address;

    /**
     * Reused for every read; only the first readCount chars hold new data.
     */
    char[] buffer;

    /**
     * Holds the text received after the last complete frame marker, so a message split across two
     * reads is joined before it is parsed.
     */
    private StringBuffer pending;

    int readCount = 0;

    private Gson jsonParser = new Gson();

    // 收到数据标志，心跳中清除并检查
    private boolean dataReceived = false;


    /**
     * Compared with SocketClient.MODE_PRIMARY: the primary connection logs in, runs the heartbeat
     * and filters by device serial, and any other value skips all three.
     */
    private int connectType;


    /**
     * Does not open the socket's streams; run opens them, so send can't write until run has
     * created the writer.
     */
    public TcpSocketClient(Socket socket, int connectType) {
        this.socket = socket;
        this.address = socket.getInetAddress();

        buffer = new char[2048];
        pending = new StringBuffer();

        sendExecutor = Executors.newSingleThreadExecutor();
        this.connectType = connectType;
    }

    // 解析数据
    private void parseMessages(String str) {

        // Each frame is parsed from its first '{' onward as a SocketResponse; frames without a '{'
        // are ignored, and any exception skips the rest of the batch.
        try {
            SocketResponse receiveInfo;
            // Split on the whole three-character frame marker, so a '#' or tab inside a payload
            // stays in its message.
            for (String singleInfo : str.split("#\t#")) {

                int index = singleInfo.indexOf('{');
                if (index >= 0) {
                    receiveInfo = jsonParser.fromJson(singleInfo.substring(index), SocketResponse.class);

                    // On the primary connection nothing is handled while the second socket is
                    // connected, and the return drops the rest of this batch as well.
                    if (connectType == SocketClient.MODE_PRIMARY) {
                        if (MyApplication.getInstance().getSecondSocket().isConnected()) {
                            return;
                        }


                        Logger.debug("Socket", "解析(公网):\n" + receiveInfo.toString());
                        LogFileWriter.getInstance().writeLog(receiveInfo.toString(), 3);

                        // sn与当前设备不一致的过滤
                        if (receiveInfo.getSn() != null && MyApplication.getInstance().getUserData().getNowSn() != null &&
                                !MyApplication.getInstance().getUserData().getNowSn().equals(receiveInfo.getSn())) {
                            continue;
                        }
                        // Same filter for the serial nested in dInfo: a frame is skipped only when
                        // both serials are known and differ.
                        if (receiveInfo.getdInfo() != null && receiveInfo.getdInfo().getSn() != null && MyApplication.getInstance().getUserData().getNowSn() != null &&
                                !MyApplication.getInstance().getUserData().getNowSn().equals(receiveInfo.getdInfo().getSn())) {
                            continue;
                        }

                        // Only replies with non-empty data are posted here; info types 20003 and
                        // 20001 go to DeviceNotifier first.
                        if (receiveInfo.getData() != null && !receiveInfo.getData().equals("")) {
                            filterResponse(receiveInfo);
                            if(receiveInfo.getInfoType() == 20003
                                    || receiveInfo.getInfoType() == 20001){
                                DeviceNotifier.handleResponse(receiveInfo);
                            }
                            EventBus.getDefault().post(receiveInfo);
                        }

                        // 用户登录(公网服务器)
                        if (receiveInfo.getData() != null && receiveInfo.getInfoType() == 10001) {

                            // A login reply whose message is "ok" opens the send gate and, when
                            // the current serial isn't empty, asks for device info, binding and
                            // status; any other message closes the gate. A login reply with
                            // non-empty data was already posted above, so it reaches EventBus
                            // twice.
                            if ("ok".equals(receiveInfo.getMessage())) {
                                loggedIn = true;
                                UserData userData = MyApplication.getInstance().getUserData();
                                Logger.info("sn===" + userData.getNowSn());
                                if (!"".equals(userData.getNowSn())){

                                    ConnectionGuard.sendWithoutContext(RobotCommands.queryDeviceInfo(userData.getNowSn()), false);
                                    ConnectionGuard.sendWithoutContext(RobotCommands.bindDevice(userData.getNowSn()), false);
                                    send(RobotCommands.queryStatus(MyApplication.getInstance().getUserData().getNowSn()));

                                }
                            } else {
                                loggedIn = false;
                            }
                            filterResponse(receiveInfo);
                            EventBus.getDefault().post(receiveInfo);
                        }


                    } else {

                        // Other connections skip the serial and second-socket checks and post
                        // every parsed frame; only info type 20003 goes to DeviceNotifier.
                        Logger.debug("Socket", "解析(内网):\n" + receiveInfo.toString());
                        filterResponse(receiveInfo);
                        if(receiveInfo.getInfoType() == 20003){
                            DeviceNotifier.handleResponse(receiveInfo);
                        }
                        EventBus.getDefault().post(receiveInfo);
                    }


                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns its argument unchanged, and its callers ignore the result.
     */
    private SocketResponse filterResponse(SocketResponse socketResponse) {

        return socketResponse;
    }



    private boolean loggedIn = false;

    /**
     * Returns true once a write is queued, not once it has been written; a failed write is only
     * logged.
     */
    public boolean send(final String message) {

        Logger.debug("test", message);

        // Until a login reply with "ok" arrives, any message not containing "10001" is dropped,
        // yet true is still returned.
        if(!loggedIn && !message.contains("10001")) {
            return true;
        }

        // A socket that isn't connected ends the session here: the subclass is told and running is
        // cleared.
        if (socket != null && !socket.isConnected()) {
            onDisconnected(address);
            running = false;
            Logger.error("Socket", "send===" + running);
            return false;
        }

        // Writes are queued on one thread, so they go out in the order sent (pause before dock).
        if (writer != null) {
            sendExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (writer != null) {
                            writer.write(message);
                            writer.flush();
                            LogFileWriter.getInstance().writeLog(message, 2);

                            Logger.debug("Socket", "Socket write " + message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                        Logger.debug("Socket", "发送失败 " + e.toString());
                    }

                }
            });
            return true;
        } else {
            return false;
        }

    }

    /**
     * Resets the login gate, so a restarted client must log in again before other messages get
     * past send.
     */
    public void start() {
        loggedIn = false;
        running = true;
        Thread thread = new Thread(this);
        thread.start();
    }

    /**
     * Shutting down the input makes the blocked reader.read in run return or throw, which ends the
     * read loop and runs the cleanup there.
     */
    public void stop() {
        running = false;
        Logger.error("Socket", "stop===" + running);
        try {
            if (socket != null)
                socket.shutdownInput();
            if (reader != null)
                reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        // The frame marker is '#', tab, '#', the same three characters that parseMessages splits
        // on.
        final String marker = String.valueOf(new char[] {'#', 0x9, '#'});
        try {
            writer = new PrintWriter(socket.getOutputStream());
            reader = new BufferedReader(new InputStreamReader(socket
                    .getInputStream()));
        } catch (IOException e) {
            e.printStackTrace();
            Logger.debug("Socket", "Socket receive" + e.toString());
            running = false;
            Logger.error("Socket", "run===" + running);
        }

        // Login is sent as soon as the streams exist; before loggedIn is set, send lets it through
        // only if it contains "10001".
        if (connectType == SocketClient.MODE_PRIMARY) {

            // 初始发送认证数据
            send(RobotCommands.login());

            // 设置心跳执行者
            if (heartbeatExecutor != null) {
                heartbeatExecutor.shutdown();
                heartbeatExecutor = null;
            }

            heartbeatExecutor = Executors.newScheduledThreadPool(1);

            // Each check starts 30 seconds after the previous one ends: it sends a status query
            // and clears the flag, then after a 5 second wait it calls stop if the read loop got
            // no data in the meantime.
            heartbeatExecutor.scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    // 发送心跳
                    send(RobotCommands.queryStatus(MyApplication.getInstance().getUserData().getNowSn()));
                    dataReceived = false;
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // 判断数据是否收到
                    if (running && !dataReceived) {
                        stop();

                    }

                }
            }, 0, 30, TimeUnit.SECONDS);
        }

        // This loop is skipped when stream setup failed, and its finally clears running, so the
        // body runs at most once.
        while (running) {
            
            try {
                // Ends at end of stream (-1) or on an exception, such as the one caused by stop
                // shutting down the input.
                while ((readCount = reader.read(buffer)) != -1) {
                    dataReceived = true;
                    
                    pending.append(new String(buffer).substring(0,readCount));
                    Logger.debug("Socket", "原始数据:\n"+new String(buffer).substring(0,readCount));
                    String pendingStr = pending.toString();

                    // With pending "A#\t#B#\t#C", last is 5 and end is 8: "A#\t#B#\t#" is parsed
                    // as frames A and B, and "C" stays pending.
                    int last = pendingStr.lastIndexOf(marker);
                    if (last >= 0) {

                        // Messages up to the last marker are parsed; a partial message after it
                        // is kept for the next read.
                        int end = last + marker.length();
                        pending.delete(0, end);
                        parseMessages(pendingStr.substring(0, end));
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();

                Logger.debug("Socket", "Socket 连接被断开(被动)" + e.toString());

            } finally {

                running = false;

                // The heartbeat ends together with the read loop, so it can't call stop on a
                // finished connection.
                if (heartbeatExecutor != null) {
                    heartbeatExecutor.shutdown();
                    heartbeatExecutor = null;
                }
                
            }
        }
            
        Logger.debug("Socket", "Socket disconnect");

        // The references are nulled after closing, so a later send finds writer null and returns
        // false.
        try {
            if (reader != null) {
                reader.close();
            }
            if (writer != null) {
                writer.close();
            }
            if(socket != null) {
                socket.close();
            }

            reader = null;
            writer = null;
            socket = null;

        } catch (IOException e) {
            Logger.debug("Socket", "Socket disconnect " + e.toString());
            e.printStackTrace();
        }
        // Called last, after the socket is closed, so the subclass sees the connection fully torn
        // down.
        onDisconnected(address);

    }
}
