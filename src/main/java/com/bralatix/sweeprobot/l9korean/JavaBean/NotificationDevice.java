/*
 * Holds a device notification as title, time and message strings plus a Message object; no
 * formatting happens here, so time comes back exactly as stored.
 */
package com.bralatix.sweeprobot.l9korean.JavaBean;

public class NotificationDevice {

    private String title,time,message;
    private Message msg;

    public String getMessage() {
        return message;
    }

    public Message getMsg() {
        return msg;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMsg(Message msg) {
        this.msg = msg;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }


}
