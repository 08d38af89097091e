/*
 * Plain holder for one delivery address record: an id, name, phone, address text, college and an
 * integer default flag, each with a getter and setter and no validation.
 */
package com.jalbedor.entity;

/**
 * 收货地址
 */
public class AddressInfo {
    /**
     * All string fields start null until set; nothing here checks the phone or address format.
     */
    private String addressId;
    private String name;
    private String phone;
    private String address;
    private String college;
    /**
     * An int rather than a boolean; it starts at 0 and no value is checked here.
     */
    private int isDefault;

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCollege() {
        return college;
    }

    public void setCollege(String college) {
        this.college = college;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }
}
