/*
 * Month and views pair held as strings, both null until set.
 */
package com.dormetix.Models;

public class PostDetails {

    private String month;
    private String views;

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }
}
