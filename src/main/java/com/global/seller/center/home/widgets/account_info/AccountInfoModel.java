/*
 * Fetches the account widget's data through an MTOP request and hands the parsed entity to the
 * presenter. loadData sends the configured API with its parameters and passes useCache through to
 * the cached-request helper. Success and cache responses both parse the "model" field of the
 * returned JSON into an AccountInfoEntity. Errors send null to the presenter instead.
 */
package com.global.seller.center.home.widgets.account_info;

import android.text.TextUtils;

import lib.common.base.core.dynamic.framework.widget.model.BaseWidgetModel;
import lib.common.base.core.foundation.log.LogUtil;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;

import org.json.JSONObject;

/**
 * 账号模型
 */
public class AccountInfoModel extends BaseWidgetModel {
    private static final String logTag = "AccountInfoModel";

    private AccountInfoContract.Presenter presenter;

    public AccountInfoModel(AccountInfoContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void loadData(boolean useCache) {
        LogUtil.debug("dynamic_fw", logTag, "loadData(), useCache = " + useCache);
        // Without a configured API name nothing is requested, and the presenter is never called.
        if (TextUtils.isEmpty(mMtopApi)) {
            return;
        }

        // Default parameter JSON, used only when no parameters are configured; configured
        // parameters replace it whole rather than being merged into it.
        String mtopParams = "{\"clientSysName\":\"Android\"}";
        if (!TextUtils.isEmpty(mMtopParams)) {
            mtopParams = mMtopParams;
        }

        NetUtil.requestMtopWithCache(mMtopApi, mtopParams, useCache, new AbsMtopCacheResultListener() {
            @Override
            public void onResponseError(String errorCode, String errorMessage, JSONObject dataJson) {
                LogUtil.debug("dynamic_fw", logTag, "onResponseError, retCode = "
                        + errorCode + ", retMsg = " + errorMessage);
                presenter.onGetData(null);
            }

            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject dataJson) {
                LogUtil.debug("dynamic_fw", logTag
                        , "onResponseSuccess, dataJson = " + (dataJson == null? "null": dataJson.toString()));
                // A null payload is only logged, so the presenter gets no callback at all, unlike
                // the error path.
                if (dataJson != null) {
                    AccountInfoEntity accountInfoEntity =
                            JSON.parseObject(dataJson.optString("model"), AccountInfoEntity.class);
                    presenter.onGetData(accountInfoEntity);
                }
            }

            @Override
            public void onCache(JSONObject dataJson) {
                LogUtil.debug("dynamic_fw", logTag
                        , "onCache, dataJson = " + (dataJson == null? "null": dataJson.toString()));
                // Cached payloads go through the same parsing as network ones, with "onCache" as
                // placeholder code and message.
                onResponseSuccess("onCache", "onCache", dataJson);
            }
        });
    }
}
