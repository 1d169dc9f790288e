/*
 * Color id and name held as strings, both null until their setters run.
 */
package com.dormetix.Models;

public class ColorModel {

    private String colorId;
    private String colorName;

    public String getColorId() {
        return colorId;
    }

    public String getColorName() {
        return colorName;
    }

    public void setColorId(String colorId) {
        this.colorId = colorId;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }
}
