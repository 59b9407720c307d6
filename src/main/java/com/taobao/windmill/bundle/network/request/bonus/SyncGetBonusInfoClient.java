/*
 * Fetches a user's bonus task list synchronously through execute and maps the body's data object
 * onto a BonusInfo. Failure replies carry no data, and a missing or empty data object also yields
 * null.
 */
package com.taobao.windmill.bundle.network.request.bonus;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.bundle.network.SyncMtopRequestClient;

public class SyncGetBonusInfoClient extends SyncMtopRequestClient<SyncGetBonusInfoParam, BonusInfo> {

    private static final String TAG = "SyncGetBonusInfoClient";

    public SyncGetBonusInfoClient(SyncGetBonusInfoParam params) {
        super(params);
    }

    @Override
    public BonusInfo configSuccessResponse(String response) {
        if(TextUtils.isEmpty(response)){
            return null;
        }
        JSONObject responseJsonObject = JSON.parseObject(response);
        JSONObject data = responseJsonObject.getJSONObject("data");
        if(data!=null){
            if (!data.isEmpty()){
                BonusInfo bonusInfo = null;
                // A mapping error is logged and gives null instead of failing the whole response,
                // so execute can report success with null data.
                try {
                    bonusInfo = data.toJavaObject(BonusInfo.class);
                }catch (Exception e){
                    Log.e(TAG, "configSuccessResponse: ",e );
                }
                if(bonusInfo!=null){
                    // Keeps the data object's JSON text alongside the mapped fields.
                    bonusInfo.originData = data.toJSONString();
                }
                return bonusInfo;
            }
        }
        return null;
    }

    @Override
    public BonusInfo configFailureResponse(String response) {
        return null;
    }

    @Override
    public String getApiName() {
        return "mtop.taobao.miniapp.user.task.list";
    }

    @Override
    public String getApiVersion() {
        return "1.0";
    }
}
