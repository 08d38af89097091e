package com.jalbedor.entity;

public class FoodCategoryInfo {
}
