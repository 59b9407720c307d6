/*
 * Loads the tools model through the MTOP network layer and hands the parsed ToolsEntity to the
 * presenter. loadData sends mMtopApi with mMtopParams, or with a default body naming the Android
 * client when those params are empty. A cached response goes through the same parsing as a live
 * one, and the presenter receives null on error.
 */
package com.global.seller.center.home.tools;

import android.text.TextUtils;

import shared.lib.app.core.framework.log.LogUtil;
import shared.lib.app.core.module.base.mvp.model.BaseModel;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;

import org.json.JSONObject;

public class ToolsModel extends BaseModel {
    private static final String TAG = "ToolsModel";

    private ToolsContract.Presenter presenter;

    public ToolsModel(ToolsContract.Presenter mPresenter) {
        this.presenter = mPresenter;
    }

    @Override
    public void loadData(boolean useCache) {
        LogUtil.debug("dynamic_fw", TAG, "loadData(), useCache = " + useCache);
        String params = "{\"clientSysName\":\"Android\"}";
        // Inherited params, when set, replace the default body entirely.
        if (!TextUtils.isEmpty(mMtopParams)) {
            params = mMtopParams;
        }
        NetUtil.request(mMtopApi, params, useCache, new AbsMtopCacheResultListener() {
            @Override
            public void onCache(JSONObject data) {
                LogUtil.debug("dynamic_fw", TAG, "onCache, dataJson = " + (data != null ? data.toString() : "null"));
                // Cached data goes through onResponseSuccess, so the presenter can't tell a cached
                // result from a live one.
                onResponseSuccess("onCache", "onCache", data);
            }

            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject data) {
                LogUtil.debug("dynamic_fw", TAG, "onResponseSuccess, dataJson = " + (data != null ? data.toString() : "null"));
                // With a null body the presenter is not called. Otherwise the "model" field is
                // parsed into a ToolsEntity.
                if (data != null) {
                    ToolsEntity entity = JSON.parseObject(data.optString("model"), ToolsEntity.class);
                    presenter.onGetData(entity);
                }
            }

            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject data) {
                LogUtil.debug("dynamic_fw", TAG, "onResponseError, retCode = " + retCode + ", retMsg = " + retMsg);
                // Errors reach the presenter as a null entity, so onGetData must accept null.
                presenter.onGetData(null);
            }
        });
    }
}
