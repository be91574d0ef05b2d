package com.melmenia.worker.model;

import java.util.List;

/**
 * Message centre page reply of Global.MESSAGE_CENTRE: {status, message, data:[{addTime, title,
 * content}]}. Only status 0 carries a page.
 */
public class MessageCentreBean {

    private int status;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One message. addTime is epoch milliseconds.
     */
    public static class DataBean {

        private long addTime;
        private String title;
        private String content;

        public long getAddTime() {
            return addTime;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
