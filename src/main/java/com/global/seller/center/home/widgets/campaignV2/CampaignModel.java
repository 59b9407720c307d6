/*
 * Fetches the campaign widget list with an MTOP request and passes the parsed result to the
 * presenter. loadData fills in defaults for the inherited API name and params fields, then
 * NetUtil.requestWithCache answers through one listener. An error goes to
 * presenter.onResponseError, while both a fresh response and a cached hit end in
 * presenter.onResponseSuccess.
 */
package com.global.seller.center.home.widgets.campaignV2;

import android.text.TextUtils;

import lib.core.app.center.business.widget.home.model.BaseWidgetModel;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;

import java.util.List;

import org.json.JSONObject;

import lib.core.app.center.middleware.log.LogUtil;

public class CampaignModel extends BaseWidgetModel {
    private static final String logTag = "CampaignModel";

    private CampaignContract.Presenter presenter;

    public CampaignModel(CampaignContract.Presenter presenter) {
        this.presenter = presenter;
        // The API name is set here, and loadData sets it again if the inherited field is empty by
        // the time it runs.
        mMtopApi = "mtop.lazada.lsms.index.widgets.get";
    }

    @Override
    public void loadData(boolean isUseCache) {
        LogUtil.d("dynamic_fw", logTag, "loadData()");
        if (TextUtils.isEmpty(mMtopApi)) {
            mMtopApi = "mtop.lazada.lsms.index.widgets.get";
        }

        // With no params configured, the request body is an empty JSON object.
        String requestParams = "{}";
        if (!TextUtils.isEmpty(mMtopParams)) {
            requestParams = mMtopParams;
        }

        NetUtil.requestWithCache(mMtopApi, requestParams, isUseCache, new AbsMtopCacheResultListener() {
            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject dataJson) {
                LogUtil.d("dynamic_fw", logTag, "onResponseError(), retCode = " + retCode + ", retMsg = " + retMsg);
                presenter.onResponseError();
            }

            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject dataJson) {
                LogUtil.d("dynamic_fw", logTag, "onResponseSuccess(), retCode = " + retCode + ", retMsg = " + retMsg + ", dataJson = " + (dataJson == null ? "null" : dataJson.toString()));

                // Only the "model" field is read, as a JSON array of CampaignEntity; a null
                // dataJson passes a null list to the presenter instead of throwing.
                List<CampaignEntity> campaignEntity = dataJson == null ? null : JSON.parseArray(dataJson.optString("model"), CampaignEntity.class);
                presenter.onResponseSuccess(campaignEntity);
            }

            @Override
            public void onCache(JSONObject dataJson) {
                LogUtil.d("dynamic_fw", logTag, "onCache()");
                // Cached data takes the same parse path with placeholder codes, so the presenter
                // cannot tell cached results from fresh ones.
                onResponseSuccess("cache", "result from cache", dataJson);
            }
        });
    }
}
