package com.taobao.statistic.module.data;

/** Told when an upload run ends, so that its resource may be uploaded again. */
public interface UploadListener {
    void releaseUploadLock();
}
