/*
 * Shared base for the asynchronous favorite add and remove requests. It fixes version 1.0 and
 * reads the outcome as a Boolean. request just starts the async call, so subclasses supply only
 * the API name and the request flags.
 */
package com.taobao.windmill.bundle.network.request.favor;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.bundle.network.AsyncMtopRequestClient;
import com.taobao.windmill.bundle.network.MtopRequestListener;

public abstract class AbsFavorClient extends AsyncMtopRequestClient<FavorOptParam, Boolean> {


    public AbsFavorClient(FavorOptParam params, MtopRequestListener<Boolean> requestListener) {
        super(params, requestListener);
    }

    @Override
    public String getApiVersion() {
        return "1.0";
    }

    public void request(){
        executeAysnc();
    }

    @Override
    public Boolean configSuccessResponse(String response) {
        if(TextUtils.isEmpty(response)){
            return null;
        }
        JSONObject responseObject = JSON.parseObject(response);
        JSONObject resultObject = responseObject.getJSONObject("data");
        if (resultObject != null) {
            if (!resultObject.isEmpty()) {
                // getBooleanValue returns false when result is absent. A non-empty data object
                // without result therefore reads as false, while a missing or empty data object
                // gives null.
                return resultObject.getBooleanValue("result");
            }
        }
        return null;
    }

    @Override
    public Boolean configFailureResponse(String response) {
        return null;
    }

}
