/*
 * Fetches the license list for an app key and hands the data object to
 * LicensesUtils.parseLicenseList to build a LicenseList. GetLicenseListParams sends the app key
 * with a fixed domain. Unlike the auth clients, it overrides neither configMtopRequest nor
 * configRemoteBusiness, so all request and business settings come from the superclass.
 */
package com.taobao.windmill.bundle.wopc.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.bundle.network.MtopRequestParams;
import com.taobao.windmill.bundle.network.SyncMtopRequestClient;
import com.taobao.windmill.bundle.wopc.model.LicenseList;
import com.taobao.windmill.bundle.wopc.utils.LicensesUtils;

import java.util.HashMap;

public class SyncGetLicenseList4WindmillClient
        extends SyncMtopRequestClient<SyncGetLicenseList4WindmillClient.GetLicenseListParams, LicenseList> {

    private static final String API = "mtop.taobao.miniapp.license.get";
    private static final String VERSION = "1.0";

    public SyncGetLicenseList4WindmillClient(GetLicenseListParams params) {
        super(params);
    }

    @Override
    public LicenseList configSuccessResponse(String responseData) {
        JSONObject json = JSON.parseObject(responseData);
        JSONObject dataObject = json.getJSONObject("data");
        // A missing or empty data object returns null before parsing, so parseLicenseList only
        // ever receives a non-empty object.
        if (dataObject == null || dataObject.isEmpty()) {
            return null;
        }
        return LicensesUtils.parseLicenseList(dataObject);
    }

    @Override
    public LicenseList configFailureResponse(String responseData) {
        // A failure reply also gives null, the same as the empty-data case.
        return null;
    }

    @Override
    public String getApiName() {
        return API;
    }

    @Override
    public String getApiVersion() {
        return VERSION;
    }

    public static class GetLicenseListParams extends MtopRequestParams {

        /**
         * Unlike the other parameter classes, this field is public, so it can be reassigned after
         * construction and before toMap reads it.
         */
        public String appkey;

        public GetLicenseListParams(String appkey) {
            this.appkey = appkey;
        }

        @Override
        public HashMap<String, String> toMap() {
            HashMap<String, String> map = new HashMap<>();
            map.put("appkey", appkey);
            map.put("domain", "snipcode.taobao.com");
            return map;
        }
    }
}
