package com.jalbedor.entity;

public class OrderInfo {
}
