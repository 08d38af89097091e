/*
 * Abstract base giving interface results a server date to read and set.
 */
package com.jalbedor.entity;

/**
 * 接口返回信息基类
 */
public abstract class ResultInfo {

    public abstract String getServerDate();

    public abstract void setServerDate(String serverDate);
}
