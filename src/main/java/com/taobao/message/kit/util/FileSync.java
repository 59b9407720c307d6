/*
 * Forwards file uploads and downloads to the file sync provider held by ConfigManager. Results
 * come back only through the listener objects passed in.
 */
package com.taobao.message.kit.util;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.listener.FileDownloadListener;
import com.taobao.message.kit.provider.listener.FileUpdateListener;

/**
 * FileSync Kit
 */
public class FileSync {
    public static void uploadFile(String file, final FileUpdateListener updateUrlListener){
        // The overload without a type passes 0 as the upload type.
        uploadFile(0, file, updateUrlListener);
    }

    /**
     * 支持配置type参数
     */
    public static void uploadFile(int type, String file, final FileUpdateListener updateUrlListener){
        ConfigManager.getInstance().getFileSyncProvider().uploadFile(type, file, updateUrlListener);
    }

    /**
     * Remote and local paths are handed unchanged to the provider's downloadFile.
     */
    public static void download(String remotePath, String localPath, FileDownloadListener fileDownloadListener){
        ConfigManager.getInstance().getFileSyncProvider().downloadFile(remotePath,localPath,fileDownloadListener);
    }
}
