/*
 * Fetches the signed-in seller's master account id from a remote API and keeps it per user, both
 * in an in-memory map and in per-user preferences. requestMasterId first checks a resource flag.
 * If the flag allows it, requestMasterId sends the request and stores a positive numeric result
 * through cacheMasterId and storeMasterId. getMasterId reads the map first, then falls back to
 * preferences and fills the map from them. Reads and writes are keyed by the current user id, and
 * both do nothing, or return null, when there is no user id.
 */
package com.global.seller.center.business.message.app.init;

import lib.seller.center.common.business.message.R;
import lib.seller.center.common.middleware.core.util.AppLogger;
import lib.seller.center.common.middleware.kit.EnvPreferences;
import lib.seller.center.common.middleware.kit.runtime.AppRuntimeUtils;
import lib.seller.center.common.middleware.kit.text.FlagUtils;
import lib.seller.center.common.middleware.kit.text.StringUtils2;
import lib.seller.center.common.middleware.log.LogUtil;

import com.global.seller.center.middleware.net.NetUtil;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

public class LazadaMasterAccountProvider {

    private static final String MASTER_ID_KEY = "key_master_id";

    /**
     * Keyed by user id, so after an account switch the map returns the new user's id rather than
     * the previous one; it lasts as long as the process.
     */
    private static final ConcurrentHashMap<String, String> masterIdCache = new ConcurrentHashMap<>(2);

    private static final String MASTER_ID_API = "mtop.global.im.app.seller.master.get";

    public static void cacheMasterId(String masterId) {

        storeMasterId(masterId);
    }

    public static void requestMasterId() {

        String hasMasterId = AppRuntimeUtils.getContext().getString(R.string.im_has_master_id);
        // The flag is a string resource, so whether the request is sent at all is set per build or
        // configuration; when it is disabled nothing is requested and nothing is cached.
        if (FlagUtils.isDisabled(hasMasterId)) {
            LogUtil.info("no master id");
            return;
        }

        NetUtil.request(MASTER_ID_API, new HashMap<>(), new IRemoteBaseListener() {
            @Override
            public void onSuccess(int requestType, MtopResponse response, BaseOutDo baseOutDo, Object mtopContext) {
                if (response != null && response.getDataJsonObject() != null) {
                    JSONObject data = response.getDataJsonObject();
                    String masterId = data.optString("result");
                    // optString yields an empty string when "result" is missing, so a response
                    // without it stops here and leaves any earlier stored id untouched.
                    if (StringUtils2.isEmpty(masterId)) {
                        return;
                    }

                    long id;
                    try {
                        // A non-numeric result such as "abc" is only logged and dropped. A value
                        // like "0012" parses to 12 and is stored as "12".
                        id = Long.valueOf(data.optString("result"));
                    } catch (NumberFormatException e) {
                        AppLogger.debug("LazadaMasterAccountProvider", "invalid masterid");
                        return;
                    }
                    // Zero or negative ids, e.g. "-5", parse fine but are not stored, though the
                    // debug line below still logs them.
                    if (id > 0) {
                        LazadaMasterAccountProvider.cacheMasterId(String.valueOf(id));
                    }
                    AppLogger.debug("LazadaMasterAccountProvider", "masterId" + id);
                }
            }

            @Override
            public void onError(int requestType, MtopResponse response, Object mtopContext) {
                // Failures are only logged, so getMasterId keeps returning whatever was stored
                // before.
                LogUtil.error("LazadaMasterAccountProvider", response == null ? "get masterid error" : response.getRetMsg());
            }

            @Override
            public void onSystemError(int requestType, MtopResponse response, Object mtopContext) {
                LogUtil.error("LazadaMasterAccountProvider", response == null ? "get masterid error" : response.getRetMsg());
            }
        });
    }

    /**
     * 函数，直接从缓存中去拿出来，没有就从preference拿出来，放在缓存中
     */
    public static String getMasterId() {

        String userId = AppRuntimeUtils.getAccount().getUserId();
        if (userId == null || userId.length() == 0) return null;

        String cachedMasterId = masterIdCache.get(userId);
        // An empty cached value is treated as a miss and falls through to preferences.
        if (cachedMasterId != null && cachedMasterId.length() > 0) {
            return cachedMasterId;
        }
        String masterId = EnvPreferences.forUser(userId).getString(MASTER_ID_KEY, null);
        // An empty string read from preferences is returned to the caller but not put in the map.
        if (masterId != null && masterId.length() > 0) {
            masterIdCache.put(userId, masterId);
        }
        return masterId;

    }

    private static void storeMasterId(final String masterId) {

        String userId = AppRuntimeUtils.getAccount().getUserId();
        if (userId == null || userId.length() == 0) return;

        // The map is written before preferences, both under the same user id, so the next
        // getMasterId hits the map directly.
        masterIdCache.put(userId, masterId);
        EnvPreferences.forUser(userId).putString(MASTER_ID_KEY, masterId);
    }
}
