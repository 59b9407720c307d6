package com.global.seller.center.foundation.plugin.dependency.download;

/**
 * Why a download of the blocking downloaders ({@code CommonSyncDownloader}) failed: 3 an empty url
 * or path, 4 no usable response, 5 the temporary file not set up or renamed, 6 an I/O failure.
 */
public class DownloadResult {
    public final int code;

    public DownloadResult(int code) {
        this.code = code;
    }
}
