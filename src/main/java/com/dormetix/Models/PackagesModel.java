/*
 * Holds one package offer as strings, apart from the int currentpackage, with each field null (0
 * for the int) until its setter runs. AvailablePostAndVideos.videoPackages fills id, name, price,
 * video count and video length from each videoPackages row; the rest stay at their defaults there.
 */
package com.dormetix.Models;

public class PackagesModel {

    /**
     * From the row's packageId key in videoPackages.
     */
    private String packageId;
    /**
     * videoPackages reads this from the key "package", not "packageName".
     */
    private String packageName;
    /**
     * Price text as received; nothing here parses or formats it.
     */
    private String packagePrice;
    private String packageCategory;
    private String packageListing;
    private String packageVideo;
    private String introductory_offer;
    private String days;
    private String flag;
    private String image;
    /**
     * Post count kept as text; callers parse it if needed.
     */
    private String postcount;
    private String video;
    /**
     * The only non-string field; reads 0 until setCurrentpackage runs.
     */
    private int currentpackage;
    /**
     * Filled from the "videos" key; a count kept as text.
     */
    private String packageVideoCount;
    /**
     * Filled from the "length" key, kept as text with no unit attached here.
     */
    private String packageVideoLength;

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackagePrice() {
        return packagePrice;
    }

    public void setPackagePrice(String packagePrice) {
        this.packagePrice = packagePrice;
    }

    public void setPackageCategory(String packageCategory) {
        this.packageCategory = packageCategory;
    }

    public String getPackageListing() {
        return packageListing;
    }

    public void setPackageListing(String packageListing) {
        this.packageListing = packageListing;
    }

    public String getPackageVideo() {
        return packageVideo;
    }

    public void setPackageVideo(String packageVideo) {
        this.packageVideo = packageVideo;
    }

    public String getIntroductory_offer() {
        return introductory_offer;
    }

    public void setIntroductory_offer(String introductory_offer) {
        this.introductory_offer = introductory_offer;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPostcount() {
        return postcount;
    }

    public void setPostcount(String postcount) {
        this.postcount = postcount;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public int getCurrentpackage() {
        return currentpackage;
    }

    public void setCurrentpackage(int currentpackage) {
        this.currentpackage = currentpackage;
    }

    public String getPackageVideoCount() {
        return packageVideoCount;
    }

    public String getPackageVideoLength() {
        return packageVideoLength;
    }

    public void setPackageVideoCount(String packageVideoCount) {
        this.packageVideoCount = packageVideoCount;
    }

    public void setPackageVideoLength(String packageVideoLength) {
        this.packageVideoLength = packageVideoLength;
    }
}
