package com.dormetix.Models;

public class ModelsModel {

    private String modelsId;
    private String modelsname;

    public String getModelsId() {
        return modelsId;
    }

    public String getModelsname() {
        return modelsname;
    }
}
