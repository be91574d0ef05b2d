package com.melmenia.worker.utils.update;

/**
 * Reply of the version check: {"status":0,"data":{"version","url","description","update"}}.
 */
public class UpdateInfo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * versionCode of the latest release.
         */
        private int version;
        /**
         * Where the installer can be downloaded.
         */
        private String url;
        private String description;
        /**
         * 1 = the update is required, 0 = it may be skipped.
         */
        private int update;

        public int getVersion() {
            return version;
        }

        public String getUrl() {
            return url;
        }

        public String getDescription() {
            return description;
        }

        public int getUpdate() {
            return update;
        }
    }
}
