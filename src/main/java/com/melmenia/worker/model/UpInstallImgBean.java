/*
 * Holds a special-install id together with a list of image strings. The constructor and setters
 * keep the list reference exactly as given, and the getter returns that same list.
 */
package com.melmenia.worker.model;

import java.util.ArrayList;

/**
 * 上传特殊安装图片的Bean类
 */

public class UpInstallImgBean {
    private int specialId;
    private ArrayList<String> imgs;

    public UpInstallImgBean(int specialId, ArrayList<String> imgs) {
        this.specialId = specialId;
        this.imgs = imgs;
    }

    public int getSpecialId() {
        return specialId;
    }

    public void setSpecialId(int specialId) {
        this.specialId = specialId;
    }

    public ArrayList<String> getImgs() {
        return imgs;
    }

    public void setImgs(ArrayList<String> imgs) {
        this.imgs = imgs;
    }
}
