/*
 * Location node holding a name, a parent name and a nested list of the same type, so one instance
 * can hold the entries under it and form a tree.
 */
package com.jalbedor.entity;

import java.util.ArrayList;

/**
 * 省份/城市
 */
public class CityInfo {
    private String cityName;
    private String parentName;
    /**
     * Null until setCitys is called, so entries without children may leave it null.
     */
    private ArrayList<CityInfo> citys;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public ArrayList<CityInfo> getCitys() {
        return citys;
    }

    public void setCitys(ArrayList<CityInfo> citys) {
        this.citys = citys;
    }
}
