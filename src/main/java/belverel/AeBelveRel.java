/*
 * Describes one POST call to a remote API by name and version, and sends it without waiting for
 * the answer. The constructor fills each map and seeds the language parameter, and putRequest adds
 * more parameters. asyncRequest then counts the call with TrackMtopFrequencyUtil, copies
 * requestParams into a BaseRequest and sends it. Its callback only logs whether the result
 * succeeded. asyncRequest, putRequest and the callback each first offer the call to the ISurgeon
 * handler and skip their own body when it is supported.
 */
package belverel;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bralelix.service.task.task.BusinessResult;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import language.LanguageManager;
import listener.BusinessCallback;
import logger.Logger;
import request.BaseRequest;

public class AeBelveRel<T> {
    /**
     * When InstrumentAPI.support accepts this handler for a method's id, that method's arguments
     * go to surgeon$dispatch and the method's body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    public String apiName;
    public String apiVersion;
    public Map<String, String> headers;
    /**
     * Of the maps here, only this one is sent by asyncRequest. It starts with the _lang entry, and
     * a later put with the same key replaces the earlier value.
     */
    public Map<String, String> requestParams;
    public Map<String, File> fileParams;
    public HashMap<String, Object> extraData;
    public boolean useCache;
    public boolean showError;

    public AeBelveRel(String apiName, String apiVersion) {
        this.apiName = apiName;
        this.apiVersion = apiVersion;
        headers = new HashMap<>();
        requestParams = new HashMap<>();
        fileParams = new HashMap<>();
        extraData = new HashMap<>();
        // The language is read once, when the object is built, so a later language change reaches
        // this instance only if _lang is put again.
        requestParams.put("_lang", LanguageManager.getInstance().getAppLanguage());
        useCache = false;
        showError = true;
    }

    public void asyncRequest() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-427795000")) {
            surgeon.surgeon$dispatch("-427795000", new Object[]{this});
            return;
        }
        Logger.debug("AeBelveRel", "async request " + apiName + ", apiVersion: " + apiVersion);
        TrackMtopFrequencyUtil.track(apiName, apiVersion);
        BaseRequest<JSONObject> request = new BaseRequest<JSONObject>(apiName, apiName, apiVersion, "POST") {};
        Map<String, String> params = requestParams;
        // requestParams is a public field and may have been set to null or emptied; in that case
        // the request goes out with no parameters.
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : requestParams.entrySet()) {
                // Entries with a null key are skipped; a null value is forwarded as it is.
                if (entry != null && entry.getKey() != null) {
                    request.putRequest(entry.getKey(), entry.getValue());
                }
            }
        }
        // asyncRequest returns once the request is handed off. The outcome reaches no caller and
        // shows up only as a log line.
        request.asyncRequest(new BusinessCallback() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onBusinessResult(BusinessResult result) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "-1591417974")) {
                    surgeon.surgeon$dispatch("-1591417974", new Object[]{this, result});
                    return;
                }
                // A null result counts as a failure and is logged at error level with the API
                // name.
                if (result != null && result.isSuccessful()) {
                    Logger.debug("AeBelveRel", AeBelveRel.this.apiName + ", onBusinessResult success, result: " + result);
                } else {
                    Logger.error("AeBelveRel", AeBelveRel.this.apiName + ", onBusinessResult failed, result: " + result);
                }
            }
        });
    }

    /**
     * Works the same as writing to requestParams directly, so it can also overwrite _lang.
     */
    public void putRequest(String key, String value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1233643439")) {
            surgeon.surgeon$dispatch("1233643439", new Object[]{this, key, value});
            return;
        }
        requestParams.put(key, value);
    }
}
