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
}
