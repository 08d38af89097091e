/*
 * Mutable holder for one food line in the shopping cart: id, name, image, a double unit price and
 * an int quantity. No total is kept here; a caller computing one multiplies price by num itself,
 * for example 12.5 times 2 gives 25.0.
 */
package com.jalbedor.entity;

/**
 * 购物车
 */
public class ShopCartInfo {
    private String foodId;
    private String foodName;
    private String foodImg;
    private double price;
    /**
     * Unchecked: zero or negative values are stored as given.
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

    public String getFoodImg() {
        return foodImg;
    }

    public void setFoodImg(String foodImg) {
        this.foodImg = foodImg;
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
