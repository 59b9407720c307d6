/*
 * Fetches growth-center challenge data for a home widget and hands the parsed GrowthBean to the
 * presenter. loadData checks the API name and parameters held in fields from BaseModel, falling
 * back to a default API name and an empty JSON object when they are empty. It then sends one
 * request. The listener sends every outcome to presenter.onGetChallengeData. Cached data goes
 * through the success path, and errors or parse failures go through the error path, which passes
 * null.
 */
package com.global.seller.center.home.widgets.growthcenter;

import android.text.TextUtils;

import lib.seller.app.core.dynamic.framework.base.model.BaseModel;
import lib.seller.app.core.foundation.log.LogUtil;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.home.growthcenter.bean.GrowthBean;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;

import org.json.JSONObject;

public class GrowthCenterModel extends BaseModel {

    private final static String TAG = "GrowthCenterModel";

    private GrowthCenterContract.Presenter presenter;

    public GrowthCenterModel(GrowthCenterContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void loadData(boolean useCache) {
        LogUtil.d("dynamic_fw", TAG, "loadData()");
        // The fallback API name is written back into the field, so it stays in place for every
        // later load on this instance.
        if (TextUtils.isEmpty(mMtopApi)) {
            mMtopApi = "mtop.lazada.lsms.growthcenter.topchallenges.get";
        }
        String param = TextUtils.isEmpty(mMtopParams) ? "{}" : mMtopParams;
        NetUtil.sendRequest(mMtopApi, param, useCache, new AbsMtopCacheResultListener() {
            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject dataJson) {
                LogUtil.d("dynamic_fw", TAG, "onResponseError, retCode = " + retCode + ", retMsg = " + retMsg);
                presenter.onGetChallengeData(null);
            }

            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject dataJson) {
                LogUtil.d("dynamic_fw", TAG, "onResponseSuccess(), retCode = " + retCode + ", retMsg = " + retMsg + ", dataJson = " + (dataJson == null ? "null" : dataJson.toString()));
                GrowthBean growthBean;
                try {
                    // A null dataJson also throws here. Like any fastjson parse failure, it is
                    // caught and turned into an onResponseError call, so the presenter receives
                    // null and the callback does not crash.
                    growthBean = JSON.parseObject(dataJson.toString(), GrowthBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    onResponseError("exception", e.getMessage(), dataJson);
                    return;
                }
                presenter.onGetChallengeData(growthBean);
            }

            @Override
            public void onCache(JSONObject dataJson) {
                LogUtil.d("dynamic_fw", TAG, "onCache()");
                // Cached data takes the same parse-and-deliver path as a network success, with its
                // own retCode and message labels for the log.
                onResponseSuccess("cache", "result from cache", dataJson);
            }
        });
    }
}
