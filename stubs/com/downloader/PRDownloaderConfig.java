/* Stand-in for PRDownloader's configuration (see PRDownloader): the connection's timeouts. */
package com.downloader;

public class PRDownloaderConfig {
    int readTimeout = 20_000;
    int connectTimeout = 20_000;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final PRDownloaderConfig config = new PRDownloaderConfig();

        public Builder setReadTimeout(int readTimeout) {
            config.readTimeout = readTimeout;
            return this;
        }

        public Builder setConnectTimeout(int connectTimeout) {
            config.connectTimeout = connectTimeout;
            return this;
        }

        /**
         * Each call returns the same object, so later setters still change it; the library builds
         * a new one.
         */
        public PRDownloaderConfig build() {
            return config;
        }
    }
}
