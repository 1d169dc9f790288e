package com.dormetix.Models;

public class SearchModel {

    private String name;

    public String getName() {
        return name;
    }
}
