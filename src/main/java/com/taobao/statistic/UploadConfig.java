package com.taobao.statistic;

/**
 * Where the background upload sends the records (and asks the server's time): set by the intent
 * that starts the upload service.
 */
public class UploadConfig {
    private static volatile String timestampUrl;
    private static volatile String uploadUrl;

    public static void setTimestampUrl(String url) {
        timestampUrl = url;
    }

    public static String getTimestampUrl() {
        return timestampUrl;
    }

    public static void setUploadUrl(String url) {
        uploadUrl = url;
    }

    public static String getUploadUrl() {
        return uploadUrl;
    }
}
