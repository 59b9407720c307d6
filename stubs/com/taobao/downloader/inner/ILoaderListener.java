/*
 * Stand-in for the maker's download SDK (not served): a download's listener.
 */
package com.taobao.downloader.inner;

public interface ILoaderListener {
    void onProgress(long receivedSize, long totalSize);

    void onStart();

    void onCompleted(boolean isCached, long cost);

    void onPaused(boolean mergeFile);

    void onCanceled();

    void onError(int errorCode, String msg);
}
