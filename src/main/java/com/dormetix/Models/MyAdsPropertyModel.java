/*
 * One row of the user's ads list: MyAdClassifiedsFragment fills item id, title, price, image and
 * status from each default_content entry and passes the list to MyAdsAdapter.
 */
package com.dormetix.Models;

public class MyAdsPropertyModel {

    private String itemID;
    private String title;
    /**
     * The reply's price text as given, not parsed.
     */
    private String price;
    /**
     * Holds the reply's status value.
     */
    private String statusCurrent;
    private String image;
    private String primaryImage;

    public String getItemID() {
        return itemID;
    }

    public void setItemID(String itemID) {
        this.itemID = itemID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStatusCurrent() {
        return statusCurrent;
    }

    public void setStatusCurrent(String statusCurrent) {
        this.statusCurrent = statusCurrent;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPrimaryImage() {
        return primaryImage;
    }

    public void setPrimaryImage(String primaryImage) {
        this.primaryImage = primaryImage;
    }
}
