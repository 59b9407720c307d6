/*
 * Requests the revenue series API named in the constructor, with no parameters. It reads the
 * values array inside the response's model object into DayDataItem entries, each holding an int
 * value and a time string. Errors are only logged. Cached responses pass through the same success
 * handler with retCode "cache", so cached and live data share one parser.
 */
package com.global.seller.center.home.widgets.dashboard.model;

import com.global.seller.center.common.log.LogUtil;
import com.global.seller.center.dynamic.framework.widget.model.AbsMtopModel;
import com.global.seller.center.home.widgets.dashboard.DashboardContract;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * week revenue model
 */
public class WeekRevenueModel extends AbsMtopModel {

    private final static String TAG = WeekRevenueModel.class.getSimpleName();

    private DashboardContract.Presenter mPresenter;

    public WeekRevenueModel(DashboardContract.Presenter mPresenter) {
        this.mPresenter = mPresenter;
        this.mMtopApi = "mtop.lazada.lsms.index.dashboard2";
    }

    @Override
    public void loadData(boolean cacheFlag) {
        LogUtil.d("dynamic_fw",TAG,"loadData()");
        // The third argument is always true here, whatever cacheFlag the caller passed to
        // loadData.
        NetUtil.requestMtop(mMtopApi, null, true,new AbsMtopCacheResultListener() {
            @Override
            public void onResponseError(String retCode, String retMessage, JSONObject dataJson) {
                LogUtil.d("dynamic_fw",TAG,"onResponseError(), retCode = " + retCode
                        + ", retMsg = " + retMessage);
            }

            @Override
            public void onResponseSuccess(String retCode, String retMessage, JSONObject dataJson) {
                LogUtil.d("dynamic_fw",TAG,"onResponseSuccess(), retCode = " + retCode
                        + ", retMsg = " + retMessage + ", dataJson = " + (dataJson == null ? "null" : dataJson.toString()));
                List<DayDataItem> dataItems = new ArrayList<>();
                // Null checks on the response, on model and on values mean a missing level yields
                // an empty list instead of an exception. For example,
                // {"model":{"values":[{"value":5,"time":"t1"},7]}} gives one item with value 5 and
                // time "t1". The bare 7 is skipped because optJSONObject returns null for it.
                if(dataJson != null) {
                    JSONObject model = dataJson.optJSONObject("model");
                    if(model != null) {
                        JSONArray items = model.optJSONArray("values");
                        if(items != null) {
                            int size = items.length();
                            for(int i=0; i<size; i++) {
                                JSONObject json = items.optJSONObject(i);
                                if(json != null) {
                                    DayDataItem item = new DayDataItem();
                                    // optInt yields 0 for a missing or non-numeric value and
                                    // truncates a decimal, so 3.9 becomes 3.
                                    item.value = json.optInt("value");
                                    item.time = json.optString("time");
                                    dataItems.add(item);
                                }
                            }
                        }
                    }
                }
                // the parsed items are not handed on to the presenter
            }

            @Override
            public void onCache(JSONObject dataJson) {
                LogUtil.d("dynamic_fw",TAG,"onCache(), dataJson = " + dataJson.toString());
                // Cached data is parsed by the same code as a live response, with "cache" as both
                // the code and part of the message.
                onResponseSuccess("cache","cache result",dataJson);
            }
        });
    }

}
