/*
 * State id and name as strings, null until their setters run.
 */
package com.dormetix.Models;

public class StateModel {

    private String stateId;
    private String stateName;

    public String getStateId() {
        return stateId;
    }

    public void setStateId(String stateId) {
        this.stateId = stateId;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }
}
