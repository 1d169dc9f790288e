/*
 * Holds a category's id, name and subCat value as strings, each null until its setter runs, with
 * no checks on what is stored.
 */
package com.dormetix.Models;

public class CategoryModel {

    private String categoryId;
    private String category_name;
    private String subCat;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getSubCat() {
        return subCat;
    }

    public void setSubCat(String subCat) {
        this.subCat = subCat;
    }
}
