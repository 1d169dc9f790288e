/*
 * One transaction record: id, order id, package name, name, listing, amount paid, start and end
 * dates and status, all strings stored as given and null until set.
 */
package com.dormetix.Models;

public class TransactionHistoryModel {

    private String id;
    private String orderId;
    private String packageName;
    private String name;
    private String listing;
    /**
     * Amount as text; nothing here parses or sums it.
     */
    private String amountPaid;
    /**
     * Dates are plain strings with no parsing and no check that start comes before end.
     */
    private String startDate;
    private String endDate;
    private String status;

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setListing(String listing) {
        this.listing = listing;
    }

    public String getAmountPaid() {
        return amountPaid;
    }

    public void setAmountPaid(String amountPaid) {
        this.amountPaid = amountPaid;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
