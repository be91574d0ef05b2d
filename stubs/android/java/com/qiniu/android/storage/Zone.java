// Stand-in for the Qiniu upload SDK's Zone (storage region). The cloud's regions can't be had
// here: every region uploads to the backend replacement, at the address in the system property
// "melmenia.server" (default http://localhost:8080/), read as config.Global reads it, plus
// "qiniu/upload".
package com.qiniu.android.storage;

/** A storage region and its upload address. */
public final class Zone {
    public static final Zone zone0 = new Zone();
    public static final Zone zone1 = new Zone();

    private Zone() {
    }

    /** The address files of this region are posted to. */
    public String upHost() {
        return System.getProperty("melmenia.server", "http://localhost:8080/").replaceFirst("/*$", "/") + "qiniu/upload";
    }
}
