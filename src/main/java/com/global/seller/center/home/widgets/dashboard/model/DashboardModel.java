/*
 * Fetches the dashboard API and passes the parsed DashboardEntity, or null on error, to the
 * presenter through onGetDashboardData. Request parameters come from MtopParamHelper and are
 * serialized to a data string unless the inherited mMtopParams supplies one. Cache hits go through
 * the same success handler, so the presenter receives cached and live results the same way.
 */
package com.global.seller.center.home.widgets.dashboard.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.common.log.LogUtil;
import com.global.seller.center.dynamic.framework.widget.model.AbsMtopModel;
import com.global.seller.center.home.widgets.dashboard.DashboardContract;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;
import com.global.seller.center.request.params.MtopParamHelper;

import java.util.Map;

import mtopsdk.mtop.util.ReflectUtil;

import org.json.JSONObject;

/**
 * dashboard model
 */
public class DashboardModel extends AbsMtopModel {

    private final static String TAG = DashboardModel.class.getSimpleName();

    private DashboardContract.Presenter mPresenter;

    public DashboardModel(DashboardContract.Presenter mPresenter) {
        this.mPresenter = mPresenter;
        this.mMtopApi = "mtop.global.merchant.mobile.homepage.dashboard";
    }

    @Override
    public void loadData(boolean cacheFlag) {
        LogUtil.d("dynamic_fw",TAG,"loadData()");
        // Restores the default API name if the inherited field has been cleared since
        // construction.
        if(TextUtils.isEmpty(mMtopApi)) {
            mMtopApi = "mtop.global.merchant.mobile.homepage.dashboard";
        }
        Map<String, String> params = MtopParamHelper.buildParams(null);
        String paramStr = ReflectUtil.convertMapToDataStr(params);
        // A non-empty mMtopParams replaces the built parameters entirely; nothing is merged.
        if(!TextUtils.isEmpty(mMtopParams)) {
            paramStr = mMtopParams;
        }
        // Unlike the other models here, this one passes the caller's cacheFlag on to the request.
        NetUtil.requestMtopWithDataStr(mMtopApi, paramStr, cacheFlag,new AbsMtopCacheResultListener() {
            @Override
            public void onResponseError(String retCode, String retMessage, JSONObject dataJson) {
                LogUtil.d("dynamic_fw",TAG,"onResponseError(), retCode = " + retCode
                        + ", retMsg = " + retMessage);
                // Errors reach the presenter as a null entity, so onGetDashboardData must accept
                // null.
                mPresenter.onGetDashboardData(null);
            }

            @Override
            public void onResponseSuccess(String retCode, String retMessage, JSONObject dataJson) {
                LogUtil.d("dynamic_fw",TAG,"onResponseSuccess(), retCode = " + retCode
                        + ", retMsg = " + retMessage + ", dataJson = " + (dataJson == null ? "null" : dataJson.toString()));
                // The "model" field is read as a string and parsed by fastjson into
                // DashboardEntity. A null dataJson also gives the presenter null.
                DashboardEntity entity = dataJson == null ? null : JSON.parseObject(dataJson.optString("model"), DashboardEntity.class);
                mPresenter.onGetDashboardData(entity);
            }

            @Override
            public void onCache(JSONObject dataJson) {
                LogUtil.d("dynamic_fw",TAG,"onCache()");
                onResponseSuccess("cache","cache result",dataJson);
            }
        });
    }

}
