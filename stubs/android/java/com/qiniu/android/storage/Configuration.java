// Stand-in for the Qiniu upload SDK's Configuration: upload settings. The timeouts and the zone
// are used; chunkSize and putThreshhold are kept, since this replacement always sends a file in
// one request.
package com.qiniu.android.storage;

/** Settings of an {@link UploadManager}. */
public final class Configuration {
    public final int chunkSize;
    public final int putThreshold;
    /** Seconds allowed to connect. */
    public final int connectTimeout;
    /** Seconds allowed for the answer. */
    public final int responseTimeout;
    public final Recorder recorder;
    public final Zone zone;

    private Configuration(Builder builder) {
        chunkSize = builder.chunkSize;
        putThreshold = builder.putThreshold;
        connectTimeout = builder.connectTimeout;
        responseTimeout = builder.responseTimeout;
        recorder = builder.recorder;
        zone = builder.zone;
    }

    /** Builds a {@link Configuration}. */
    public static class Builder {
        private int chunkSize = 256 * 1024;
        private int putThreshold = 512 * 1024;
        private int connectTimeout = 10;
        private int responseTimeout = 60;
        private Recorder recorder;
        private Zone zone = Zone.zone0;

        public Builder chunkSize(int size) {
            chunkSize = size;
            return this;
        }

        public Builder putThreshhold(int size) {
            putThreshold = size;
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
            this.recorder = recorder;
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
