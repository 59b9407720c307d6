// Stand-in for the file log SDK's upload of the log files: there is no log server here, so each
// upload ends in the listener's onError.
package com.taobao.tao.log.upload;

import android.content.Context;

import java.util.Map;

public class LogFileUploadManager {
    public LogFileUploadManager(Context context) {
    }

    public void uploadWithFilePrefix(String bizType, String bizCode, Map<String, String> params,
                                     FileUploadListener listener) {
        if (listener != null) {
            listener.onError("NO_LOG_SERVER", "-1", "no log server to upload " + bizType + "/" + bizCode + " to");
        }
    }
}
