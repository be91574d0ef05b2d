package com.melmenia.worker.model;

import java.io.Serializable;

/**
 * One received push as the receiver keeps it: the raw extras JSON, the message text, the study
 * title, the push kind (msgType) and the order kind (type). Serializable so it can travel as the
 * "data" extra.
 */
public class JPushBean implements Serializable {

    private String extrasString;
    private String msgContent;
    private String msgTitle;
    private String msgType;
    private String type;

    public JPushBean() {
    }

    public String getExtrasString() {
        return extrasString;
    }

    public void setExtrasString(String extrasString) {
        this.extrasString = extrasString;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
