/*
 * Fetches the current seller's master account id from the server and stores it both in an
 * in-memory map and in a key-value store, each keyed by the member sequence of the session. When
 * the masterAccountSwitch string resource reads as false, fetchMasterId only logs. Otherwise it
 * posts an empty request, and the anonymous listener parses the result field and passes only
 * positive ids to setMasterId, which forwards to persistMasterId. Every method hands its body to
 * the surgeon hook when that hook supports it.
 */
package com.bralelix.android.seller.message.messagebiz.app.init;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.global.seller.center.middleware.log.AppLog;
import com.global.seller.center.middleware.net.NetUtil;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import app.res.ResourceIdsSecondary;

import app.utils.LogUtils;

import app.runtime.global.AppGlobals;

import app.account.UserSession;

import app.storage.KvStoreManager;

import app.util3.BoolStrings;
import app.util3.StringUtils;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

public class LazadaMasterAccountProvider {
  private static transient ISurgeon $surgeonFlag;
  /**
   * Keyed by member sequence, holding the same value that is written to that member's key-value
   * store.
   */
  public static final ConcurrentHashMap<String, String> masterIdCache = new ConcurrentHashMap<>(2);
  
  public static void fetchMasterId() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1084523841")) {
      surgeon.surgeon$dispatch("1084523841", new Object[0]);
    } else if (BoolStrings.isFalse(AppGlobals.getContext().getString(ResourceIdsSecondary.masterAccountSwitch))) {
      AppLog.logDefault("no master id");
    } else {
      NetUtil.sendPost("mtop.global.im.app.seller.master.get", new HashMap<>(), new IRemoteBaseListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onError(int param1Int, MtopResponse param1MtopResponse, Object param1Object) {
              ISurgeon surgeon = $surgeonFlag;
              if (InstrumentAPI.support(surgeon, "-788891346")) {
                surgeon.surgeon$dispatch("-788891346", new Object[] { this, Integer.valueOf(param1Int), param1MtopResponse, param1Object });
              } else {
                AppLog.logDebug("LazadaMasterAccountProvider", (param1MtopResponse == null) ? "get masterid error" : param1MtopResponse.getRetMsg());
              } 
            }
            
            @Override
            public void onSuccess(int param1Int, MtopResponse param1MtopResponse, BaseOutDo param1BaseOutDo, Object param1Object) {
              ISurgeon surgeon = $surgeonFlag;
              if (InstrumentAPI.support(surgeon, "1559498441")) {
                surgeon.surgeon$dispatch("1559498441", new Object[] { this, Integer.valueOf(param1Int), param1MtopResponse, param1BaseOutDo, param1Object });
              } else {
                // A missing response or data object is ignored without logging, leaving any
                // previously stored id in place.
                if (param1MtopResponse != null && param1MtopResponse.getDataJsonObject() != null) {
                  JSONObject jSONObject = param1MtopResponse.getDataJsonObject();
                  // An empty or absent result field ends here without logging.
                  if (StringUtils.isEmpty(jSONObject.optString("result")))
                    return; 
                  long l;
                  try {
                    // Non-numeric text such as "abc", or a number beyond the long range, throws
                    // NumberFormatException and is logged as invalid.
                    l = Long.valueOf(jSONObject.optString("result")).longValue();
                  } catch (NumberFormatException e) {
                    AppLog.logDebug("LazadaMasterAccountProvider", "invalid masterid");
                    return;
                  }
                  // Zero and negative ids are not stored, but the parsed value is still logged
                  // below; for example, "0" logs masterId0.
                  if (l > 0L)
                    LazadaMasterAccountProvider.setMasterId(String.valueOf(l)); 
                  LogUtils.logInfo("LazadaMasterAccountProvider", "masterId" + l);
                } 
              } 
            }
            
            @Override
            public void onSystemError(int param1Int, MtopResponse param1MtopResponse, Object param1Object) {
              ISurgeon surgeon = $surgeonFlag;
              if (InstrumentAPI.support(surgeon, "2037082111")) {
                surgeon.surgeon$dispatch("2037082111", new Object[] { this, Integer.valueOf(param1Int), param1MtopResponse, param1Object });
              } else {
                AppLog.logDebug("LazadaMasterAccountProvider", (param1MtopResponse == null) ? "get masterid error" : param1MtopResponse.getRetMsg());
              } 
            }
          });
    } 
  }
  
  public static void persistMasterId(String paramString) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-340703512")) {
      surgeon.surgeon$dispatch("-340703512", new Object[] { paramString });
    } else {
      String str = UserSession.getMemberSeqOrGuest();
      // If the session has no member sequence, the id is neither cached nor written and is
      // dropped.
      if (str != null && str.length() != 0) {
        masterIdCache.put(str, paramString);
        // Each member gets its own named store, so ids from different accounts on one device don't
        // overwrite each other.
        KvStoreManager.getStoreByName(str).putString("key_master_id", paramString);
      } 
    } 
  }
  
  public static void setMasterId(String paramString) {
    persistMasterId(paramString);
  }
}
