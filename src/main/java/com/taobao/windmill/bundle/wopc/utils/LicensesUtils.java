package com.taobao.windmill.bundle.wopc.utils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.bundle.wopc.common.ApiType;
import com.taobao.windmill.bundle.wopc.model.License;
import com.taobao.windmill.bundle.wopc.model.LicenseList;

/** Reads a mini app's license list: {"licenses": [{"type", "name", "needWua"}]}. */
public class LicensesUtils {
    public static LicenseList parseLicenseList(JSONObject json) {
        JSONArray array = json == null ? null : json.getJSONArray("licenses");
        if (array == null) {
            return null;
        }
        LicenseList list = new LicenseList();
        for (int i = 0; i < array.size(); i++) {
            list.addLicense(array.getJSONObject(i).toJavaObject(License.class));
        }
        return list;
    }

    public static String getApiType(ApiType type) {
        return type.name().toLowerCase();
    }
}
