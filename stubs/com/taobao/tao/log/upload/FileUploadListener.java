// Stand-in for the file log SDK's upload listener: how an upload of the log files ended.
package com.taobao.tao.log.upload;

public interface FileUploadListener {
    void onError(String errorType, String errorCode, String errorMsg);

    void onSucessed(String filePath, String url);
}
