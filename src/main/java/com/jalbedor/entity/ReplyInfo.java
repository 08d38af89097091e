/*
 * Mutable holder for one reply shown in a circle thread: its text, the poster's nick name and
 * level, attached images and reply time, all kept as Strings with no parsing or validation. Unset
 * fields read back as null.
 */
package com.jalbedor.entity;

/**
 * 圈子回复
 */
public class ReplyInfo {
    private String content;
    private String nickName;
    private String level;
    /**
     * One String even for several images; nothing here splits or checks it.
     */
    private String imgs;
    private String replyTime;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public String getReplyTime() {
        return replyTime;
    }

    public void setReplyTime(String replyTime) {
        this.replyTime = replyTime;
    }
}
