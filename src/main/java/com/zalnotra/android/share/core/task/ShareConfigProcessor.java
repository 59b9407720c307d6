/*
 * Fetches the share panel configuration from the server with an mtop request keyed by the
 * request's activity id and biz code, passing itself as the remote listener. A successful reply is
 * converted into PanelConfigBean and kept for getShareConfigBean before the listener hears true.
 * An error, a null reply or a conversion failure reports false.
 */
package com.zalnotra.android.share.core.task;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.api.vo.PanelConfigBean;
import com.zalnotra.android.share.network.LazAbsRemoteListener;
import com.zalnotra.android.share.network.LazMtopClient;
import com.zalnotra.android.share.network.LazMtopRequest;
import com.zalnotra.android.share.server.ShareConfigRequest;
import com.zalnotra.android.share.utils.LLog;

import mtopsdk.mtop.domain.MtopResponse;

/**
 *
 * fetch share panel config from server
 */

public class ShareConfigProcessor extends LazAbsRemoteListener implements IPrepareProcessor<ShareRequest, Boolean> {

    public static final int SHARE_CONFIG_TASK_ID = 3;
    public OnProcessorListener processorListener;

    /**
     * Null until a reply converts successfully; a later failed fetch leaves the previous value in
     * place.
     */
    public PanelConfigBean shareConfigBean;

    public PanelConfigBean getShareConfigBean() {
        return shareConfigBean;
    }

    @Override
    public void onResultError(MtopResponse response, String mappingCode) {
        LLog.w("SHARE_CONFIG_INFO", "onResultError: " + response + " s: " + mappingCode);
        if (processorListener != null) {
            processorListener.onProcessResult(this, false);
        }
    }

    @Override
    public void onResultSuccess(JSONObject json) {
        LLog.w("SHARE_CONFIG_INFO", "onResultSuccess: " + json);
        if (json != null) {
            try {
                // toJavaObject maps the reply's fields onto PanelConfigBean by name; an exception
                // here falls through to the false result.
                shareConfigBean = json.toJavaObject(PanelConfigBean.class);
                if (processorListener != null) {
                    processorListener.onProcessResult(this, true);
                }
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (processorListener != null) {
            processorListener.onProcessResult(this, false);
        }
    }

    @Override
    public void process(final ShareRequest request, final OnProcessorListener listener) {
        this.processorListener = listener;

        LazMtopRequest mtopRequest = new ShareConfigRequest();
        JSONObject jo = new JSONObject();
        jo.put("activityId", request.getActivityId());
        jo.put("bizCode", request.getBizCode());
        mtopRequest.setRequestParams(jo);
        // Passing this makes onResultSuccess or onResultError the continuation of process; no
        // result is reported before the reply arrives.
        LazMtopClient client = new LazMtopClient(mtopRequest, this);
        client.startRequest();
    }

    @Override
    public int getTaskId() {
        return SHARE_CONFIG_TASK_ID;
    }

    @Override
    public boolean isBlock() {
        return false;
    }
}
