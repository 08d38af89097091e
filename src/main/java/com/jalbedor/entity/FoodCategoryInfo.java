/*
 * Holds a single category name with a getter and setter and nothing else.
 */
package com.jalbedor.entity;

/**
 * 菜品分类
 */
public class FoodCategoryInfo {
    private String categoryName;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
