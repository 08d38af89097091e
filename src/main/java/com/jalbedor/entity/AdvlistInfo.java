/*
 * Plain data holder for one advert with an id, title, image URL and link URL; each field has an
 * unchecked getter and setter and starts null.
 */
package com.jalbedor.entity;

/**
 * 广告信息
 */
public class AdvlistInfo {
    private String advId;
    private String title;
    /**
     * Stored as a plain string; nothing here checks that it is a well-formed URL.
     */
    private String imgUrl;
    private String linkUrl;

    public String getAdvId() {
        return advId;
    }

    public void setAdvId(String advId) {
        this.advId = advId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
