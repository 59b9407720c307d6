/*
 * Turns a JSON request description from a mini-app into an MTOP call and reports the outcome back
 * through a JSInvokeContext. request parses the string with parseParams into an MtopRequestModel
 * and configures an MtopBusiness with login, security, license, header and open-API settings. It
 * registers a listener whose success path converts the response with buildResponse and whose error
 * paths share one failure handler. When checkAuth is set, checkAuthSession decides whether to
 * attach a cached access token, send plainly, or fail before sending. Both onFailure overloads
 * emit the same error, message and errorMessage keys to the script side.
 */
package com.taobao.windmill.bundle.wopc;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;
import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.analyzer.AnalyzerUtils;
import com.taobao.windmill.analyzer.LogStatus;
import com.taobao.windmill.analyzer.WMLAnalyzer;
import com.taobao.windmill.bundle.container.utils.LogUtils;
import com.taobao.windmill.bundle.container.utils.SwitchUtils;
import com.taobao.windmill.bundle.wopc.common.ApiType;
import com.taobao.windmill.bundle.wopc.common.WopcError;
import com.taobao.windmill.bundle.wopc.core.AccessTokenCache;
import com.taobao.windmill.bundle.wopc.core.LicenseListCache;
import com.taobao.windmill.bundle.wopc.model.License;
import com.taobao.windmill.bundle.wopc.model.LicenseList;
import com.taobao.windmill.bundle.wopc.model.WopcAccessToken;
import com.taobao.windmill.bundle.wopc.utils.LicensesUtils;
import com.taobao.windmill.bundle.wopc.utils.WopcUtils;
import com.taobao.windmill.module.base.JSInvokeContext;
import com.taobao.windmill.rt.util.WMLEnv;
import com.taobao.windmill.service.IWMLAppService;
import com.taobao.windmill.service.IWMLMtopService;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import mtopsdk.mtop.domain.ApiTypeEnum;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.domain.ProtocolEnum;
import mtopsdk.mtop.intf.Mtop;

import org.json.JSONArray;
import org.json.JSONException;

import q.a.c.g_2;
import q.h.a;

public class WopcMtopRequest {
    private static final String AUTO_LOGIN_ONLY = "AutoLoginOnly";//自动登录，无弹登录
    private static final String AUTO_LOGIN_WITH_MANUAL = "AutoLoginAndManualLogin";//自动弹登录

    /**
     * 构建返回值
     */
    public static IWMLAppService.CommonResponse<JSONObject> buildResponse(MtopResponse mtopResponse) {
        // The body is parsed whenever present, even for a failed API result, so error payloads
        // reach the failure handlers through data; a null response short-circuits to
        // MTOP_RESPONSE_NULL without data.
        IWMLAppService.CommonResponse<JSONObject> commonResponse = new IWMLAppService.CommonResponse<>();
        if (mtopResponse == null) {
            commonResponse.success = false;
            commonResponse.errorCode = "MTOP_RESPONSE_NULL";
            commonResponse.errorMsg = "网络请求异常";
            return commonResponse;
        }
        if (null != mtopResponse.getBytedata()) {
            // Bytes are decoded with the platform default charset before being parsed as a
            // fastjson object.
            String str = new String(mtopResponse.getBytedata());
            LogUtils.d("Windmill", "response dataStr:" + str);
            commonResponse.data = JSON.parseObject(str);
        }
        if (mtopResponse.isApiSuccess()) {
            commonResponse.success = true;
        } else {
            commonResponse.success = false;
            commonResponse.errorCode = mtopResponse.getRetCode();
            commonResponse.errorMsg = mtopResponse.getRetMsg();
        }
        return commonResponse;
    }

