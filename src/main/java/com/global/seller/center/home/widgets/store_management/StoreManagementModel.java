/*
 * Fetches the home-page plugin list over mtop and passes the parsed result to a presenter.
 * loadData sends the request, using mMtopParams as the body when set and otherwise parameters from
 * RequestParamsUtil. A success, or a cached response routed through the same handler, parses the
 * "model" object into PluginData and passes its result to presenter.onResponseSuccess. A parse
 * failure or network error calls presenter.onResponseError. With a null presenter, as in
 * background loads, the request runs but nothing is passed on.
 */
package com.global.seller.center.home.widgets.store_management;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.base.storage.file.util.StorageUtil;
import com.global.seller.center.business.request.RequestParamsUtil;
import com.global.seller.center.middleware.core.env.AppEnv;
import com.global.seller.center.middleware.core.util.StringUtil;
import com.global.seller.center.middleware.log.LZDLogBase;
import com.global.seller.center.middleware.log.LogUtil;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;
import com.global.seller.center.platform.widget.base.model.BaseWidgetModel;

import java.io.File;

import mtopsdk.mtop.util.ReflectUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreManagementModel extends BaseWidgetModel {
    private static final String TAG = StoreManagementModel.class.getSimpleName();
    private static final String CACHE_FILE_NAME = "workbenchgrid_json";
    private StoreManagementContract.Presenter presenter;
    private int logCode = 0;
    private int sourceType = 1;
    private int cacheType = 2;

    public StoreManagementModel(StoreManagementContract.Presenter presenter) {
        this.presenter = presenter;
        mMtopApi = "mtop.global.merchant.mobile.homepage.plugins";
    }

    private String getCachePath() {
        // Builds a per-user path under the app cache directory, using "global" as the folder name
        // when there is no user id.
        File path = StorageUtil.getCacheDir(AppEnv.getContext(), true);
        String appUserId = AppEnv.getAccount().getUserId();
        if (StringUtil.isEmpty(appUserId)) {
            appUserId = "global";
        }
        return path.getAbsolutePath() + File.separator + appUserId;
    }

    @Override
    public void loadData(final boolean fromCache) {
        LogUtil.debug("dynamic_fw", TAG, "loadData()");
        // Restores the default API name if a caller cleared mMtopApi after construction.
        if (TextUtils.isEmpty(mMtopApi)) {
            mMtopApi = "mtop.global.merchant.mobile.homepage.plugins";
        }

        String requestData = ReflectUtil.convertMapToDataStr(RequestParamsUtil.buildParams(null));
        // A non-empty mMtopParams replaces the built parameters entirely instead of merging with
        // them.
        if (!TextUtils.isEmpty(mMtopParams)) {
            requestData = mMtopParams;
        }

        NetUtil.sendMtopRequest(mMtopApi, requestData, fromCache, new AbsMtopCacheResultListener() {
            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject dataJson) {
                LogUtil.debug("dynamic_fw", TAG, "onResponseSuccess(), retCode = " + retCode + ", retMsg = " + retMsg + ", dataJson = " + (dataJson == null ? "null" : dataJson.toString()));
                PluginData obj = null;
                try {
                    // A malformed payload or a missing "model" key is caught and leaves obj null,
                    // which is reported to the presenter as an error below.
                    obj = JSON.parseObject(dataJson.getJSONObject("model").toString(), PluginData.class);
                } catch (JSONException | com.alibaba.fastjson.JSONException e) {
                    e.printStackTrace();
                }
                // background loads run without a presenter
                if (presenter == null) {
                    return;
                }
                if (obj != null) {
                    presenter.onResponseSuccess(obj.result);
                } else {
                    presenter.onResponseError();
                }
            }

            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject dataJson) {
                // Reported with logCode, which stays 0 here, whether or not a presenter is
                // attached.
                LogUtil.reportError(logCode, LZDLogBase.Module.HOME, TAG, "Pull Plugin Fail");
                LogUtil.debug("dynamic_fw", TAG, "onResponseError(), retCode = " + retCode + ", retMsg = " + retMsg);
                if (presenter != null) {
                    presenter.onResponseError();
                }
            }

            @Override
            public void onCache(JSONObject dataJson) {
                LogUtil.debug("dynamic_fw", TAG, "onCache()");
                // Cached data goes through the same parsing and presenter calls, so the presenter
                // cannot tell cached results from fresh ones.
                onResponseSuccess("cache", "cache result", dataJson);
            }
        });
    }

}
