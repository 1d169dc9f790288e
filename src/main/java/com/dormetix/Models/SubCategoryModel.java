/*
 * Subcategory id and name as strings, each null until set.
 */
package com.dormetix.Models;

public class SubCategoryModel {

    private String catId;
    private String catName;

    public String getCatId() {
        return catId;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }
}