    /**
     * Chooses how to send an auth-checked request; the token is looked up by the open app key on
     * the request properties first, falling back to the appKey entry of params.
     */
    public static void checkAuthSession(MtopRequest mtopRequest, boolean isAccessToken, JSInvokeContext context, MtopBusiness remoteBusiness, Map<String, Object> params) {
        WopcAccessToken accessToken = null;
        if (remoteBusiness.mtopProp != null && !TextUtils.isEmpty(remoteBusiness.mtopProp.openAppKey)) {
            accessToken = AccessTokenCache.get(remoteBusiness.mtopProp.openAppKey);
        } else if (params != null && params.containsKey("appKey")) {
            accessToken = AccessTokenCache.get((String) params.get("appKey"));
        }
        // A missing, empty or failed token blocks the request only when it is an open-API call
        // that needs ecode and was flagged isAccessToken; any other request without a token goes
        // out through startRequest without the token header.
        if (accessToken == null || TextUtils.isEmpty(accessToken.accessToken) || accessToken.isFailure()) {
            if (remoteBusiness.mtopProp != null && !TextUtils.isEmpty(remoteBusiness.mtopProp.openAppKey) && mtopRequest.isNeedEcode() && isAccessToken) {
                onFailure(context, "FAIL_SYS_TOPAUTH_ACCESSTOKENEXPIRED_ERROR", "", new JSONObject());
            } else {
                remoteBusiness.startRequest();
            }
        } else {
            // With a usable token, the open app key and token are sent together in the x-extdata
            // header, formatted as openappkey=KEY;accesstoken=TOKEN, and the request goes out
            // through asyncRequest.
            Map<String, String> maps = new HashMap<>();
            maps.put("x-extdata", String.format("openappkey=%s;accesstoken=%s", remoteBusiness.mtopProp.openAppKey, accessToken.accessToken));
            remoteBusiness.headers(maps);
            String url = g_2.a(WMLServiceManager.getService(IWMLMtopService.class).getMtopInstance("aliwindmill").g(), remoteBusiness.mtopProp.openAppKey);
            a.j(url, "accessToken", accessToken.accessToken);
            remoteBusiness.asyncRequest();
        }
    }

    public static void onFailure(JSInvokeContext jsInvokeContext, String errorCode, String errorMsg, JSONObject errorData) {
        JSONObject data = WopcError.buildErrorJson(errorCode, errorMsg);
        data.put("error", errorCode);
        data.put("message", errorMsg);
        data.put("errorMessage", errorMsg);
        // Only the nested data object of errorData is forwarded. A null errorData gives an empty
        // string, and an errorData without a data key, such as the empty object passed from
        // checkAuthSession, gives null.
        data.put("data", errorData != null ? errorData.getJSONObject("data") : "");
        jsInvokeContext.failed(data);
    }

