/*
 * Reports completion of a bonus task asynchronously and gives the listener the body's data object
 * when it is present and non-empty, otherwise null. Failure replies always yield null data, so the
 * base class calls the listener's onFailure for them.
 */
package com.taobao.windmill.bundle.network.request.bonus;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.bundle.network.AsyncMtopRequestClient;
import com.taobao.windmill.bundle.network.MtopRequestListener;

public class AsyncFinishBonusTaskClient extends AsyncMtopRequestClient<AsyncFinishBonusTaskParam, JSONObject> {

    public AsyncFinishBonusTaskClient(AsyncFinishBonusTaskParam params, MtopRequestListener<JSONObject> listener) {
        super(params, listener);
    }

    @Override
    public JSONObject configSuccessResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        // Malformed JSON throws here; the base onSuccess catches it and reports failure.
        JSONObject responseObject = JSON.parseObject(response);
        JSONObject data = responseObject.getJSONObject("data");
        if (data != null) {
            if (!data.isEmpty()) {
                return data;
            }
        }
        return null;
    }

    @Override
    public JSONObject configFailureResponse(String response) {
        return null;
    }

    @Override
    public String getApiName() {
        return "mtop.taobao.miniapp.task.complete";
    }

    @Override
    public String getApiVersion() {
        return "1.0";
    }
}
