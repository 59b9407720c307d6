/*
 * Reports the outcome of a share to the server. sendRequest builds a JSON body from the
 * ShareRequest, channel, status code and optional message, stores it as this request's parameters,
 * and starts it through a LazMtopClient. The result is only logged.
 */
package com.zalnotra.android.share.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.network.LazAbsRemoteListener;
import com.zalnotra.android.share.network.LazMtopClient;
import com.zalnotra.android.share.network.LazMtopRequest;
import com.zalnotra.android.share.utils.LLog;
import com.zalnotra.android.share.utils.StringUtil;

import mtopsdk.mtop.domain.MtopResponse;

public class ShareReportRequest extends LazMtopRequest {

    public static final String API_NAME = "mtop.lazada.share.info.report";

    public static final String API_VERSION = "1.0";

    public ShareReportRequest() {
        super(API_NAME, API_VERSION);
    }

    /**
     * request and its share info are dereferenced directly, so neither may be null; shareChannel
     * and desc may be null.
     */
    public void sendRequest(ShareRequest request, ShareRequest.SHARE_PLATFORM shareChannel,
                                   int code, String desc) {
        JSONObject object = new JSONObject();
        object.put("shareId", request.getShareInfo().getShareId());
        object.put("status", code);
        // A null channel leaves out platformId entirely rather than sending a null value.
        if (shareChannel != null) {
            object.put("platformId", shareChannel.getValue());
        }
        object.put("bizCode", request.getBizCode());
        JSONObject params = new JSONObject();
        // An empty or null desc leaves params empty, so extraParams is sent as the string "{}".
        if (!StringUtil.isEmpty(desc)) {
            params.put("errorMsg", desc);
        }
        // extraParams goes out as a serialized JSON string nested inside the body, not as a nested
        // object.
        object.put("extraParams", params.toJSONString());
        setRequestParams(object);
        // Both callbacks only write a debug log, so a failed report does not reach the caller.
        LazMtopClient mtopClient = new LazMtopClient(this, new LazAbsRemoteListener() {
            @Override
            public void onResultSuccess(JSONObject data) {
                LLog.d("SHARE_REPORT", "report success: " + JSON.toJSONString(data));
            }

            @Override
            public void onResultError(MtopResponse mtopResponse, String message) {
                LLog.d("SHARE_REPORT", "report failed: " + JSON.toJSONString(mtopResponse) + " message: " + message);
            }
        });
        mtopClient.startRequest();
    }

}
