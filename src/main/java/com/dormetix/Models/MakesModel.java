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
}
