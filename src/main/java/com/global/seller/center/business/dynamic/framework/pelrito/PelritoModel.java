/*
 * Requests the configured remote API and passes the presenter the string under "model" in the
 * response data. The presenter gets null when no API is set, the call fails or the data is
 * missing. Cached responses go through the same success path, so the presenter handles one result
 * shape.
 */
package com.global.seller.center.business.dynamic.framework.pelrito;

import android.text.TextUtils;

import app.base.core.module.business.dynamic.framework.model.BaseMtopModel;
import app.base.core.module.infra.log.LogUtil;

import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;

import org.json.JSONObject;

public class PelritoModel extends BaseMtopModel {

    private static final String TAG = PelritoModel.class.getSimpleName();

    private PelritoContract.Presenter presenter;

    public PelritoModel(PelritoContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void loadData(boolean useCache) {
        LogUtil.d("dynamic_fw", TAG, "loadData()");
        // With no API configured it reports null at once without a request, so the presenter still
        // gets its callback.
        if (TextUtils.isEmpty(mMtopApi)) {
            presenter.onGetPelritoData(null);
            return;
        }

        // Null or empty params fall back to an empty JSON object.
        String params = !TextUtils.isEmpty(mMtopParams) ? mMtopParams : "{}";
        NetUtil.s(mMtopApi, params, useCache, new AbsMtopCacheResultListener() {
            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject dataJson) {
                LogUtil.d("dynamic_fw", TAG, "onResponseError, retCode = " + retCode + ", retMsg = " + retMsg);
                presenter.onGetPelritoData(null);
            }

            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject dataJson) {
                LogUtil.d("dynamic_fw", TAG,"onResponseSuccess(), retCode = " + retCode + ", retMsg = " + retMsg + ", dataJson = " + (dataJson == null ? "null" : dataJson.toString()));
                // optString returns an empty string, not null, when the data has no "model" key.
                presenter.onGetPelritoData(dataJson == null ? null : dataJson.optString("model"));
            }

            @Override
            public void onCache(JSONObject dataJson) {
                LogUtil.d("dynamic_fw", TAG,"onCache()");
                onResponseSuccess("Cache", "cache result", dataJson);
            }
        });
    }
}
