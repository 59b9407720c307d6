/*
 * Receives the auto-reply configuration result, from cache or network, and turns its model array
 * into a map from event code to a small map holding isSwitchOn and value strings. Cached results
 * are routed through onResponseSuccess with fixed labels, so both sources share one parsing path.
 * Each callback first hands its body to the surgeon hook when that hook supports it.
 */
package com.bralelix.android.seller.message.messagebiz.component.autoreply;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadAutoReplyConfigListener extends AbsMtopCacheResultListener {
  private static transient ISurgeon $surgeonFlag;
  AutoReplyHelper helper;

  public LoadAutoReplyConfigListener(AutoReplyHelper outer) {}
  
  @Override
  public void onCache(JSONObject paramJSONObject) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1913491902")) {
      surgeon.surgeon$dispatch("-1913491902", new Object[] { this, paramJSONObject });
    } else {
      onResponseSuccess("cache", "cache result", paramJSONObject);
    } 
  }
  
  @Override
  public void onResponseError(String paramString1, String paramString2, JSONObject paramJSONObject) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1050367475")) {
      surgeon.surgeon$dispatch("1050367475", new Object[] { this, paramString1, paramString2, paramJSONObject });
    }
  }
  
  @Override
  public void onResponseSuccess(String paramString1, String paramString2, JSONObject paramJSONObject) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "440062958")) {
      surgeon.surgeon$dispatch("440062958", new Object[] { this, paramString1, paramString2, paramJSONObject });
    } else if (paramJSONObject != null) {
      HashMap hashMap = new HashMap();
      JSONArray jSONArray = paramJSONObject.optJSONArray("model");
      if (jSONArray != null) {
        int i = jSONArray.length();
        for (int j = 0; j < i; j++) {
          // optJSONObject returns null for entries that are not objects, and those entries are
          // skipped.
          JSONObject item = jSONArray.optJSONObject(j);
          if (item != null) {
            String eventCode = item.optString("eventCode");
            // Entries without an eventCode cannot be keyed and are dropped; a later entry with the
            // same code replaces the earlier one.
            if (!TextUtils.isEmpty(eventCode)) {
              HashMap eventConfig = new HashMap();
              // optString yields an empty string for a missing field, so an entry without switchOn
              // stores "" rather than null.
              eventConfig.put("isSwitchOn", item.optString("switchOn"));
              eventConfig.put("value", item.optString("value"));
              hashMap.put(eventCode, eventConfig);
            } 
          } 
        } 
        AutoReplyHelper.createHandler(null);
      } 
    } 
  }
}
