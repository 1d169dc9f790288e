/*
 * Title, price and image count for a post list entry, all strings stored unchecked and null until
 * set.
 */
package com.dormetix.Models;

public class PostListModel {

    private String title;
    private String price;
    private String imgCount;

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getImgCount() {
        return imgCount;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setImgCount(String imgCount) {
        this.imgCount = imgCount;
    }
}
