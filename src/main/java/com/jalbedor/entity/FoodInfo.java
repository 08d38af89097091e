/*
 * Plain holder for one dish: id, name, image string, description text, a double price and an
 * integer num, each with an unchecked getter and setter.
 */
package com.jalbedor.entity;

/**
 * 菜品信息
 */
public class FoodInfo {
    private String foodId;
    private String foodName;
    private String imgs;
    private String infos;
    /**
     * A double, unlike the string prices in other records; no rounding is applied here.
     */
    private double price;
    /**
     * Starts at 0; nothing here bounds it, so callers must keep it in range.
     */
    private int num;

    public String getFoodId() {
        return foodId;
    }

    public void setFoodId(String foodId) {
        this.foodId = foodId;
    }

    public String getFoodName() {
        return foodName;
    }

    public void setFoodName(String foodName) {
        this.foodName = foodName;
    }

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public String getInfos() {
        return infos;
    }

    public void setInfos(String infos) {
        this.infos = infos;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
