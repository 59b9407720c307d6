/* Stand-in for the mini-app runtime's e-business service interface (the maker's runtime, which no file holds): choosing an address. */
package com.taobao.windmill.bundle.container.service;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.module.base.Status;

import java.util.Map;

public interface IWMLEBizService {
    void chooseAddress(Context context, Map<String, Object> param, IWMLEBizCallback callback);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onDestroy();

    interface IWMLEBizCallback {
        void onSuccess(JSONObject result);

        void onFail(Status status, Object errorInfo);

        void onFail(String errorType, String errorMsg, JSONObject data);
    }
}
