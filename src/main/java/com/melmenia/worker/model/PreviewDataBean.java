/*
 * Holds one entry as strings and ints plus two image lists, and implements Serializable. Only
 * installImgs has behaviour: the constructor creates it empty, addImg puts a value at its front
 * and setInstallImgs appends a whole list to its end, so callers build it up rather than replace
 * it. The other members are plain stored values with no checks.
 */
package com.melmenia.worker.model;

import java.io.Serializable;
import java.util.ArrayList;

public class PreviewDataBean implements Serializable {

    private String accessoriesTypePart;
    private String production;
    /**
     * Unlike installImgs, this list is not created by the constructor, so it stays null until
     * setImg is called.
     */
    private ArrayList<String> img;
    private String pinstallSite;
    private String panzhuangfangshi;
    private String installSite;
    private String acc;
    private String accessoriesType;
    private String window;
    /**
     * Sizes are kept as strings here, while SpecialsBean in PreviewFinishData holds them as
     * doubles, so copying between the two needs parsing or formatting.
     */
    private String wide;
    private String high;
    private String saleNumber;
    private int shadingCloth;
    private int type;
    private String remark;
    private String parsOfPars;
    private ArrayList<String> installImgs;

    public PreviewDataBean() {
        // Creating the list up front lets addImg and setInstallImgs work on a fresh object without
        // a null check.
        installImgs = new ArrayList<>();
    }


    public String getAccessoriesTypePart() {
        return accessoriesTypePart;
    }

    public void setAccessoriesTypePart(String accessoriesTypePart) {
        this.accessoriesTypePart = accessoriesTypePart;
    }

    public String getParsOfPars() {
        return parsOfPars;
    }

    public void setParsOfPars(String parsOfPars) {
        this.parsOfPars = parsOfPars;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getShadingCloth() {
        return shadingCloth;
    }

    public void setShadingCloth(int shadingCloth) {
        this.shadingCloth = shadingCloth;
    }

    public String getSaleNumber() {
        return saleNumber;
    }

    public void setSaleNumber(String saleNumber) {
        this.saleNumber = saleNumber;
    }

    public String getWide() {
        return wide;
    }

    public void setWide(String wide) {
        this.wide = wide;
    }

    public String getHigh() {
        return high;
    }

    public void setHigh(String high) {
        this.high = high;
    }

    public String getWindow() {
        return window;
    }

    public void setWindow(String window) {
        this.window = window;
    }

    public String getAccessoriesType() {
        return accessoriesType;
    }

    public void setAccessoriesType(String accessoriesType) {
        this.accessoriesType = accessoriesType;
    }

    public String getAcc() {
        return acc;
    }

    public void setAcc(String acc) {
        this.acc = acc;
    }

    public String getPinstallSite() {
        return pinstallSite;
    }

    public void setPinstallSite(String pinstallSite) {
        this.pinstallSite = pinstallSite;
    }

    public String getPanzhuangfangshi() {
        return panzhuangfangshi;
    }

    public void setPanzhuangfangshi(String panzhuangfangshi) {
        this.panzhuangfangshi = panzhuangfangshi;
    }

    public String getInstallSite() {
        return installSite;
    }

    public void setInstallSite(String installSite) {
        this.installSite = installSite;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getProduction() {
        return production;
    }

    public void setProduction(String production) {
        this.production = production;
    }

    public ArrayList<String> getImg() {
        return img;
    }

    public void setImg(ArrayList<String> img) {
        this.img = img;
    }

    // Newest image goes to the front of the list
    public void addImg(String addImg) {
        // Inserting at index 0 shifts every existing element; e.g. addImg("a") then addImg("b")
        // gives [b, a].
        installImgs.add(0, addImg);
    }

    public ArrayList<String> getInstallImgs() {
        // Returns the internal list itself, so edits made by the caller change this object's
        // images.
        return installImgs;
    }

    // Appends to the existing list instead of replacing it
    public void setInstallImgs(ArrayList<String> installImgs) {
        // A null argument makes addAll throw NullPointerException. Calling it twice with the same
        // list doubles the entries, e.g. [x] then [x] gives [x, x]. After addImg("a"),
        // setInstallImgs([b, c]) leaves [a, b, c].
        this.installImgs.addAll(installImgs);
    }


}
