/*
 * Fetches pages of SPU list items and hands each result to the presenter. requestData builds the
 * request from the base model's API name and parameter JSON, adds the filters stored by setFilter,
 * and on load-more also sends the attachInfo saved from the last response. Network and cached
 * results both go through onResponseSuccess, which parses the "widgets" array and the "tips" value
 * into entities. Errors and parse failures call the presenter with null items and a null tip,
 * passing the same loadMore flag.
 */
package com.alibaba.aliexpress.seller.widgets.spulist;

import shared.core.lib.base.framework.dynamic.widget.model.BaseMtopModel;
import app.shared.core.modules.framework.params.ParamBuilder;
import shared.core.lib.base.utils.log.LogUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.util.ReflectUtil;

public class SPUListModel extends BaseMtopModel {

    private static final String TAG = SPUListModel.class.getSimpleName();

    /**
     * Sent as leafCategoryId only when greater than zero, so 0 means no category filter.
     */
    private long categoryId;
    /**
     * Three states: 0 leaves the filter out, 1 sends hasStock true, and any other value sends
     * false.
     */
    private int hasStock;
    private int promo;

    /**
     * Overwritten by every success or cache response, first-page loads included, and sent only on
     * load-more requests.
     */
    private String attachInfo;

    private SPUListContract.Presenter presenter;

    public SPUListModel(SPUListContract.Presenter presenter) {
        this.presenter = presenter;
    }

    public void requestData(final boolean useCache, final boolean loadMore) {
        final Map<String, String> dataMap = new HashMap<>();

        // The stored parameter string is parsed anew on each call, so filters added here never
        // build up in mMtopParams.
        JSONObject paramsObj = JSON.parseObject(mMtopParams);
        if (categoryId > 0) {
            paramsObj.put("leafCategoryId", categoryId);
        }

        if (hasStock != 0) {
            paramsObj.put("hasStock", hasStock == 1);
        }

        // The filters go inside one "params" JSON string, not as top-level request keys.
        dataMap.put("params", paramsObj.toString());

        if (loadMore) {
            dataMap.put("attachInfo", attachInfo);
        }

        ParamBuilder.addCommonParams(dataMap);

        NetUtil.sendMtopRequest(mMtopApi, ReflectUtil.convertMapToDataStr(dataMap), useCache, new AbsMtopCacheResultListener() {
            @Override
            public void onResponseError(String retCode, String retMsg, org.json.JSONObject v) {
                LogUtil.debug("dynamic_fw", TAG, "onResponseError, retCode = " + retCode + ", retMsg = " + retMsg);
                presenter.onGetData(null, null, loadMore);
            }

            @Override
            public void onResponseSuccess(String retCode, String retMsg, org.json.JSONObject v) {
                LogUtil.debug("dynamic_fw", TAG, "onResponseSuccess(), retCode = " + retCode + ", retMsg = " + retMsg + ", dataJson = " + (v == null ? "null" : v.toString()));
                List<SPUItemEntity> dataItems;
                TipEntity tipEntity;
                try {
                    // This is set before the model is parsed, so attachInfo changes even when the
                    // parsing below then fails.
                    attachInfo = v.optString("attachInfo");

                    org.json.JSONObject modelObject = v.getJSONObject("model");
                    dataItems = JSON.parseArray(modelObject.getJSONArray("widgets").toString(), SPUItemEntity.class);
                    // "tips" is read as a string and parsed on its own into a TipEntity.
                    tipEntity = JSON.parseObject(modelObject.optString("tips"), TipEntity.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.debug("dynamic_fw", TAG, e.toString());
                    presenter.onGetData(null, null, loadMore);
                    return;
                }
                presenter.onGetData(dataItems, tipEntity, loadMore);
            }

            @Override
            public void onCache(org.json.JSONObject v) {
                LogUtil.debug("dynamic_fw", TAG, "onCache()");
                // A cached result takes the success path, so it is parsed the same way and also
                // replaces attachInfo.
                onResponseSuccess("cache", "result from cache", v);
            }
        });
    }

    public void setFilter(long categoryId, int hasStock, int promo) {
        this.categoryId = categoryId;
        this.hasStock = hasStock;
        this.promo = promo;
    }

    @Override
    public void loadData(boolean getFromCache) {
        LogUtil.debug("dynamic_fw", TAG, "loadData(), useCache = " + getFromCache);
        // Initial and refresh loads always ask for the first page, without attachInfo.
        requestData(getFromCache, false);
    }
}
