/*
 * Requests dashboard widget data over the network and turns the JSON reply into a
 * CommonDashboardBean for the presenter. loadData picks the API name, sends the current language
 * and user id, and registers a listener that parses the reply's "model" object into a title, date,
 * optional redirect and a list of grid items. Cached replies go through the same parsing path as
 * live ones. On an error the presenter receives null instead of a bean, so the presenter has to
 * treat null as the failure signal.
 */
package com.global.seller.center.home.ae_dashboard;

import android.text.TextUtils;

import lib.seller.core.base.framework.arch.block.model.BaseModel;
import lib.seller.core.base.util.locale.country.CountryConfig;

import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.home.widgets.dashboard.model.DataGroup;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommonDashboardModel extends BaseModel {
    private static String TAG = CommonDashboardModel.class.getSimpleName();
    /**
     * Default API name; loadData uses it only when the base-class mMtopApi override is empty or
     * null.
     */
    private String apiName ="mtop.ae.seller.lsms.index.order.widgets";
    private AEDashboardContract.Presenter presenter;

    public CommonDashboardModel(AEDashboardContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void loadData(boolean refresh) {

        String api = apiName;
        if(!TextUtils.isEmpty(mMtopApi))
        {
            api = mMtopApi;
        }
        // Sized for the two request parameters put below.
        Map<String, String> map = new HashMap<>(2);
        map.put("language",CountryConfig.getLanguage());
        map.put("userId", LoginModule.getInstance().getUserId());
        // The refresh flag is passed straight through to NetUtil.request, and the reply arrives at
        // one of the three listener callbacks.
        NetUtil.request(api, map,  refresh, new AbsMtopCacheResultListener() {
            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject dataJson) {
                // A bean is always built here, so even when dataJson or "model" is missing the
                // presenter gets a non-null but empty bean; only the error path delivers null.
                CommonDashboardBean pluginData = new CommonDashboardBean();
                List<DataGroup.DataItem> items = new ArrayList<>();
                if (dataJson != null) {

                    JSONObject model = dataJson.optJSONObject("model");
                    if (model != null) {
                        pluginData.setTitle(model.optString("title"));
                        pluginData.setDate(model.optString("date"));
                        JSONObject redirect = model.optJSONObject("redirect");
                        if (redirect != null){
                            CommonDashboardBean.MoreRedirect redirect_ = new CommonDashboardBean.MoreRedirect();
                            redirect_.setText(redirect.optString("text"));
                            redirect_.setUrl(redirect.optString("url"));
                            pluginData.setRedirect(redirect_);
                        }
                        // Items are set only when an "items" array exists; an existing but empty
                        // array yields an empty list, not a null one.
                        JSONArray itemsJson = model.optJSONArray("items");
                        if (itemsJson != null) {
                            int itemsLength = itemsJson.length();
                            for (int idx = 0; idx < itemsLength; idx++) {
                                // Entries that are not JSON objects are skipped, and optString
                                // fills absent keys with an empty string rather than null.
                                JSONObject itemJson = itemsJson.optJSONObject(idx);
                                if (itemJson != null) {
                                    DataGroup.DataItem item = new DataGroup.DataItem();
                                    item.name = itemJson.optString("name");
                                    item.text = itemJson.optString("text");
                                    item.value = itemJson.optString("value");
                                    item.url = itemJson.optString("url");
                                    items.add(item);
                                }
                            }
                            pluginData.setItems(items);
                        }
                    }
                }
                if (presenter != null) {
                    presenter.onGetDashboardData(pluginData);
                }
            }

            @Override
            public void onCache(JSONObject dataJson) {
                // Cached data is handled exactly like a live success, with fixed placeholder code
                // and message.
                onResponseSuccess("cache", "cache result", dataJson);
            }

            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject dataJson) {
                if (presenter != null) {
                    presenter.onGetDashboardData(null);
                }
            }
        });

    }
}
