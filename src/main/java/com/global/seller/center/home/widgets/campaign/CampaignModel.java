/*
 * Loads campaign widgets over MTOP for the presenter. loadData falls back to the default API name
 * and to "{}" as parameters when either is empty, sends the request with the reload flag, and
 * reports the outcome. On success the "result" field is parsed into CampaignEntity objects and
 * passed to onResponseSuccess; on error onResponseError is called with no data.
 */
package com.global.seller.center.home.widgets.campaign;

import android.text.TextUtils;

import shared.core.app.common.business.dynamic.framework.model.BaseWidgetModel;
import shared.core.app.common.utils.log.LogUtil;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;

import java.util.List;

import org.json.JSONObject;

public class CampaignModel extends BaseWidgetModel {

    private static final String TAG = "CampaignModel";

    private CampaignContract.Presenter presenter;

    public CampaignModel(CampaignContract.Presenter presenter) {
        this.presenter = presenter;
        this.mMtopApi = "mtop.lazada.lsms.index.widgets.get";
    }

    @Override
    public void loadData(boolean reload) {
        LogUtil.d("dynamic_fw", TAG, "loadData()");
        if (TextUtils.isEmpty(mMtopApi)) {
            this.mMtopApi = "mtop.lazada.lsms.index.widgets.get";
        }
        // An empty parameter string is replaced by an empty JSON object so the request never
        // carries empty parameters.
        String params = !TextUtils.isEmpty(mMtopParams) ? mMtopParams : "{}";
        NetUtil.requestMtop(mMtopApi, params, reload, new AbsMtopCacheResultListener() {
            @Override
            public void onResponseError(String errorCode, String errorMsg, JSONObject dataJson) {
                LogUtil.d("dynamic_fw", TAG, "onResponseError(), retCode = " + errorCode + ", retMsg = " + errorMsg);
                getPresenter(CampaignModel.this).onResponseError();
            }

            @Override
            public void onResponseSuccess(String successCode, String successMsg, JSONObject dataJson) {
                LogUtil.d("dynamic_fw", TAG, "onResponseSuccess(), retCode = " + successCode
                        + ", retMsg = " + successMsg + ", dataJson = " + (dataJson == null ? "null" : dataJson.toString()));
                // The "result" value is read as a string and parsed as a JSON array by fastjson;
                // with no dataJson, null text is parsed instead, and whatever parseArray returns
                // is passed on as is.
                List<CampaignEntity> campaigns = JSON.parseArray(dataJson == null ? null : dataJson.optString("result"),CampaignEntity.class);
                getPresenter(CampaignModel.this).onResponseSuccess(campaigns);
            }

            @Override
            public void onCache(JSONObject jsonObject) {
                LogUtil.d("dynamic_fw", TAG, "onCache()");
                // Cached data goes through the same parse-and-deliver path as a live response.
                onResponseSuccess("cache", "result from cache", jsonObject);
            }
        });
    }

    public static CampaignContract.Presenter getPresenter(CampaignModel model) {
        return model.presenter;
    }
}
