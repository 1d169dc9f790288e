/*
 * Wraps a single name string, null until setName runs.
 */
package com.dormetix.Models;

public class SearchModel {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
