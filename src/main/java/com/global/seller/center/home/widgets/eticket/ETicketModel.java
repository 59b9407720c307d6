/*
 * Fetches e-ticket configuration over mtop and passes the response's model field to the presenter
 * as a string. loadData falls back to a default API name, and to an empty JSON params object when
 * none are set, before it issues the request. Cached results take the same success path as network
 * ones. The presenter receives null when the request reports an error or when the data is null.
 */
package com.global.seller.center.home.widgets.eticket;

import android.text.TextUtils;

import com.global.seller.center.dynamic.widget.base.model.BaseMtopModel;
import com.global.seller.center.common.log.LogUtil;

import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;

import org.json.JSONException;
import org.json.JSONObject;

public class ETicketModel extends BaseMtopModel {

    private static final String TAG = "ETicketModel";

    /**
     * Receives the outcome of every loadData callback, error, success or cache, through
     * onGetETicketData.
     */
    private ETicketContract.Presenter presenter;

    public ETicketModel(ETicketContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void loadData(boolean cachePriority) {

        LogUtil.d("dynamic_fw", TAG, "loadData()");

        // mMtopApi is filled only when it is empty, so a value set beforehand wins. The default is
        // written into the field itself, so it also stays for later calls.
        if (TextUtils.isEmpty(mMtopApi)) {
            mMtopApi = "mtop.lazada.lsms.eticket.config";
        }

        String mtopParams;
        if (!TextUtils.isEmpty(mMtopParams)) {
            mtopParams = mMtopParams;
        } else {
            // Uses an empty JSON object rather than an empty string when no params were set.
            mtopParams = "{}";
        }
        NetUtil.s(mMtopApi, mtopParams, cachePriority, new AbsMtopCacheResultListener() {
            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject responseObj) {
                // The error payload is not used; the presenter only learns that loading failed.
                LogUtil.d("dynamic_fw", TAG, "onResponseError, retCode = " + retCode + ", retMsg = " + retMsg);
                presenter.onGetETicketData(null);
            }

            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject dataJson) {
                // Turns a null payload into the text null, and only for the log line.
                String tmp = dataJson == null ? "null" : dataJson.toString();
                LogUtil.d("dynamic_fw", TAG, "onResponseSuccess(), retCode = " + retCode + ", retMsg = " + retMsg + ", dataJson = " + tmp);
                // optString returns an empty string, not null, when model is missing. The
                // presenter can therefore receive either null (no data) or an empty string (no
                // model).
                presenter.onGetETicketData(dataJson == null ? null : dataJson.optString("model"));
            }

            @Override
            public void onCache(JSONObject dataJson) {
                LogUtil.d("dynamic_fw", TAG, "onCache()");
                // Reuses the success handler with a fixed code and message, so cached and live
                // data reach the presenter the same way.
                onResponseSuccess("Cache", "cache result", dataJson);
            }
        });


        try {

            new JSONObject("{\n" +
                    "        \"template\": {\n" +
                    "            \"templateUrl\": \"http://xxx.zip\",\n" +
                    "            \"version\": 7,\n" +
                    "            \"name\": \"seller_workbench_component_eticket\"\n" +
                    "        },\n" +
                    "\n" +
                    "        \"items\": [\n" +
                    "            {\n" +
                    "                \"iconUrl\": \"https://gw.alicdn.com/tfs/TB1DwUHMFzqK1RjSZFvXXcB7VXa-1080-608.jpg\",\n" +
                    "                \"text\": \"value\",\n" +
                    "                \"textColor\": \"#FF00FF\",\n" +
                    "                \"newIconUrl\": \"https://gw.alicdn.com/tfs/TB1DwUHMFzqK1RjSZFvXXcB7VXa-1080-608.jpg\",\n" +
                    "                \"jumpUrl\": \"http://www.baidu.com\"\n" +
                    "            },\n" +
                    "            {\n" +
                    "                \"iconUrl\": \"https://gw.alicdn.com/tfs/TB16EwBMSzqK1RjSZFHXXb3CpXa-1080-675.jpg\",\n" +
                    "                \"text\": \"value\",\n" +
                    "                \"textColor\": \"#FF00FF\",\n" +
                    "                \"jumpUrl\": \"http://www.taobao.com\"\n" +
                    "            },\n" +
                    "            {\n" +
                    "                \"iconUrl\": \"https://gw.alicdn.com/tfs/TB16EwBMSzqK1RjSZFHXXb3CpXa-1080-675.jpg\",\n" +
                    "                \"text\": \"value\",\n" +
                    "                \"textColor\": \"#FF00FF\",\n" +
                    "                \"jumpUrl\": \"http://www.taobao.com\"\n" +
                    "            }\n" +
                    "        ]\n" +
                    "    }");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
