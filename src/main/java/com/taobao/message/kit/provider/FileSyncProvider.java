package com.taobao.message.kit.provider;

import com.taobao.message.kit.provider.listener.FileDownloadListener;
import com.taobao.message.kit.provider.listener.FileUpdateListener;

/**
 * The app's file transfer for the message SDK: uploads a local file, downloads a remote one.
 */
public interface FileSyncProvider {

    void uploadFile(int type, String file, FileUpdateListener updateUrlListener);

    void downloadFile(String remotePath, String localPath, FileDownloadListener fileDownloadListener);
}
