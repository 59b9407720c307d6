/*
 * Fetches the homepage plugin list and delivers the parsed items to a callback. loadData logs,
 * then calls requestPlugins. Cached and live replies are both parsed on a background task: the
 * "model" object is converted with fastjson into PluginData, and a non-empty result list is posted
 * through AppRuntimeUtils.post to the constructor's callback. Parse failures post
 * onResponseFailure with empty strings to that same callback. Network errors go instead to the
 * base-class mLazadaCallback, with the server's code and message.
 */
package com.global.seller.center.home.ae_store_management;

import android.text.TextUtils;

import lib.seller.core.base.framework.arch.block.model.BaseModel;
import lib.seller.core.base.network.param.ParamBuilder;
import lib.seller.core.base.util.common.runtime.AppRuntimeUtils;
import lib.seller.core.base.util.common.tools.StringUtils2;
import lib.seller.core.base.util.log.LogUtil;
import lib.seller.core.base.util.thread.ThreadUtils;
import lib.storage.file.core.io.FileUtils;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.middleware.log.LZDLogBase;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;
import com.global.seller.center.middleware.net.mtop.OnLazadaMtopCallback;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkbenchModel extends BaseModel {

    private static final String TAG = "WorkbenchModel";
    private static final String WORKBENCH_CACHE_KEY = "workbenchgrid_json";

    /**
     * VIEW_TYPE_NORMAL's value 0 is what gets passed as the numeric code in the logging calls
     * below.
     */
    private int VIEW_TYPE_NORMAL = 0;
    private int VIEW_TYPE_LAST = 1;
    private int VIEW_TYPE_ADD = 2;

    private OnLazadaMtopCallback callback;
    private String pluginsApi = "mtop.global.merchant.mobile.homepage.plugins";



    public WorkbenchModel(OnLazadaMtopCallback callback) {
        this.callback = callback;
    }

    private String getCacheFile() {
        File dataDir = FileUtils.getDirectory(AppRuntimeUtils.getContext(), true);
        String userId = AppRuntimeUtils.getAccount().getUserId();
        if (StringUtils2.isEmpty(userId)) {
            userId = "global";
        }
        return dataDir.getAbsolutePath() + File.separator  + userId;

    }

    private void parsePluginData(JSONObject responseJson) {
        // A missing reply is reported as a failure rather than ignored.
        if (responseJson == null) {
            postFailure();
            return;
        }
        JSONObject modelJson = null;
        try {
            // getJSONObject throws when "model" is absent or not an object; the catch leaves
            // modelJson null, and the check below then reports a failure.
            modelJson = responseJson.getJSONObject("model");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (modelJson == null) {
            postFailure();
            return;
        }
        PluginData data;
        try {
            // The org.json object is serialized back to text so that fastjson can map it onto
            // PluginData.
            data = JSON.parseObject(modelJson.toString(), PluginData.class);
        } catch (com.alibaba.fastjson.JSONException e) {
            e.printStackTrace();
            postFailure();
            return;
        }
        // If the parsed data or its result list is null or empty, neither success nor failure is
        // posted, so the caller gets no callback at all.
        if (callback != null && data != null && data.result != null && !data.result.isEmpty()) {
            AppRuntimeUtils.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResponseSuccess(data.result);
                }
            });
        }
    }

    private void postFailure() {
        AppRuntimeUtils.post(new Runnable() {
            @Override
            public void run() {
                callback.onResponseFailure("", "");
            }
        });
    }

     public void requestPlugins(boolean isCache) {
        String api = pluginsApi;
        if(!TextUtils.isEmpty(mMtopApi))
        {
            api = mMtopApi;
        }
        // isCache is passed straight through to NetUtil.request; the listener below handles both
        // cached and live data.
        NetUtil.request(api, ParamBuilder.build(null), isCache,  new AbsMtopCacheResultListener() {
            @Override
            public void onCache(JSONObject dataJson) {
                // Cached data follows the same background parsing path as a live reply.
                onResponseSuccess("cache", "cache result", dataJson);
            }

            @Override
            public void onResponseSuccess(String retCode, String retMsg, final JSONObject dataJson) {
                //解析数据
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        parsePluginData(dataJson);
                    }
                }, "");
            }

            @Override
            public void onResponseError(final String retCode, final String retMsg, JSONObject dataJson) {
                LogUtil.logModuleWithCode(VIEW_TYPE_NORMAL, LZDLogBase.Module.HOME, TAG, "Pull Plugin Fail");
                LogUtil.e(LZDLogBase.Module.HOME, TAG, "Pull Plugin Fail retCode:" + retCode + " retMsg:" + retMsg);
                // Errors are reported to the base-class mLazadaCallback, not to the callback given
                // to the constructor, and only when that callback is set.
                if (mLazadaCallback != null) {
                    AppRuntimeUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            mLazadaCallback.onResponseFailure(retCode, retMsg);
                        }
                    });
                }
            }
        });

    }

    @Override
    public void loadData(boolean isCache) {
        LogUtil.logModule(LZDLogBase.Module.HOME, TAG, "Pull Plugin");
        LogUtil.logCode(VIEW_TYPE_NORMAL, TAG);

        requestPlugins(isCache);
    }
}
