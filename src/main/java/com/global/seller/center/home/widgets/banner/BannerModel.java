/*
 * Fetches the banner list over MTOP and hands it to the presenter. loadData fills in the default
 * API name and an empty JSON object as parameters when none are set, then sends the request with
 * the reload flag. A live or cached response is turned into BannerEntity objects and delivered
 * through onGetBannerData, while an error delivers null. The presenter is held from construction
 * and read through the static getPresenter accessor inside the anonymous listener.
 */
package com.global.seller.center.home.widgets.banner;

import android.text.TextUtils;

import shared.core.app.common.business.dynamic.framework.model.BaseWidgetModel;
import shared.core.app.common.utils.log.LogUtil;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BannerModel extends BaseWidgetModel {

    private static final String TAG = "BannerModel";

    private BannerContract.Presenter presenter;

    public BannerModel(BannerContract.Presenter presenter) {
        this.presenter = presenter;
        this.mMtopApi = "mtop.lazada.lsms.campaign.banner.list";
    }

    @Override
    public void loadData(boolean reload) {
        LogUtil.d("dynamic_fw", TAG, "loadData()");
        // The constructor's default is restored here if mMtopApi has become empty, so a request
        // never goes out without an API name.
        if (TextUtils.isEmpty(mMtopApi)) {
            this.mMtopApi = "mtop.lazada.lsms.campaign.banner.list";
        }
        String params = !TextUtils.isEmpty(mMtopParams) ? mMtopParams : "{}";
        NetUtil.requestMtop(mMtopApi, params, reload, new AbsMtopCacheResultListener() {
            @Override
            public void onResponseError(String errorCode, String errorMsg, JSONObject dataJson) {
                LogUtil.d("dynamic_fw", TAG, "onResponseError(), retCode = " + errorCode + ", retMsg = " + errorMsg);
                // Errors report null, which lets the presenter tell a failed request apart from a
                // successful one with no banners, which arrives as an empty list.
                getPresenter(BannerModel.this).onGetBannerData(null);
            }

            @Override
            public void onResponseSuccess(String successCode, String successMsg, JSONObject dataJson) {
                LogUtil.d("dynamic_fw", TAG, "onResponseSuccess(), retCode = " + successCode
                        + ", retMsg = " + successMsg + ", dataJson = " + (dataJson == null ? "null" : dataJson.toString()));
                List<BannerEntity> data = parseData(dataJson);
                getPresenter(BannerModel.this).onGetBannerData(data);
            }

            @Override
            public void onCache(JSONObject jsonObject) {
                LogUtil.d("dynamic_fw", TAG, "onCache()");
                // A cached payload is routed through the success path, so it is parsed and
                // delivered exactly like a network result.
                onResponseSuccess("cache", "result from cache", jsonObject);
            }

            // Missing data or a missing model array yields an empty list; array entries that are
            // not JSON objects are skipped, so a model of [{...}, 5, {...}] gives two banners.
            // Each object is re-serialized and mapped onto BannerEntity by fastjson.
            private List<BannerEntity> parseData(JSONObject dataJson) {
                List<BannerEntity> banners = new ArrayList<>();

                if (dataJson != null) {
                    JSONArray dataArr = dataJson.optJSONArray("model");

                    if (dataArr != null) {
                        for (int i = 0, s = dataArr.length(); i < s; i++) {
                            JSONObject infoObj = dataArr.optJSONObject(i);
                            if (infoObj != null) {
                                banners.add(JSON.parseObject(infoObj.toString(), BannerEntity.class));
                            }
                        }
                    }
                }

                return banners;
            }
        });
    }

    public static BannerContract.Presenter getPresenter(BannerModel model) {
        return model.presenter;
    }
}
