/*
 * Asynchronously fetches service account info and gives the listener only the name string at
 * data.result.name in the body. A missing or empty level along that path yields null, and failure
 * replies always yield null.
 */
package com.taobao.windmill.bundle.network.request.favor;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.bundle.network.AsyncMtopRequestClient;
import com.taobao.windmill.bundle.network.MtopRequestListener;

public class GetServiceAccountInfoClient extends AsyncMtopRequestClient<GetServiceAccountInfoParam, String> {

    public GetServiceAccountInfoClient(GetServiceAccountInfoParam params, MtopRequestListener<String> requestListener) {
        super(params, requestListener);

    }

    @Override
    public String getApiName() {
        return API();
    }

    @Override
    public String configSuccessResponse(String response) {
        if(TextUtils.isEmpty(response)){
            return null;
        }
        JSONObject responseObject = JSON.parseObject(response);
        JSONObject resultObject = responseObject.getJSONObject("data");
        if (resultObject != null) {
            if (!resultObject.isEmpty()) {
                // The nested result object must be present and non-empty before its name is read.
                // A missing name gives null.
                JSONObject resultObject1 = resultObject.getJSONObject("result") ;
                if(resultObject1!=null && !resultObject1.isEmpty()){
                    return resultObject1.getString("name");
                }
            }
        }
        return null;
    }

    @Override
    public String configFailureResponse(String response) {
        return null;
    }

    @Override
    public String getApiVersion() {
        return "1.0";
    }

    /**
     * Static so the API name can be read without an instance.
     */
    public static String API(){
        return "mtop.taobao.miniapp.relative.notify.info.get";
    }
}
