package com.jalbedor.entity;

public class FoodInfo {
}
