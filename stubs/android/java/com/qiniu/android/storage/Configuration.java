// Stand-in for the Qiniu upload SDK's Configuration: upload settings. The timeouts and the zone
// are used; chunkSize, putThreshhold and recorder are not kept, since this replacement always
// sends a file in one request.
package com.qiniu.android.storage;

/** Settings of an {@link UploadManager}. */
public final class Configuration {
    /** Seconds allowed to connect. */
    public final int connectTimeout;
    /** Seconds allowed for the answer. */
    public final int responseTimeout;
    public final Zone zone;

    private Configuration(Builder builder) {
        connectTimeout = builder.connectTimeout;
        responseTimeout = builder.responseTimeout;
        zone = builder.zone;
    }

    /** Builds a {@link Configuration}. */
    public static class Builder {
        private int connectTimeout = 10;
        private int responseTimeout = 60;
        private Zone zone = Zone.zone0;

        public Builder chunkSize(int size) {
            return this;
        }

        public Builder putThreshhold(int size) {
            return this;
        }

        public Builder connectTimeout(int timeout) {
            connectTimeout = timeout;
            return this;
        }

        public Builder responseTimeout(int timeout) {
            responseTimeout = timeout;
            return this;
        }

        public Builder recorder(Recorder recorder) {
            return this;
        }

        public Builder zone(Zone zone) {
            this.zone = zone;
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
