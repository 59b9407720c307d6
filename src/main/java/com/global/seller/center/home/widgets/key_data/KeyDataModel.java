/*
 * Loads the list of key-data metrics for a home widget and passes it to the presenter. loadData
 * uses the API and parameters held in BaseModel's fields. The parameters default to a JSON object
 * naming the Android client. The response's "model" field is parsed as a JSON array of entities.
 * Cached results follow the success path, and errors give the presenter null.
 */
package com.global.seller.center.home.widgets.key_data;

import android.text.TextUtils;

import lib.seller.app.core.dynamic.framework.base.model.BaseModel;
import lib.seller.app.core.foundation.log.LogUtil;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;

import java.util.List;

import org.json.JSONObject;

public class KeyDataModel extends BaseModel {

    private final static String TAG = "KeyDataModel";
    private KeyDataContract.Presenter presenter;


    public KeyDataModel(KeyDataContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void loadData(boolean useCache) {
        LogUtil.d("dynamic_fw", TAG, "loadData(), useCache = " + useCache);
        String param = TextUtils.isEmpty(mMtopParams) ? "{\"clientSysName\":\"Android\"}" : mMtopParams;
        NetUtil.sendRequest(mMtopApi, param, useCache, new AbsMtopCacheResultListener() {
            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject dataJson) {
                LogUtil.d("dynamic_fw", TAG, "onResponseError, retCode = " + retCode + ", retMsg = " + retMsg);
                presenter.onGetData(null);
            }

            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject dataJson) {
                LogUtil.d("dynamic_fw", TAG, "onResponseSuccess, dataJson = " + (null == dataJson ? "null" : dataJson.toString()));
                // A null body, whether from the network or the cache, sends nothing to the
                // presenter.
                if (dataJson != null) {
                    // parseArray reads "model" as an array of entities. An empty array gives an
                    // empty list, and parse exceptions are not caught here.
                    List<KeyDataEntity> objects = JSON.parseArray(dataJson.optString("model"), KeyDataEntity.class);
                    presenter.onGetData(objects);
                }
            }

            @Override
            public void onCache(JSONObject jsonObject) {
                LogUtil.d("dynamic_fw", TAG, "onCache, dataJson = " + (null == jsonObject ? "null" : jsonObject.toString()));
                this.onResponseSuccess("onCache", "onCache", jsonObject);
            }
        });
    }
}
