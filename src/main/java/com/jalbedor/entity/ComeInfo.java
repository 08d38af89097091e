/*
 * Plain holder for one income or expense line with content, pirce and time, all kept as strings
 * with plain getters and setters.
 */
package com.jalbedor.entity;

/**
 * 收支明细
 */
public class ComeInfo {
    private String content;
    /**
     * Kept as a String, so any arithmetic requires the caller to parse it.
     */
    private String pirce;
    private String time;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPirce() {
        return pirce;
    }

    public void setPirce(String pirce) {
        this.pirce = pirce;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
