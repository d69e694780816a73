package com.bralatix.sweeprobot.l9korean.Network.HttpConnect;

/**
 * Envelope of every HTTP API reply, filled by Gson: code "N00000" is success, "E03000" means the
 * session was rejected; message is the server's text and data the payload.
 */
public class HttpResponse<T> {
    private String code;
    private String message;
    private T data;

    /**
     * Null when the reply had no code field.
     */
    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        // Prints message and payload too, so anything logged through this shows the full server
        // reply.
        return "HttpResponse{code='" + code + "', message='" + message + "', data=" + data + "}";
    }
}
