package com.taobao.android.pissarro.album;

/**
 * Downloads texts by link; its listener is told each text or the failure.
 */
public interface TextDownloader {

    interface TextDownloadListener {
        void onFail(String msg);

        void onFinish(String url, String result);
    }
}
