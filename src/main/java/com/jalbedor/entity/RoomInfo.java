/*
 * Mutable holder for one hotel room offer: id, name, bed text, image, special notes, prices, an
 * int status and an int count of how many can still apply. Prices are Strings, so any arithmetic
 * needs the caller to parse them, and nothing here checks that reducePrice is below price. The two
 * ints default to 0 when unset.
 */
package com.jalbedor.entity;

/**
 * 房间信息
 */
public class RoomInfo {
    private String roomId;
    private String roomName;
    private String bedInfo;
    private String roomImg;
    private String roomSpecial;
    /**
     * Stored as text, like reducePrice below, so comparing the two needs parsing by the caller.
     */
    private String price;
    private String reducePrice;
    /**
     * An int status with no meaning checked here; any value set is returned unchanged.
     */
    private int status;
    /**
     * 0 when never set, so callers cannot tell an unset count from a real zero.
     */
    private int canApplyNum;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getBedInfo() {
        return bedInfo;
    }

    public void setBedInfo(String bedInfo) {
        this.bedInfo = bedInfo;
    }

    public String getRoomImg() {
        return roomImg;
    }

    public void setRoomImg(String roomImg) {
        this.roomImg = roomImg;
    }

    public String getRoomSpecial() {
        return roomSpecial;
    }

    public void setRoomSpecial(String roomSpecial) {
        this.roomSpecial = roomSpecial;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getReducePrice() {
        return reducePrice;
    }

    public void setReducePrice(String reducePrice) {
        this.reducePrice = reducePrice;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCanApplyNum() {
        return canApplyNum;
    }

    public void setCanApplyNum(int canApplyNum) {
        this.canApplyNum = canApplyNum;
    }
}
