/*
 * Sends a text message as UDP packets to ServerConfig.broadcastHost on port 7913 and listens for
 * replies on the same DatagramSocket. broadcastUntilReply sets awaitingResponse and resends every
 * 500 ms on a pool thread. The startReceiving thread clears that flag when any packet arrives,
 * then posts the packet's first {...} on EventBus as a SocketUdpResponse. Without a running
 * receiver, sending lasts the full 15 seconds and ends with a timeout event when one was
 * requested. stop ends both loops by setting the flags and closing the shared socket.
 */
package com.bralatix.sweeprobot.l9korean.Network.SocketUdpConnect;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.google.gson.Gson;

import com.bralatix.sweeprobot.l9korean.Module.Application.MyApplication;
import com.bralatix.sweeprobot.l9korean.Network.SocketConnect.ServerConfig;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

public class UdpDiscoveryClient {

    private DatagramSocket socket;

    /**
     * Checked by the receive thread before each receive; nothing resets it, so after stop a new
     * receive thread returns at once.
     */
    public boolean stopped = false;

    /**
     * Shared by every pending broadcast: any received packet, from any sender, ends all of them
     * without a timeout event.
     */
    private boolean awaitingResponse = false;

    private ExecutorService executor;

    /**
     * Acquired before and released after each receive call, so the Wi-Fi interface passes
     * broadcast and multicast traffic to the app while it waits.
     */
    private WifiManager.MulticastLock  multicastLock;

    private Gson jsonParser = new Gson();

    public UdpDiscoveryClient () {

        WifiManager wifi = (WifiManager)MyApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        multicastLock = wifi.createMulticastLock("UDPwifi");
    }

    private void handlePacket(DatagramPacket packet) {
        try {
            // The whole 2000-byte buffer is decoded, zero padding included; only the text from the
            // first '{' to the first '}' is parsed, so "ab{"k":1}cd" yields {"k":1}.
            String str = new String(packet.getData());
            int end = str.indexOf("}"); // check end
            if (end >= 0) {
                int start = str.indexOf("{"); // check start
                if (start >= 0 && start < end) { // '{' must come before '}'

                    String json = str.substring(start, end + 1);
                    SocketUdpResponse receiveInfo;
                    receiveInfo = jsonParser.fromJson(json,
                            SocketUdpResponse.class);
                    // Marks a real reply, as opposed to the timeout event posted by
                    // broadcastUntilReply.
                    receiveInfo.setTimeOut(false);
                    EventBus.getDefault().post(receiveInfo);
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stop()
    {
        // Clearing awaitingResponse makes pending broadcasts stop resending without posting a
        // timeout, and closing the socket makes a blocked receive throw so that the receive thread
        // checks stopped.
        stopped = true;
        awaitingResponse = false;
        if(socket != null)
            socket.close();

        socket = null;
    }

    public void broadcast(String message) {
        broadcastUntilReply(message, true);
    }

    /**
     * Each call runs on its own pool thread; with sendTimeout false, no event is posted when no
     * reply comes.
     */
    public void broadcastUntilReply(final String message, final boolean sendTimeout) {

        if(executor == null)
            executor = Executors.newCachedThreadPool();

        executor.execute(new Runnable() {
            @Override
            public void run() {
                Log.d("UDP Demo", "UDP发送数据:" + message);
                try {
                    // One socket for sending and receiving, made by whichever thread comes first.
                    synchronized (UdpDiscoveryClient.this) {
                        if(socket == null)
                            socket = new DatagramSocket();
                    }
                } catch (SocketException e) {
                    e.printStackTrace();
                }
                //IP地址
                InetAddress server = null;
                try {
                    server = InetAddress.getByName(ServerConfig.broadcastHost);
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                }
                byte data[] = message.getBytes();
                // Limited broadcast address by default, so the packet reaches only the local network segment.
                DatagramPacket packet = new DatagramPacket(data, data.length, server, 7913);
                try {
                    // Set before sending, so a reply that comes at once is not overwritten.
                    awaitingResponse = true;
                    socket.send(packet);

                    // 30 rounds of 500 ms give the 15 second limit; the packet is sent once up
                    // front and at most 30 more times.
                    int timeout = 30;
                    while (awaitingResponse) {
                        Thread.sleep(500);
                        --timeout;
                        // try again, 500ms, unless the reply came during the wait
                        if (awaitingResponse) {
                            socket.send(packet);
                        }

                        if (timeout <= 0) {
                            break; // 15s timeout
                        }
                    }

                    // Still set here only when the loop ran out of time, not when a reply or stop
                    // cleared it.
                    if(awaitingResponse && sendTimeout) {
                        // notify timeout
                        SocketUdpResponse receiveInfo = new SocketUdpResponse();
                        receiveInfo.setTimeOut(true);
                        EventBus.getDefault().post(receiveInfo);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Each call starts a new thread that loops until stop; it receives on the socket that
     * broadcastUntilReply sends from, so replies sent back to the sender's port arrive here.
     */
    public void startReceiving() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    if (stopped) {
                        return;
                    }
                    try {
                        synchronized (UdpDiscoveryClient.this) {
                            if(socket == null)
                                socket = new DatagramSocket();
                        }
                    } catch (SocketException e) {
                        e.printStackTrace();
                    }
                    byte data[] = new byte[2000];
                    DatagramPacket packet = new DatagramPacket(data, data.length);

                    multicastLock.acquire();

                    //接收服务器反馈数据
                    try {
                        socket.receive(packet);
                        // Any packet counts as the reply; the flag is cleared before parsing, so
                        // even unparsable data ends the resend loop.
                        awaitingResponse = false;

                        handlePacket(packet);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    multicastLock.release();
                }
            }
        }).start();
    }

}
