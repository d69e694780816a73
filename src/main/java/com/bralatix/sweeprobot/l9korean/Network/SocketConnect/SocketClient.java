package com.bralatix.sweeprobot.l9korean.Network.SocketConnect;

import com.bralatix.sweeprobot.l9korean.util.Logger;

import java.net.InetAddress;
import java.net.Socket;

/**
 * socket客户端，管理连接创建和回调等操作
 */
public abstract class SocketClient implements Runnable {
    // 소켓 클라이언트 모드
    public static int MODE_PRIMARY = 1;
    /**
     * Passed through to TcpSocketClient; the default mode is MODE_PRIMARY.
     */
    public static int MODE_SECONDARY = 2;

    private String host;
    private int port;
    private Socket socket;
    private TcpSocketClient session;
    private boolean connected = false;
    private boolean closing = false;
    private int mode = MODE_PRIMARY;

    /**
     * @param mode 현재 클라이언트 모드
     */
    public SocketClient(int mode) {
        this.mode = mode;
    }

    /**
     * tcp 소켓 클라이언트 비동기식 연결, 연결 결과는 onConnected 및 onConnectFailed 콜백으로 전달
     *
     * @param host 연결할 서버 주소
     * @param port 연결할 서버의 포트
     */
    public void connect(String host, int port) {
        this.host = host;
        this.port = port;
        // Cleared so a disconnect on this new connection is reported again.
        closing = false;
        // Each call starts a new thread, and the socket is opened in run(), off the caller's
        // thread.
        new Thread(this).start();
    }

    /**
     * 네트워크 연결 끊기 처리
     */
    public void disconnect() {
        if (session != null) {
            // Set before stopping so the session's disconnect callback does not report a
            // deliberate close as a drop.
            closing = true;
            session.stop();
            session = null;
        }
    }

    /**
     * 네트워크 연결 상태 가져오기
     *
     * @return 네트워크 연결 상태
     */
    public boolean isConnected() {
        if (socket == null) {
            return false;
        }
        return connected;
    }

    /**
     * 네트워크가 정상적으로 연결된 후 세션을 매개변수로 호출되는 콜백
     *
     * @param session 소켓 연결, 클라이언트는 이를 가지고있다.
     */
    public abstract void onConnected(TcpSocketClient session);

    /**
     * 서버 연결 실패 콜백 처리
     */
    public abstract void onConnectFailed();

    /**
     * 네트워크 연결이 끊어지면 콜백이 호출됩니다.
     */
    public abstract void onDisconnected(TcpSocketClient client);

    /**
     * 서버에 메시지 전달
     *
     * @param data 전송할 데이터
     */
    public void send(String data) {
        // Sends are silently dropped while not connected.
        if (session != null && connected) {
            session.send(data);
        }
    }

    @Override
    public void run() {
        try {
            socket = new Socket(host, port);
            // Anonymous subclass routes the session's disconnect to this client's callback unless
            // the close was asked for.
            session = new TcpSocketClient(socket, mode) {
                @Override
                public void onDisconnected(InetAddress clientAddress) {
                    connected = false;
                    if (!closing) {
                        SocketClient.this.onDisconnected(this);
                    }
                }
            };
            // connected becomes true only after the session starts; onConnected runs on the
            // connect thread.
            session.start();
            connected = true;
            onConnected(session);
        } catch (Exception e) {
            Logger.d("-------" + host);
            e.printStackTrace();
            onConnectFailed();
        }
    }
}
