/*
 * Requests the metrics API with the current language and user id, and turns each JSON object in
 * the returned model array into a DataGroup.DataItem. loadData opens a timing log keyed by
 * pullMetricCode. The error callback closes that log with a failure message and the success
 * callback closes it with a success message. Cached responses go through the same success path
 * with retCode "cache", so cached and live data are parsed identically.
 */
package com.global.seller.center.home.widgets.dashboard.model;

import com.global.seller.center.common.config.country.CountryConfig;
import com.global.seller.center.common.log.LogUtil;
import com.global.seller.center.dynamic.framework.widget.model.AbsMtopModel;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.home.widgets.dashboard.DashboardContract;
import com.global.seller.center.middleware.log.LZDLogBase;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * grid model
 */
public class DashboardGridModel extends AbsMtopModel {

    private final static String TAG = DashboardGridModel.class.getSimpleName();

    private DashboardContract.Presenter mPresenter;

    /**
     * Key shared by logStart in loadData and by the logEnd calls in both callbacks; nothing in
     * this class assigns it, so it stays 0.
     */
    private int pullMetricCode = 0;

    public DashboardGridModel(DashboardContract.Presenter mPresenter) {
        this.mPresenter = mPresenter;
        this.mMtopApi =  "mtop.lazada.lsms.index.metrics";
    }

    @Override
    public void loadData(boolean cacheFlag) {
        LogUtil.d("dynamic_fw",TAG,"loadData()");
        LogUtil.logStart(pullMetricCode,TAG);
        // The initial capacity of 2 matches the two parameters put below.
        Map<String, String> params = new HashMap<>(2);
        params.put("language", CountryConfig.getLanguage());
        params.put("userId", LoginModule.getInstance().getUserId());
        // The third argument is always true here, whatever cacheFlag the caller passed to
        // loadData.
        NetUtil.requestMtop(mMtopApi, params, true,new AbsMtopCacheResultListener() {
            @Override
            public void onResponseError(String retCode, String retMessage, JSONObject dataJson) {
                LogUtil.logEnd(pullMetricCode,LZDLogBase.Module.HOME,TAG,"Pull Metrics Fail");
                LogUtil.d("dynamic_fw",TAG,"onResponseError(), retCode = " + retCode
                        + ", retMsg = " + retMessage);
            }

            @Override
            public void onResponseSuccess(String retCode, String retMessage, JSONObject dataJson) {
                LogUtil.logEnd(pullMetricCode,LZDLogBase.Module.HOME,TAG,"Pull Metrics Success");
                LogUtil.d("dynamic_fw",TAG,"onResponseSuccess(), retCode = " + retCode
                        + ", retMsg = " + retMessage + ", dataJson = " + (dataJson == null ? "null" : dataJson.toString()));
                List<DataGroup.DataItem> dataItems = new ArrayList<>();
                // Each level is null-checked, so a null response or a missing "model" key yields
                // an empty list, and a non-object element is skipped rather than throwing. For
                // example, an array of three entries whose second entry is a number gives two
                // items. optString returns an empty string for any missing field.
                if(dataJson != null) {
                    JSONArray model = dataJson.optJSONArray("model");
                    if(model != null) {
                        int size = model.length();
                        for(int i=0; i<size; i++) {
                            JSONObject json = model.optJSONObject(i);
                            if(json != null) {
                                DataGroup.DataItem item = new DataGroup.DataItem();
                                item.name = json.optString("name");
                                item.text = json.optString("text");
                                item.value = json.optString("value");
                                item.url = json.optString("url");
                                dataItems.add(item);
                            }
                        }
                    }
                }
                // the parsed items are not handed on to the presenter
            }

            @Override
            public void onCache(JSONObject dataJson) {
                LogUtil.d("dynamic_fw",TAG,"onCache(), dataJson = " + dataJson.toString());
                // Replays the cached JSON through onResponseSuccess, which also closes the timing
                // log with the success message.
                onResponseSuccess("cache","cache result",dataJson);
            }
        });
    }

}
