package com.jalbedor.entity;

public class AddressInfo {
}
