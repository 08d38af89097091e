/*
 * Mutable data holder for one order, filled and read only through its getters and setters, with no
 * checks or conversion in between. Apart from the two int fields, every value, amounts and counts
 * included, is kept as a String exactly as it was set. An unset String reads back as null and an
 * unset int as 0, so callers must handle both.
 */
package com.jalbedor.entity;

/**
 * 订单信息
 */
public class OrderInfo {
    /**
     * An int set on its own, separate from the String orderType below; nothing in this class
     * derives one from the other.
     */
    private int itemType;
    private String orderId;
    private String orderDate;
    private String orderTitle;
    private String orderType;
    /**
     * The amount is stored as text, so any sum or comparison needs the caller to parse it first;
     * an unparsable or null value passes through here untouched.
     */
    private String orderAmount;
    private String orderNum;
    /**
     * A single String even where several images are meant; any splitting is left to whoever reads
     * it.
     */
    private String imgs;
    private String shopName;
    private String shopAddress;
    private String address;
    /**
     * The text status and the int statusCode below are set independently, and nothing here keeps
     * the two in step.
     */
    private String status;
    private int statusCode;
    private String trueName;
    private String mobile;
    /**
     * Like buyerMsgs below, this is one String, not a list, stored and returned as given.
     */
    private String sendMoneys;
    private String buyerMsgs;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getOrderTitle() {
        return orderTitle;
    }

    public void setOrderTitle(String orderTitle) {
        this.orderTitle = orderTitle;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopAddress() {
        return shopAddress;
    }

    public void setShopAddress(String shopAddress) {
        this.shopAddress = shopAddress;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSendMoneys() {
        return sendMoneys;
    }

    public void setSendMoneys(String sendMoneys) {
        this.sendMoneys = sendMoneys;
    }

    public String getBuyerMsgs() {
        return buyerMsgs;
    }

    public void setBuyerMsgs(String buyerMsgs) {
        this.buyerMsgs = buyerMsgs;
    }
}
