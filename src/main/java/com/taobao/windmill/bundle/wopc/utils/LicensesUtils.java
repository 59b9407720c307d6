/*
 * Turns the license-list JSON into a LicenseList, and maps an ApiType to its lower-case type name.
 */
package com.taobao.windmill.bundle.wopc.utils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.bundle.wopc.common.ApiType;
import com.taobao.windmill.bundle.wopc.model.License;
import com.taobao.windmill.bundle.wopc.model.LicenseList;
import com.taobao.windmill.bundle.wopc.model.Scope;

/**
 * Reads a mini app's license list: {"licenses": [{"type", "name", "needWua", "auth", "scopeName"}],
 * "scopes": [{"scopeName", "displayName", "authDesc", "local"}]}.
 */
public class LicensesUtils {
    public static LicenseList parseLicenseList(JSONObject json) {
        // A null json, or one without a "licenses" array, returns null rather than an empty list.
        JSONArray licenses = json == null ? null : json.getJSONArray("licenses");
        if (licenses == null) {
            return null;
        }
        LicenseList list = new LicenseList();
        for (int i = 0; i < licenses.size(); i++) {
            // Each element is bound field by field to a License; a second entry with the same type
            // and name replaces the first.
            list.addLicense(licenses.getJSONObject(i).toJavaObject(License.class));
        }
        // Scopes are optional: when "scopes" is missing, the null check in the loop condition
        // leaves the list with licenses only.
        JSONArray scopes = json.getJSONArray("scopes");
        for (int i = 0; scopes != null && i < scopes.size(); i++) {
            list.addScope(scopes.getJSONObject(i).toJavaObject(Scope.class));
        }
        return list;
    }

    /**
     * For example, ApiType.MTOP gives "mtop". toLowerCase here uses the default locale.
     */
    public static String getApiType(ApiType type) {
        return type.name().toLowerCase();
    }
}
