package com.taobao.message.sync.network.uploadlog;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.network.IResultListener;

import java.util.List;

/**
 * Reports the sync ids that a pull brought to the server's log service, through the request
 * connection; the answer goes to the listener, if any.
 */
public class LogServiceUploadLogManager {

    public static void uploadSync(List<String> syncIds, IResultListener listener) {
        if (syncIds == null || syncIds.isEmpty() || ConfigManager.getInstance().getEnvParamsProvider() == null) {
            return;
        }
        String apiName = ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis().get("upload_log_service_api_key");
        if (TextUtils.isEmpty(apiName) || ConnectionAdapterManager.instance().getConnection(1) == null) {
            return;
        }
        LogServiceUploadLogRequest request = new LogServiceUploadLogRequest();
        request.setAPI_NAME(apiName);
        request.setLogList(JSON.toJSONString(syncIds));
        ConnectionAdapterManager.instance().getConnection(1).asyncRequest(request.toRequestMap(), listener != null ? listener : (code, result) -> { });
    }
}
