/*
 * Make id and name, as strings, each null until its setter runs.
 */
package com.dormetix.Models;

public class MakesModel {

    private String makesId;
    private String makesname;

    public String getMakesId() {
        return makesId;
    }

    public String getMakesname() {
        return makesname;
    }

    public void setMakesId(String makesId) {
        this.makesId = makesId;
    }

    public void setMakesname(String makesname) {
        this.makesname = makesname;
    }
}
