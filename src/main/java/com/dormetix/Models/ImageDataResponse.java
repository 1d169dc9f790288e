/*
 * Pairs an image path with a Bitmap; selected starts false, the boolean default, and isSelected
 * reports it.
 */
package com.dormetix.Models;

import android.graphics.Bitmap;

public class ImageDataResponse {

    private String imagePath;
    private Bitmap bitmap;
    private boolean selected;

    public String getImagePath() {
        return imagePath;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
