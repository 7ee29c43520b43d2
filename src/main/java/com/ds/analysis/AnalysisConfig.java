/*
 * Holds the tracking settings. Because the constructor is private, an instance can only come from
 * the nested Builder. The Builder starts from defaults (cache 30, not real-time, upload every 5
 * seconds, a default channel and base URL), each setter returns the Builder for chaining, and
 * build copies its values into a new config.
 */
package com.ds.analysis;

/**
 * This class include all info for init AnalysisService
 */
public class AnalysisConfig {
    private int maxCacheCount;
    private boolean isRealTime;
    /**
     * Interval in seconds; AnalysisApiImpl passes it to Observable.interval with TimeUnit.SECONDS.
     */
    private int maxDurationUpload;
    private String channel;
    private String baseUrl;

    public static class Builder {
        private int maxCacheCount = 30;
        private boolean isRealTime = false;
        private int maxDurationUpload = 5;
        private String channel = "DFSX";
        private String baseUrl = "http://api.tracking.example/";

        public Builder maxCacheCount(int count) {
            maxCacheCount = count;
            return this;
        }

        public Builder isRealTime(boolean isRealTime) {
            this.isRealTime = isRealTime;
            return this;
        }

        public Builder maxDurationUpload(int duration) {
            maxDurationUpload = duration;
            return this;
        }

        public Builder channel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        /**
         * Each call returns a new instance, so the Builder can be changed and built again without
         * affecting configs already built.
         */
        public AnalysisConfig build() {
            AnalysisConfig config = new AnalysisConfig();
            config.maxCacheCount = this.maxCacheCount;
            config.isRealTime = this.isRealTime;
            config.maxDurationUpload = this.maxDurationUpload;
            config.channel = this.channel;
            config.baseUrl = this.baseUrl;
            return config;
        }
    }

    public int getMaxCacheCount() {
        return maxCacheCount;
    }

    public boolean isRealTime() {
        return isRealTime;
    }

    public int getMaxDurationUpload() {
        return maxDurationUpload;
    }

    public String getChannel() {
        return channel;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    private AnalysisConfig() {
    }
}
