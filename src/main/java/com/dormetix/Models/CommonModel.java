/*
 * Item summary holding user id, item id, title, primary image and view count as strings, each null
 * until set and stored unchecked.
 */
package com.dormetix.Models;

public class CommonModel {

    private String userID;
    private String newItemID;
    private String newTitle;
    private String newPrimaryImage;
    /**
     * Count kept as the text given; nothing here parses it.
     */
    private String viewCount;

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setNewItemID(String newItemID) {
        this.newItemID = newItemID;
    }

    public String getNewTitle() {
        return newTitle;
    }

    public void setNewTitle(String newTitle) {
        this.newTitle = newTitle;
    }

    public String getNewPrimaryImage() {
        return newPrimaryImage;
    }

    public void setNewPrimaryImage(String newPrimaryImage) {
        this.newPrimaryImage = newPrimaryImage;
    }

    public String getViewCount() {
        return viewCount;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }
}
