/*
 * Holds one option's name, with a getter and setter and nothing else.
 */
package com.jalbedor.entity;

/**
 * 快递选项
 */
public class KuaidiInfo {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
