/*
 * Community id and name, with the field and accessor spelling comminity, stored as strings and
 * null until set.
 */
package com.dormetix.Models;

public class CommunityModel {

    private String comminityId;
    private String comminityName;

    public String getComminityId() {
        return comminityId;
    }

    public String getComminityName() {
        return comminityName;
    }

    public void setComminityId(String comminityId) {
        this.comminityId = comminityId;
    }

    public void setComminityName(String comminityName) {
        this.comminityName = comminityName;
    }
}
