/*
 * Requests the revenue API named in the constructor, with no parameters. It reads the response's
 * model object into a TodayRevenueData, setting cycleCrc, increase and value. Errors are only
 * logged. Cached responses are fed through the success handler with retCode "cache", so they are
 * parsed the same way as live ones.
 */
package com.global.seller.center.home.widgets.dashboard.model;

import com.global.seller.center.common.log.LogUtil;
import com.global.seller.center.dynamic.framework.widget.model.AbsMtopModel;
import com.global.seller.center.home.widgets.dashboard.DashboardContract;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;

import org.json.JSONObject;

/**
 * today revenue model
 */
public class TodayRevenueModel extends AbsMtopModel {

    private final static String TAG = TodayRevenueModel.class.getSimpleName();

    private DashboardContract.Presenter mPresenter;

    public TodayRevenueModel(DashboardContract.Presenter mPresenter) {
        this.mPresenter = mPresenter;
        this.mMtopApi = "mtop.lazada.lsms.index.revenue";
    }

    @Override
    public void loadData(boolean cacheFlag) {
        LogUtil.d("dynamic_fw",TAG,"loadData()");
        // Parameters are null and the third argument is always false, whatever cacheFlag the
        // caller passed.
        NetUtil.requestMtop(mMtopApi, null, false,new AbsMtopCacheResultListener() {
            @Override
            public void onResponseError(String retCode, String retMessage, JSONObject dataJson) {
                LogUtil.d("dynamic_fw",TAG,"onResponseError(), retCode = " + retCode
                        + ", retMsg = " + retMessage);
            }

            @Override
            public void onResponseSuccess(String retCode, String retMessage, JSONObject dataJson) {
                LogUtil.d("dynamic_fw",TAG,"onResponseSuccess(), retCode = " + retCode
                        + ", retMsg = " + retMessage + ", dataJson = " + (dataJson == null ? "null" : dataJson.toString()));
                // The entity is created before any parsing. A null response or a missing model
                // object therefore still yields an entity, holding whatever values its
                // construction gives it.
                TodayRevenueData entity = new TodayRevenueData();
                if(dataJson != null) {
                    JSONObject json = dataJson.optJSONObject("model");
                    if(json != null) {
                        entity.cycleCrc = json.optString("cycleCrc");
                        // optBoolean returns false when the key is missing or cannot be read as a
                        // boolean, so an absent flag reads the same as false.
                        entity.increase = json.optBoolean("increase");
                        entity.value = json.optString("value");
                    }
                }
                // the parsed data is not handed on to the presenter
            }

            @Override
            public void onCache(JSONObject dataJson) {
                LogUtil.d("dynamic_fw",TAG,"onCache(), dataJson = " + dataJson.toString());
                onResponseSuccess("cache","cache result",dataJson);
            }
        });
    }

}
