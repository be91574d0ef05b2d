package com.melmenia.worker.model;

import java.io.Serializable;

/**
 * One option of a choice grid: its name, whether it is selected, and an id (a room's locationId
 * or the option's index). Serializable because the size forms that hold it travel in intents.
 */
public class Model implements Serializable {

    private String name;
    private boolean isSelected;
    private int locationId;

    public Model() {
    }

    public Model(String name, boolean isSelected) {
        this.name = name;
        this.isSelected = isSelected;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public int getLocationId() {
        return locationId;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }
}
