/*
 * Holds a server notification's id, content and creation time, formatting the time when it is
 * read.
 */
package com.bralatix.sweeprobot.l9korean.JavaBean;

import com.bralatix.sweeprobot.l9korean.util.TimeUtil;

public class NotificationServer {

    private String createTime,messageContent,systemMessageId;

    /**
     * Stores the raw createTime but returns it passed through TimeUtil.formatTime on every call,
     * so the stored and returned forms differ.
     */
    public String getCreateTime() {
        return TimeUtil.formatTime(createTime);
    }

    public String getMessageContent() {
        return messageContent;
    }

    public String getSystemMessageId() {
        return systemMessageId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public void setSystemMessageId(String systemMessageId) {
        this.systemMessageId = systemMessageId;
    }
}
