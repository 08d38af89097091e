package com.jalbedor.entity;

public class ShopCartInfo {
}
