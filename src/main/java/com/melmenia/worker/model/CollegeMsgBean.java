package com.melmenia.worker.model;

import java.util.List;

/**
 * Study centre reply of Global.COLLEGE_MSG: {status, message, data:[{title, content, time}]}.
 */
public class CollegeMsgBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One study item. time is already formatted by the server and shown as it is.
     */
    public static class DataBean {

        private String title;
        private String content;
        private String time;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }
    }
}
