/*
 * Groups a list of PreviewDataBean entries with shared descriptive strings and an int type for the
 * group, and implements Serializable. Every member is a plain stored value with no checks or
 * derived state.
 */
package com.melmenia.worker.model;

import java.io.Serializable;
import java.util.List;

public class PreviewDataBeanList implements Serializable {

    private int type;
    private String structure;
    private String room;
    private String otherRoom;
    private String libu;
    private String curtainType;
    private String installCase;
    /**
     * Declared as List, so Java serialization of this object succeeds only if the assigned list
     * and each PreviewDataBean in it are Serializable. It stays null until setDataBeanList is
     * called.
     */
    private List<PreviewDataBean> dataBeanList;


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLibu() {
        return libu;
    }

    public void setLibu(String libu) {
        this.libu = libu;
    }

    /**
     * Returns the stored list, not a copy, so additions made by the caller appear here.
     */
    public List<PreviewDataBean> getDataBeanList() {
        return dataBeanList;
    }

    public void setDataBeanList(List<PreviewDataBean> dataBeanList) {
        this.dataBeanList = dataBeanList;
    }

    public String getOtherRoom() {
        return otherRoom;
    }

    public void setOtherRoom(String otherRoom) {
        this.otherRoom = otherRoom;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public String getStructure() {
        return structure;
    }

    public void setStructure(String structure) {
        this.structure = structure;
    }

    public String getCurtainType() {
        return curtainType;
    }

    public void setCurtainType(String curtainType) {
        this.curtainType = curtainType;
    }

    public String getInstallCase() {
        return installCase;
    }

    public void setInstallCase(String installCase) {
        this.installCase = installCase;
    }
}
