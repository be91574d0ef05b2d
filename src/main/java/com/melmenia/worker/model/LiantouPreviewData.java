package com.melmenia.worker.model;

import java.io.Serializable;

/**
 * What the room form already knows about a valance (帘头): install location, rod length and width,
 * and the bracket kind. Handed to the valance size screen as the "liantouPreviewData" extra.
 */
public class LiantouPreviewData implements Serializable {

    private String installLocation;
    private String length;
    private String wide;
    private String pars;

    public LiantouPreviewData() {
    }

    public String getInstallLocation() {
        return installLocation;
    }

    public void setInstallLocation(String installLocation) {
        this.installLocation = installLocation;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public void setWide(String wide) {
        this.wide = wide;
    }

    public String getPars() {
        return pars;
    }

    public void setPars(String pars) {
        this.pars = pars;
    }
}
