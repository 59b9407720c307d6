/* Stand-in for the maker's download SDK's listener (not served). */
package com.taobao.downloader.request;

public interface DownloadListener {
    void onDownloadError(String url, int errorCode, String errorMsg);

    void onDownloadFinish(String url, String filePath);

    void onFinish(boolean allSucceed);

    void onDownloadStateChange(String url, boolean isDownloading);

    void onNetworkLimit(int netType, Param param, NetworkLimitCallback callback);

    void onDownloadProgress(int progress);

    interface NetworkLimitCallback {
        void hasChangeParam(Param param);
    }
}
