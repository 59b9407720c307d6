/*
 * Builds request headers for a net scene in two forms. collectHeaders returns a map filled from
 * the security config, the scene's extra params, its dia value and the ship-to region code.
 * buildHeaderString feeds one header builder through version headers, the account-session callback
 * and common headers, adds an rts value, and returns the builder's headers as text. Both work only
 * from the scene passed in and share one lazily created instance. When debugEnabled is set, each
 * stage of buildHeaderString logs how many milliseconds it took.
 */
package com.alibaba.aliexpress.gundam.ocean.mtop;

import android.os.SystemClock;

import app.net.request.AccountSessionInfo;
import app.net.request.ExtraParams;
import app.security.sign.CommonHeaderUtil;
import app.support.LocaleHelper;
import com.alibaba.aliexpress.gundam.init.GdmNetConfig;
import com.alibaba.aliexpress.gundam.ocean.GdmHttpItemCache;
import com.alibaba.aliexpress.seller.header.GdmNetworkProtocol;
import com.alibaba.aliexpress.gundam.ocean.netscene.GdmOceanNetScene;
import com.bralelix.service.utils.Logger2;

import debug.DebugSettings;
import token.RefreshTokenManager;
import appcontext.AppContextHolder;

import java.util.HashMap;
import java.util.Map;

public class MtopHeaderBuilder {

    /**
     * volatile is what makes the double-checked locking in getInstance hold: a thread that reads a
     * non-null value also sees the fully constructed object.
     */
    public static volatile MtopHeaderBuilder instance = null;
    /**
     * Copied once when the class loads; later changes to DebugSettings.debug are not seen, and
     * all timing logs below depend on this copy.
     */
    public static boolean debugEnabled = DebugSettings.debug;

    public HashMap headerCache = new HashMap();

    /**
     * The first check skips the lock once the instance exists. The second check, inside the lock,
     * stops two threads that both saw null from each creating an instance.
     */
    public static MtopHeaderBuilder getInstance() {
        if (instance == null) {
            synchronized (MtopHeaderBuilder.class) {
                if (instance == null) {
                    instance = new MtopHeaderBuilder();
                }
            }
        }
        return instance;
    }

    /**
     * Later puts overwrite earlier ones for the same key, in this order: security-config headers,
     * extra params, dia, then x-shipto. For example, an extra param named "dia" is replaced by the
     * scene's own dia when that is non-null. belveRel must not be null, since getRpcOperation is
     * called on it unguarded.
     */
    public Map<String, String> collectHeaders(GdmOceanNetScene belveRel) {
        HashMap<String, String> map = new HashMap<>();

        String rpcOperation = belveRel.getRpcOperation();
        if (GdmNetConfig.getInstance().getSecurityConfig() != null) {
            GdmNetConfig.getInstance().getSecurityConfig()
                    .addHeaders(map, rpcOperation);
        }
        /**
         * add extraParams to http headers
         */
        ExtraParams extraHeaders = belveRel.getExtraParams();
        if (extraHeaders != null) {
            // If reading the extra params throws partway through, keys already copied stay in the
            // map and the rest are skipped. The failure is logged and collection continues with
            // dia.
            try {
                for (String key : extraHeaders.getKeys()) {
                    map.put(key, extraHeaders.getValue(key));
                }
            } catch (Exception e) {
                Logger2.logThrowable("Network.mtop", e);
            }
        }

        String dia = belveRel.getDia();
        if (dia != null) {
            map.put("dia", dia);
        }
        // A failure reading the region code is swallowed, so the map is returned without x-shipto
        // instead of the call failing.
        try {
            map.put("x-shipto", LocaleHelper.getRegionCode());
        } catch (Exception e) {

        }
        return map;
    }

    /**
     * Never throws: any failure is logged and the caller gets an empty string. The steps run in a
     * fixed order: version headers, the session callback, common headers, then rts.
     */
    public String buildHeaderString(GdmOceanNetScene belveRel, String mtopUrl) {
        try {
            // These timers are only set when debugEnabled is true. Each logged cost is that
            // stage's end time minus its own begin time; for example, begin 1000 and end 1004 log
            // "cost 4ms".
            long beginAddVVTime = 0;
            long beginAddExtraTime = 0;
            long beginAddExtraLastTime = 0;
            long beginAll = 0;

            if (debugEnabled){
                beginAll = SystemClock.uptimeMillis();
            }

            String api = belveRel.getApi();
            ExtraParams.HeadersBuilder headers = new ExtraParams.HeadersBuilder();

            if (debugEnabled) {
                beginAddVVTime = SystemClock.uptimeMillis();
            }
            CommonHeaderUtil.addVersionHeader(AppContextHolder.getContext(), mtopUrl, GdmNetworkProtocol.mtop, headers);
            if (debugEnabled) {
                long endAddVVTime = SystemClock.uptimeMillis();
                Logger2.info("HeaderDataBusiness", "addVVHeader cost " + (endAddVVTime - beginAddVVTime) + "ms");
            }

            if (debugEnabled) {
                beginAddExtraTime = SystemClock.uptimeMillis();
            }
            // The session callback may be absent and is then skipped. When present, it receives
            // only the header builder, with null for its first two arguments.
            AccountSessionInfo.AccountSessionCallback interceptHandler = RefreshTokenManager.getInstance().getAccountSessionCallback();

            if (interceptHandler != null) {
                interceptHandler.onPrepareRequest(null, null, headers);
            }
            if (debugEnabled) {
                long endAddExtraTime = SystemClock.uptimeMillis();
                Logger2.info("HeaderDataBusiness", "interceptHttpHeader cost " + (endAddExtraTime - beginAddExtraTime) + "ms");
            }

            if (debugEnabled) {
                beginAddExtraLastTime = SystemClock.uptimeMillis();
            }

            CommonHeaderUtil.addCommonHeaders(AppContextHolder.getContext(), belveRel, api, belveRel.getApiName(), headers);

            headers.addHeader("rts", GdmHttpItemCache.getRts());
            // The text is taken after rts is added, so rts is part of the returned string.
            String headerStr = headers.getHeaders().toString();
            if (debugEnabled) {
                long endAddExtraLastTime = SystemClock.uptimeMillis();
                Logger2.info("HeaderDataBusiness", "addExtraCommonHeaders cost " + (endAddExtraLastTime - beginAddExtraLastTime) + "ms");
            }
            if (debugEnabled) {
                long endAll = SystemClock.uptimeMillis();
                Logger2.info("HeaderDataBusiness", "getHeaderStr cost " + (endAll - beginAll) + "ms");
            }

            return headerStr;
        } catch (Exception e) {
            Logger2.logThrowable("NetworkHeader", e);

        }

        return "";
    }



}
