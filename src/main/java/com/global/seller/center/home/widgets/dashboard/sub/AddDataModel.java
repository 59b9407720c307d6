/*
 * Fetches a list of named groups of on/off items from one fixed MTOP API, turns the JSON reply
 * into DataGroup objects and hands them to the presenter given at construction. Cached and network
 * replies both go through the same parsing in onResponseSuccess, so the presenter can get
 * onDataLoaded more than once for a single loadData call. Errors go to onLoadFailed.
 */
package com.global.seller.center.home.widgets.dashboard.sub;

import com.global.seller.center.home.module.dashboard.presenter.AddDataPresenter;
import com.global.seller.center.middleware.log.LogUtil;

import com.global.seller.center.home.widgets.dashboard.model.DataGroup;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddDataModel implements IAddDataModel {
    private static final String TAG = "AddDataModel";
    /**
     * Receives every result. When it is null, each callback drops what it has.
     */
    private AddDataPresenter presenter;

    public AddDataModel(AddDataPresenter p) {
        this.presenter = p;
    }

    @Override
    public void setMtopApi(String api) {

    }

    @Override
    public void setMtopParams(String params) {

    }

    @Override
    public void loadData(boolean loadNetOnly) {
        LogUtil.d("dynamic_fw", TAG, "loadData()");
        // Every call asks for a cached result as well as a network one; the cached result is
        // ignored when loadNetOnly is set.
        NetUtil.request("mtop.lazada.lsms.metrics.getStatus", null, true, new AbsMtopCacheResultListener() {
            @Override
            public void onResponseError(String api, String errorCode, JSONObject errorInfo) {
                // The error code and error info are not passed on; the presenter learns only that
                // the load failed.
                if (presenter != null) {
                    presenter.onLoadFailed();
                }
            }

            @Override
            public void onResponseSuccess(String api, String requestType, JSONObject data) {
                // The reply has the shape
                // {"model":[{"name","text","array":[{"name","text","on"}]}]}. The opt getters turn
                // missing keys into empty strings or false, and null entries are skipped.
                List<DataGroup> result = new ArrayList<>();
                if (data != null) {
                    JSONArray jsonArray = data.optJSONArray("model");
                    if (jsonArray != null) {
                        int groupCount = jsonArray.length();
                        for (int i = 0; i < groupCount; i++) {
                            JSONObject groupJson = jsonArray.optJSONObject(i);
                            if (groupJson != null) {
                                JSONArray itemsJa = groupJson.optJSONArray("array");
                                DataGroup group = new DataGroup();
                                group.name = groupJson.optString("name");
                                group.text = groupJson.optString("text");
                                // A group is kept only when its "array" key holds a JSON array. An
                                // empty array still keeps the group, but a group without that key
                                // is left out of the result.
                                if (itemsJa != null) {
                                    int itemCount = itemsJa.length();
                                    for (int j = 0; j < itemCount; j++) {
                                        JSONObject itemJson = itemsJa.optJSONObject(j);
                                        if (itemJson != null) {
                                            DataGroup.DataItem item = new DataGroup.DataItem();
                                            item.name = itemJson.optString("name");
                                            item.text = itemJson.optString("text");
                                            item.on = itemJson.optBoolean("on");
                                            group.array.add(item);
                                        }
                                    }
                                    result.add(group);
                                }
                            }
                        }
                    }
                }


                // A null or malformed reply still reaches the presenter, as an empty list.
                if (presenter != null) {
                    presenter.onDataLoaded(result);
                }
            }

            @Override
            public void onCache(JSONObject cacheData) {
                if (loadNetOnly) {
                    return;
                }
                // The cache path reuses the network parser. The api and requestType strings are
                // placeholders that the parser never reads.
                onResponseSuccess("cache", "cache result", cacheData);
            }
        });
    }
}