    /**
     * Returns null on any JSONException, including a missing api key, which request reports as
     * PARAM_ERROR.
     */
    private static MtopRequestModel parseParams(String param) {
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(param);
            MtopRequestModel model = new MtopRequestModel();
            model.api = jsonObject.getString("api");
            model.v = jsonObject.optString("v", "*");
            String type = jsonObject.optString("type");
            // An explicit type of GET or POST, in any case, wins over the post flag; e.g.
            // {"type":"get","post":true} gives post false. Otherwise post accepts a boolean or a
            // number, where any non-zero number means POST.
            if ("GET".equalsIgnoreCase(type) || "POST".equalsIgnoreCase(type)) {
                model.post = "POST".equalsIgnoreCase(jsonObject.optString("type", "GET"));
            } else {
                Object obj = jsonObject.opt("post");
                if (obj instanceof Boolean) {
                    model.post = (boolean) obj;
                } else {
                    model.post = jsonObject.optInt("post", 0) != 0;
                }
            }
            model.type = jsonObject.optString("dataType", "originaljson");
            final String ecodeKey = "ecode";
            final String loginRequestKey = "loginRequest";
            final String needLoginKey = "needLogin";
            // needLogin takes precedence over loginRequest, which takes precedence over a numeric
            // ecode; e.g. {"loginRequest":true,"ecode":0} yields ecode true.
            model.ecode = jsonObject.has(needLoginKey) ? jsonObject.optBoolean(needLoginKey, false) : jsonObject.has(loginRequestKey) ? jsonObject.optBoolean(loginRequestKey, false) : jsonObject.optInt(ecodeKey, 0) != 0;
            model.needLogin = jsonObject.optBoolean(needLoginKey, false);
            model.openAppKey = jsonObject.optString("openAppKey");
            model.appKey = jsonObject.optString("appKey");

            final String secTypeKey = "secType";
            final String isSecKey = "isSec";
            // secType overrides isSec whenever it is present; a positive result later enables
            // useWua in request.
            model.wuaFlag = jsonObject.has(secTypeKey) ? jsonObject.optInt(secTypeKey, 0) : jsonObject.optInt(isSecKey, 0);
            model.ttid = jsonObject.optString("ttid");
            final String timerKey = "timeout";
            final String defaultTimerKey = "timer";
            // The two keys have different defaults: a present timeout key that is not numeric
            // yields 20000, while with no timeout key an absent timer yields 500.
            model.timer = jsonObject.has(timerKey) ? jsonObject.optInt(timerKey, 20000) : jsonObject.optInt(defaultTimerKey, 500);
            model.sessionOption = jsonObject.optString("sessionOption", AUTO_LOGIN_WITH_MANUAL);
            final String uaKey = "x-ua";
            final String userAgentKey = "userAgent";
            model.userAgent = jsonObject.has(uaKey) ? jsonObject.optString(uaKey, userAgentKey) : jsonObject.optString(userAgentKey, userAgentKey);
            org.json.JSONObject paramJsonObject = null;
            final String dataKey = "data";
            final String paramKey = "param";
            // The request payload comes from data when it is an object, otherwise from param.
            paramJsonObject = jsonObject.optJSONObject(jsonObject.optJSONObject(dataKey) == null ? paramKey : dataKey);
            if (paramJsonObject != null) {
                // Every value is stored in the data map as its string form. Scalar values are also
                // rewritten as strings in the payload, while nested arrays and objects stay
                // structured, so {"n":1,"o":{}} becomes {"n":"1","o":{}}.
                for (Iterator<String> i = paramJsonObject.keys(); i.hasNext(); ) {
                    String key = i.next();
                    Object value = paramJsonObject.get(key);
                    model.addData(key, value.toString());
                    if (value instanceof JSONArray || value instanceof org.json.JSONObject) {
                        continue;
                    }
                    paramJsonObject.put(key, value.toString());
                }
                model.dataString = JSON.parseObject(paramJsonObject.toString());
            } else {
                model.dataString = new com.alibaba.fastjson.JSONObject();
            }
            final String headersKey = "ext_headers";
            org.json.JSONObject ext_headers = jsonObject.optJSONObject(headersKey);
            // Only headers with a non-empty name and value are kept; if none are kept, the model's
            // header map stays null.
            if (ext_headers != null) {
                Iterator<String> keys = ext_headers.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = ext_headers.getString(key);
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        model.addHeader(key, value);
                    }
                }
            }
            return model;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Validates and parses the request, then either sends it or reports PARAM_ERROR; an empty
     * string, unparseable JSON or an empty api all fail before any network work.
     */
    public static void request(String param, Map<String, Object> params, boolean checkAuth, final JSInvokeContext jsInvokeContext) {
        if (TextUtils.isEmpty(param)) {
            onFailure(jsInvokeContext, WopcError.ErrorType.PARAM_ERROR);
            return;
        }
        MtopRequestModel model = parseParams(param);
        if (model == null || TextUtils.isEmpty(model.api)) {
            onFailure(jsInvokeContext, WopcError.ErrorType.PARAM_ERROR);
            return;
        }
        // An open app key forces login, which in turn enables both ecode and session on the
        // request below.
        if (!TextUtils.isEmpty(model.openAppKey)) {
            model.needLogin = true;
        }
        model.addData("appKey", model.appKey);
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName(model.api);
        mtopRequest.setVersion(model.v);
        mtopRequest.setNeedEcode(model.ecode || model.needLogin);
        mtopRequest.setNeedSession(model.ecode || model.needLogin);

        // appKey is written into both the data map and the JSON payload, so it is sent even when
        // the caller's payload lacks it; an absent appKey is written as an empty string.
        model.dataString.put("appKey", model.appKey);
        mtopRequest.setData(model.dataString.toJSONString());
        mtopRequest.dataParams = model.getDataMap();
        IWMLMtopService mtopWrapper = WMLServiceManager.getService(IWMLMtopService.class);
        Mtop mtopInstance = mtopWrapper.getMtopInstance("aliwindmill");
        final MtopBusiness remoteBusiness = MtopBusiness.build(mtopInstance, mtopRequest, mtopInstance.h().d_4);

        // Only the two known names are mapped, uppercased to JSON or ORIGINALJSON; any other
        // dataType leaves the builder's default.
        if (!TextUtils.isEmpty(model.type) && ("json".equals(model.type) || "originaljson".equals(model.type))) {
            remoteBusiness.setJsonType(JsonTypeEnum.valueOf(model.type.toUpperCase()));
        }
        remoteBusiness.setCustomDomain(mtopWrapper.getDomain("aliwindmill", EnvModeEnum.ONLINE),
                mtopWrapper.getDomain("aliwindmill", EnvModeEnum.PREPARE), mtopWrapper.getDomain("aliwindmill", EnvModeEnum.TEST));
        remoteBusiness.setBizId(60);
        // The login UI is suppressed only when sessionOption is exactly AutoLoginOnly; the default
        // AutoLoginAndManualLogin allows it.
        remoteBusiness.showLoginUI(!model.sessionOption.equals(AUTO_LOGIN_ONLY));
        if (SwitchUtils.isMtopDowngrade()) {
            remoteBusiness.protocol(ProtocolEnum.HTTP);
        }
        remoteBusiness.useCache();
        if (model.wuaFlag > 0) {
            remoteBusiness.useWua();
        }
        Map<String, String> headerFields = new HashMap<>();
        String requestSourceAppKey = "";
        // When source params are given, a license for this api can override the wua choice made
        // from wuaFlag above, because useWua or useWua(-1) is applied afterwards.
        if (params != null) {
            requestSourceAppKey = (String) params.get("appKey");
            LicenseList licenseList = LicenseListCache.get(requestSourceAppKey);
            // Licenses are parsed from the params only on a cache miss, and are cached only under
            // a non-empty source app key.
            if (licenseList == null) {
                licenseList = LicensesUtils.parseLicenseList(JSON.parseObject((String) params.get("licenses")));
                if (!TextUtils.isEmpty(requestSourceAppKey) && licenseList != null) {
                    LicenseListCache.add(requestSourceAppKey, licenseList);
                }
            }
            if (licenseList != null) {
                String api = model.api;
                License license = licenseList.getLicense(LicensesUtils.getApiType(ApiType.MTOP), api);
                if (license != null) {
                    if (Boolean.parseBoolean(license.needWua)) {
                        remoteBusiness.useWua();
                    } else {
                        remoteBusiness.useWua(-1);
                    }
                }
            }
            remoteBusiness.setRequestSourceAppKey(requestSourceAppKey);
            remoteBusiness.setMiniAppKey(requestSourceAppKey);
        }
        remoteBusiness.reqMethod(model.post ? MethodEnum.POST : MethodEnum.GET);
        if (model.getHeaders() != null) {
            remoteBusiness.headers(model.getHeaders());
        }

        if (!TextUtils.isEmpty(model.userAgent)) {
            headerFields.put("x-ua", model.userAgent);
        }
        boolean isAccessToken = false;
        // Open-API params carrying appKey are added unless the closeAuth switch is on, the model
        // is marked official, or appKey is empty.
        if (!SwitchUtils.closeAuth() && !model.officialApp && !TextUtils.isEmpty(model.appKey)) {
            remoteBusiness.addOpenApiParams(model.appKey, "");
        }
        // A non-empty open app key marks the call as an ISV open API and sets isAccessToken, which
        // lets checkAuthSession refuse the call when no token is cached.
        if (!TextUtils.isEmpty(model.openAppKey)) {
            String openAppKey = model.openAppKey;
            remoteBusiness.mtopProp.apiType = ApiTypeEnum.ISV_OPEN_API;
            remoteBusiness.mtopProp.isInnerOpen = true;
            if (!TextUtils.isEmpty(openAppKey)) {
                remoteBusiness.mtopProp.openAppKey = openAppKey;
            }
            isAccessToken = true;
        }
        // The request id is sent in x-miniapp-request-id and reused in both the success and
        // failure logs so they can be matched; requestStart gives the rt value.
        final String logId = AnalyzerUtils.getLogId(jsInvokeContext.getContext());
        final String requestId = WMLAnalyzer.generateRequestId(logId);
        final long requestStart = System.currentTimeMillis();
        remoteBusiness.setOpenBiz("mini-app");
        headerFields.put("x-miniapp-request-id", requestId);

        // An appId in params is sent both as a header and as open-biz JSON of the form
        // {"appId":...}.
        if (params != null && params.containsKey("appId")) {
            headerFields.put("x-miniapp-id-taobao", (String) params.get("appId"));
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("appId", (String) params.get("appId"));
            remoteBusiness.setOpenBizData(jsonObject.toJSONString());
        }
        remoteBusiness.headers(headerFields);
        // All error paths, including a success callback whose body reports failure or throws while
        // copying, end in the listener's own onFailure.
        remoteBusiness.registerListener(new IRemoteBaseListener() {
            @Override
            public void onError(int type, MtopResponse mtopResponse, Object o) {
                onFailure(mtopResponse);
            }

            @Override
            public void onSuccess(int type, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                try {
                    IWMLAppService.CommonResponse<JSONObject> result = buildResponse(mtopResponse);
                    if (result.success) {
                        // If the response had no body, result.data is null and this copy throws,
                        // which the catch below turns into a failure report.
                        jsInvokeContext.success(new HashMap<>(result.data));

                        JSONObject analyzeParams = new JSONObject();
                        analyzeParams.put("name", mtopRequest.getApiName());
                        analyzeParams.put("rt", System.currentTimeMillis() - requestStart);
                        WMLAnalyzer.Log.dAndMonitor(logId, requestId, "mtop", "MTOP_REQUEST", LogStatus.SUCCESS, analyzeParams);
                    } else {
                        onFailure(mtopResponse);
                    }
                } catch (Exception e) {
                    LogUtils.e("Windmill", "onGetCodeSuccess error", e);
                    onFailure(mtopResponse);
                }
            }

            @Override
            public void onSystemError(int type, MtopResponse mtopResponse, Object obj) {
                onFailure(mtopResponse);
            }

            // This inner onFailure hides the static overloads by name, so the static one must be
            // called through the class name at the end. With a null response, the common error
            // code and message are used and no data is sent.
            public void onFailure(MtopResponse mtopResponse) {
                JSONObject data = null;
                String resultCode = WopcError.ErrorType.COMMON_ERROR.errorCode;
                String resultMsg = WopcError.ErrorType.COMMON_ERROR.errorMsg;
                if (mtopResponse == null) {
                    data = null;
                } else {
                    IWMLAppService.CommonResponse<JSONObject> result = buildResponse(mtopResponse);
                    resultCode = result.errorCode;
                    resultMsg = result.errorMsg;
                    data = result.data;
                    String apiResultCode = mtopResponse.getRetCode();
                    // The API's return code and the open app key are handed to
                    // WopcUtils.tokenExpired before the failure is reported.
                    WopcUtils.tokenExpired(jsInvokeContext.getContext(), remoteBusiness.mtopProp.openAppKey, apiResultCode, mtopRequest.getApiName());
                }
                JSONObject analyzeParams = new JSONObject();
                analyzeParams.put("name", mtopRequest.getApiName());
                analyzeParams.put("rt", System.currentTimeMillis() - requestStart);
                WMLAnalyzer.Log.eAndMonitor(logId, requestId, "mtop", "MTOP_REQUEST", LogStatus.ERROR, resultCode, resultMsg, analyzeParams);
                WopcMtopRequest.onFailure(jsInvokeContext, resultCode, resultMsg, data);
            }

        });
        // Without checkAuth, no access-token header is attached and the request goes out through
        // startRequest.
        if (checkAuth) {
            checkAuthSession(mtopRequest, isAccessToken, jsInvokeContext, remoteBusiness, params);
        } else {
            remoteBusiness.startRequest();
        }
    }


    /**
     * Reports a fixed error type, with no data key.
     */
    public static void onFailure(JSInvokeContext jsInvokeContext, WopcError.ErrorType error) {
        JSONObject json = error.toJson();
        json.put("error", error.errorCode);
        json.put("message", error.errorMsg);
        json.put("errorMessage", error.errorMsg);
        jsInvokeContext.failed(json);
    }

    /**
     * Holds the parsed request options; parseParams fills it and request reads it, and dataMap and
     * headers are filled only through addData and addHeader.
     */
    public static class MtopRequestModel implements Serializable {
        public String api;
        public String v;
        public boolean post;
        public String dataType = "originaljson";
        public boolean ecode;//登录
        public boolean needLogin;//Open登录
        public String openAppKey;
        public String appKey;
        /**
         * parseParams overwrites this default with 0 when neither secType nor isSec is given.
         */
        public int wuaFlag = -1;
        public String ttid;
        public long timer;
        public String sessionOption;
        public String userAgent = WMLEnv.sUserAgent;
        private Map<String, String> dataMap = new HashMap<>();
        /**
         * Created lazily by addHeader, so getHeaders returns null until a header is added; request
         * checks for that.
         */
        private Map<String, String> headers = null;
        public String type;
        public JSONObject dataString;
        public boolean officialApp;


        public void addData(String key, String value) {
            dataMap.put(key, value);
        }

        public void addHeader(String key, String value) {
            if (headers == null) {
                headers = new HashMap<>();
            }
            headers.put(key, value);
        }

        public Map<String, String> getDataMap() {
            return dataMap;
        }

        public Map<String, String> getHeaders() {
            return headers;
        }
    }
}
