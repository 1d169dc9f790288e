/*
 * Model id and name pair, held as strings and null until their setters run.
 */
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

    public void setModelsId(String modelsId) {
        this.modelsId = modelsId;
    }

    public void setModelsname(String modelsname) {
        this.modelsname = modelsname;
    }
}
