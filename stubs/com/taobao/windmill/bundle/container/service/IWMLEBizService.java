/* Stand-in for the mini-app runtime's e-business service interface (the maker's runtime, which no file holds): goods collected and shops followed, an address chosen, the item and chat pages. */
package com.taobao.windmill.bundle.container.service;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.module.base.Status;

import java.util.Map;

public interface IWMLEBizService {
    void checkGoodsCollectedStatus(Context context, Map<String, Object> param, IWMLEBizCallback callback);

    void checkShopFavoredStatus(Context context, Map<String, Object> param, IWMLEBizCallback callback);

    void collectGoods(Context context, Map<String, Object> param, IWMLEBizCallback callback);

    void favorShop(Context context, Map<String, Object> param, IWMLEBizCallback callback);

    void chooseAddress(Context context, Map<String, Object> param, IWMLEBizCallback callback);

    void hideSKU(Context context, Map<String, Object> param, IWMLEBizCallback callback);

    void openSKU(Context context, Map<String, Object> param, IWMLEBizCallback callback);

    void openChat(Map<String, Object> param, IWMLEBizCallback callback);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onDestroy();

    interface IWMLEBizCallback {
        void onSuccess(JSONObject result);

        void onFail(Status status, Object errorInfo);

        void onFail(String errorType, String errorMsg, JSONObject data);
    }
}
