/*
 * Plain holder for one message with content, time and sender strings; MessageAdapter reads all
 * three to fill each row.
 */
package com.jalbedor.entity;

/**
 * 消息
 */
public class MessageInfo {
    private String content;
    private String time;
    private String sender;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }
}
