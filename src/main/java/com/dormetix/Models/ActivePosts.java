/*
 * Mutable bean for one posted item: title, user and product ids, company name and image, type,
 * posting date, message and view counts and an image, all strings stored as given with no checks.
 * Each field is null until its setter runs.
 */
package com.dormetix.Models;

public class ActivePosts {

    private String title;
    private String userId;
    private String productId;
    private String companyName;
    private String companyImage;
    private String type;
    /**
     * Kept as text; nothing here parses it into a date.
     */
    private String posted_date;
    /**
     * Counts are strings too, so a caller needing numbers must parse them.
     */
    private String msgcount;
    private String viewcount;
    private String image;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCompanyImage(String companyImage) {
        this.companyImage = companyImage;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPosted_date() {
        return posted_date;
    }

    public void setPosted_date(String posted_date) {
        this.posted_date = posted_date;
    }

    public String getMsgcount() {
        return msgcount;
    }

    public void setMsgcount(String msgcount) {
        this.msgcount = msgcount;
    }

    public String getViewcount() {
        return viewcount;
    }

    public void setViewcount(String viewcount) {
        this.viewcount = viewcount;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
