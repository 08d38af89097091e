/*
 * Plain holder for one of the user's hotel room bookings: ids, hotel and room names, category, in
 * and out dates, num, amount, a text status, a room image string and an integer payStatus. Every
 * field has a getter and setter with no checks.
 */
package com.jalbedor.entity;

/**
 * 我的酒店预订
 */
public class MyHotelRoomInfo {
    private String applyId;
    private String hotelId;
    private String hotelName;
    private String roomName;
    private String cateName;
    /**
     * Both dates are strings; nothing here parses them or checks that outDate falls after inDate.
     */
    private String inDate;
    private String outDate;
    /**
     * Starts at 0 and is not bounded here.
     */
    private int num;
    /**
     * An int, so only whole-number amounts are held; it starts at 0 until set.
     */
    private int amount;
    /**
     * The status is text while payStatus is an int; the two are set separately and nothing here
     * keeps them consistent.
     */
    private String status;
    /**
     * A single string passed on as-is; nothing here splits or checks it.
     */
    private String roomImgs;
    private int payStatus;

    public String getApplyId() {
        return applyId;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public String getHotelId() {
        return hotelId;
    }

    public void setHotelId(String hotelId) {
        this.hotelId = hotelId;
    }

    public String getHotelName() {
        return hotelName;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public String getInDate() {
        return inDate;
    }

    public void setInDate(String inDate) {
        this.inDate = inDate;
    }

    public String getOutDate() {
        return outDate;
    }

    public void setOutDate(String outDate) {
        this.outDate = outDate;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRoomImgs() {
        return roomImgs;
    }

    public void setRoomImgs(String roomImgs) {
        this.roomImgs = roomImgs;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }
}
