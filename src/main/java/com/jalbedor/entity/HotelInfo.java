/*
 * Plain holder for one hotel list entry: id, name, score, range, price, evluate, image and
 * category name, all kept as strings with unchecked getters and setters.
 */
package com.jalbedor.entity;

/**
 * 酒店信息
 */
public class HotelInfo {
    private String id;
    private String name;
    /**
     * Numeric-looking fields such as this and price are strings, so sorting or comparing them
     * needs parsing first; e.g. compared as strings, "10" sorts before "9".
     */
    private String score;
    private String range;
    private String price;
    private String evluate;
    /**
     * Stored as a plain string and passed on without any check of its form.
     */
    private String img;
    private String cateName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getEvluate() {
        return evluate;
    }

    public void setEvluate(String evluate) {
        this.evluate = evluate;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }
}
