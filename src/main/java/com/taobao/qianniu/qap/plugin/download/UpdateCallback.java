package com.taobao.qianniu.qap.plugin.download;

import java.io.File;

/**
 * Told how a plug-in package's download and unzip go: started, the file downloaded, the folder
 * unzipped, or either failing with a code and a reason.
 */
public interface UpdateCallback {
    void onDownloadStart();

    void onDownloadSuccess(File file);

    void onDownloadFail(String errorCode, String errorMsg);

    void onUnzipSuccess(File file);

    void onUnzipFail(String errorCode, String errorMsg);
}
