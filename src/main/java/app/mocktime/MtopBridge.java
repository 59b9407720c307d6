/*
 * Takes a JSON parameter string from the WebView plugin, builds a PrefetchRequest from it on a
 * one-thread executor, applies mock time, and hands it to the task scheduler with this object as
 * the result callback. When the business result comes back, onResult passes it to
 * handleBusinessCallback, which parses the MtopResponse on the same executor into a BridgeResult.
 * Parsed responses, parameter errors and send failures all reach the plugin through postResult and
 * the main-thread handler. The callback context and request travel from sendRequest to the result
 * inside the task's extras.
 */
package app.mocktime;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import anetwork.channel.statist.StatisticData;

import app.hook.ApiHook;
import app.hook.ApiHookRegistry;
import app.net.request.ExtraParams;
import app.belverel.OceanScene;
import app.scheduler.TaskScheduler;
import app.task2.ResultCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bralelix.service.task.task.BusinessResult;
import com.bralelix.service.utils.Logger2;
import com.bralelix.service.utils.Pack;
import com.welteria.module.zenlarex.plugins.AeMtopWvPlugin;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import mtopsdk.mtop.domain.MtopResponse;

import ocean.OceanTaskFactory;

import org.json.JSONArray;

/**
 * Turns ZenlaRex JSON params into a request, sends it, and hands each BridgeResult to the plugin
 * on the main thread.
 */
public class MtopBridge implements ResultCallback {

    /**
     * JSON keys read from the params string in buildRequest; asac is looked for both at the top
     * level and inside the nested param object.
     */
    public final String paramKey = "param";
    /**
     * Held weakly, so a pending request does not keep the plugin reachable; both sendRequest and
     * the main handler read it through get().
     */
    public WeakReference<AeMtopWvPlugin> pluginRef = null;
    public final String asacKey = "asac";
    public final String typeKey = "type";
    public final String versionName = "v";
    public final String apiName = "api";

    public final String needLoginKey = "needLogin";
    public final String needMteeHeaderKey = "needMteeHeader";
    public final String extHeadersKey = "ext_headers";
    public final String combineRequestKey = "combineRequest";
    public final String prefetchKeyName = "prefetchKey";
    public final String mpHostKey = "mpHost";

    /**
     * Message code for results; the handler ignores any other what value.
     */
    private static final int SHOW_TOAST = 500;

    // Hands finished results to the plugin on the main thread
    public Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_TOAST:
                    // Only BridgeResult payloads are forwarded; anything else posted with this
                    // code is dropped.
                    if (msg.obj != null && msg.obj instanceof BridgeResult) {
                        Logger2.debug("AeMtopWVBridge", "call result, retString: " + (msg.obj.toString()));
                        // If the plugin has already been collected, the result is dropped without
                        // reaching the page.
                        if (pluginRef.get() != null)
                            pluginRef.get().wvCallback((BridgeResult) msg.obj);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Static, so all bridges share this one thread; building, parsing and posting of results run
     * one task at a time and never on the main thread.
     */
    public static ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);

    public MtopBridge(AeMtopWvPlugin pluginRef) {
        this.pluginRef = new WeakReference<AeMtopWvPlugin>(pluginRef);
    }


    @Override
    public void onResult(BusinessResult businessResult) {
        // Only results whose id is 0 are handled; any other id is ignored.
        if (businessResult.id == 0)
            handleBusinessCallback(businessResult);
    }

    /**
     * Parses the params string with fastjson and builds a PrefetchRequest; any exception, such as
     * unparseable JSON, is logged and yields null, which sendRequest reports as HY_PARAM_ERR.
     */
    public final OceanScene buildRequest(String params, String userAgent) {
        Logger2.debug("AeMtopWVBridge", "buildRequest");
        try {
            JSONObject jsonParams = JSON.parseObject(params);
            String api = jsonParams.getString(apiName);
            String ver = jsonParams.getString(versionName);
            String httpMethodStr = resolveHttpMethod(jsonParams);

            ExtraParams extraParams = null;
            // Each ext_headers entry becomes a header whose value is String.valueOf of the JSON
            // value, so {"x":1} gives header x=1; without ext_headers, extraParams stays null
            // unless a hook returns one.
            JSONObject headersJsonObj = jsonParams.getJSONObject(extHeadersKey);
            if (headersJsonObj != null) {
                ExtraParams.HeadersBuilder headersBuilder = new ExtraParams.HeadersBuilder();
                for (Map.Entry<String, Object> entry : headersJsonObj.entrySet()) {
                    if (entry != null) {
                        headersBuilder.addHeader(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                }
                extraParams = headersBuilder.build();
            }


            // Login is required unless needLogin is given explicitly as false.
            Boolean isNeedLogin = jsonParams.getBoolean(needLoginKey);
            if (isNeedLogin == null) {
                isNeedLogin = true;
            }

            Boolean isNeedMteeHeader = jsonParams.getBooleanValue(needMteeHeaderKey);
            if (isNeedMteeHeader == null) {
                isNeedMteeHeader = false;
            }

            // A non-empty top-level asac turns the Mtee header on whatever needMteeHeader says.
            String asacJson = jsonParams.getString(asacKey);
            if (!TextUtils.isEmpty(asacJson)){
                isNeedMteeHeader = true;
            }

            //combine request
            Boolean isCombineRequest = jsonParams.getBooleanValue(combineRequestKey);
            if (isCombineRequest == null) {
                isCombineRequest = false;
            }

            String prefetchKey = jsonParams.getString(prefetchKeyName);

            // Every key of the nested param object is copied as a string; a JSON null is stored as
            // a null map value.
            JSONObject jsonApiParam = jsonParams.getJSONObject(paramKey);
            Map<String, String> apiParams = new HashMap<>();
            if (jsonApiParam != null) {

                for (String assembleKey : jsonApiParam.keySet()) {
                    String value = null;
                    if (jsonApiParam.get(assembleKey) != null) {
                        value = jsonApiParam.get(assembleKey).toString();
                    }
                    apiParams.put(assembleKey, value);

                    // A nested asac, matched in any letter case, is used only when no top-level
                    // asac was given, and then also turns the Mtee header on; for example param
                    // {"asac":"x"} alone yields asac=x and Mtee enabled.
                    if(TextUtils.isEmpty(asacJson) && assembleKey.equalsIgnoreCase(asacKey) && !TextUtils.isEmpty(value)){
                        asacJson = value;
                        isNeedMteeHeader = true;
                    }
                }
            }

            // Written after the copy loop, so the chosen asac value replaces any asac copied from
            // the nested object.
            if(!TextUtils.isEmpty(asacJson)){
                apiParams.put(asacKey, asacJson);
            }

            //run hook
            ApiHook hookNode = ApiHookRegistry.getHook(api);
            // A hook registered for this api name runs after asac handling, so the params and
            // headers it returns are what the request carries.
            if (hookNode != null) {

                apiParams = hookNode.hookParams(apiParams);
                extraParams = hookNode.hookHeaders(extraParams);
            }

            PrefetchRequest req = new PrefetchRequest(api, ver, httpMethodStr, isNeedLogin, isNeedMteeHeader, apiParams, extraParams);
            req.setCombineRequest(isCombineRequest);
            req.setPrefetchKey(prefetchKey);

            String mPHost = jsonParams.getString(mpHostKey);
            if(null!=hookNode){
                mPHost = hookNode.hookMpHost(mPHost);
            }

            // An empty mpHost, whether from the JSON or from the hook, leaves the request on its
            // default host.
            if (!TextUtils.isEmpty(mPHost)) {
                req.setMpHost(mPHost);
            }

            return req;
        } catch (Exception e) {
            Logger2.error("AeMtopWVBridge", "parseParams error, param=" + params);
            return null;
        }
    }

    /**
     * An integer read of post that gives 0 means GET and a positive value POST; when that read
     * throws or gives a negative value, only the string "false", in any case, gives GET, and
     * everything else stays POST.
     */
    public final String resolveHttpMethod(JSONObject jsonParams) {
        // Stays -1 when getIntValue throws, which sends the decision to the string check below.
        int method = -1;
        try {
            method = jsonParams.getIntValue("post");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String httpMethodStr = "POST";
        if (method >= 0) {
            httpMethodStr = method == 0 ? "GET" : "POST";
        } else {
            Object postMethod = jsonParams.get("post");
            // the string "false" also means GET
            if (postMethod instanceof String && "false".equalsIgnoreCase(jsonParams.getString("post"))) {
                httpMethodStr = "GET";
            }
        }
        return httpMethodStr;
    }



    /**
     * Codes 0 and 1 both go through parseResponse on the executor. Other codes and a null response
     * post nothing. "callback" and "belverel" come from the extras set in sendRequest.
     */
    public void handleBusinessCallback(final BusinessResult result) {
        Logger2.debug("AeMtopWVBridge", "handleBusinessCallback, " + result.get("optionsStr"));
        // sendRequest sets these extras only for a non-null callback, so a request sent without
        // one returns here and nothing is posted.
        final WVCallBackContext callback = (WVCallBackContext) result.get("callback");
        final OceanScene belveRel = (OceanScene) result.get("belverel");
        if (belveRel == null) {
            return;
        }
        if (result.mResultCode == 0) {
            // Only the response is read on this thread; parsing and the post to the main thread
            // run later on the executor.
            final MtopResponse response = belveRel.response.result.mtopResponse;


            if (null != response) {
                executor.submit(new Runnable() {

                    @Override
                    public void run() {

                        postResult(parseResponse(callback, response));
                    }
                });

            }

        } else if (result.mResultCode == 1) {
            final MtopResponse response = belveRel.response.result.mtopResponse;
            if (null != response) {
                Logger2.debug("AeMtopWVBridge", "RemoteBusiness callback onError");
                executor.submit(new Runnable() {

                    @Override
                    public void run() {
                        postResult(parseResponse(callback, response));

                    }
                });
            }
        }
        Logger2.debug("AeMtopWVBridge", "handleBusinessCallback end");
    }

    /**
     * Starts from ret [HY_FAILED] with the response code; when a body parses, setData replaces the
     * whole data object, so the body's own ret is what the page sees, with code and stat added.
     */
    public final BridgeResult parseResponse(WVCallBackContext callback, MtopResponse response) {
        System.currentTimeMillis();
        BridgeResult result = new BridgeResult(callback);
        JSONArray ret = new JSONArray();
        ret.put("HY_FAILED");
        result.putArray("ret", ret);
        // A null response is reported as code -1 with HY_FAILED.
        if (response == null) {
            result.putString("code", "-1");
            Logger2.debug("AeMtopWVBridge", "parseResult: time out");
            return result;
        }
        result.putString("code", String.valueOf(response.getResponseCode()));
        // An invalid session returns ERR_SID_INVALID with the response code, without reading the
        // body or setting apiSuccess.
        if (response.isSessionInvalid()) {
            JSONArray retArr = new JSONArray();
            retArr.put("ERR_SID_INVALID");
            result.putArray("ret", retArr);
            return result;
        }
        try {
            if (response.getBytedata() != null) {
                // The body is decoded as UTF-8 and must be a JSON object; if parsing throws, the
                // error is logged, the HY_FAILED result is kept and apiSuccess stays false.
                String data = new String(response.getBytedata(), "utf-8");
                data = new String(data);
                org.json.JSONObject obj = new org.json.JSONObject(data);
                obj.put("code", String.valueOf(response.getResponseCode()));
                org.json.JSONObject stat = new org.json.JSONObject();
                // stat takes oneWayTime and recDataSize from the network statistics when present,
                // otherwise {"oneWayTime":0,"recDataSize":0}.
                if (response.getMtopStat() != null && response.getMtopStat().l() != null) {
                    StatisticData sd = response.getMtopStat().l();
                    stat.put("oneWayTime", sd.oneWayTime_AEngine);
                    stat.put("recDataSize", sd.totalSize);
                } else {
                    stat.put("oneWayTime", 0);
                    stat.put("recDataSize", 0);
                }
                obj.put("stat", stat);
                result.setData(obj);
            }
            // Also reached with an empty body, so apiSuccess can be true while data holds only ret
            // and code.
            if (response.isApiSuccess()) {
                result.setApiSuccess(true);
            }
        } catch (Exception e) {
            Logger2.error("AeMtopWVBridge", "parseResult mtop response parse fail, content: " + response.toString());
        }
        return result;
    }

    /**
     * Builds and sends the request on the executor thread.
     */
    public void sendRequest(final WVCallBackContext callback, final String params) {
        Logger2.debug("AeMtopWVBridge", "Send Params: " + params);
        // The user agent is captured here, before the task is submitted, so the task itself does
        // not read the plugin.
        final String userAgent = pluginRef.get().getUserAgent();
        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    OceanScene belveRel = buildRequest(params, userAgent);
                    // Null means the params could not be parsed; the page gets HY_PARAM_ERR and no
                    // request is sent.
                    if (null == belveRel) {
                        BridgeResult result = new BridgeResult(callback);
                        JSONArray ret = new JSONArray();
                        ret.put("HY_PARAM_ERR");
                        result.putArray("ret", ret);
                        postResult(result);
                        return;
                    }
                    // Mock time is applied to the request before it is wrapped in a task, so the
                    // built task carries it.
                    MockTimeHelper.applyMockTime(belveRel);
                    OceanTaskFactory taskFactory = new OceanTaskFactory(0);
                    if (null != callback) {
                        Pack<String> packBag = new Pack<>();
                        packBag.put("callback", callback);
                        packBag.put("belverel", belveRel);
                        taskFactory.setExtra(packBag);
                    }
                    // Registering this bridge as callback is what routes the finished task back
                    // through onResult.
                    taskFactory.setBelveRel(belveRel).addCallback(MtopBridge.this);
                    TaskScheduler.getInstance().execute(taskFactory.build());
                } catch (Exception e) {
                    Logger2.error("AeMtopWVBridge", "send Request failed" + e);
                    BridgeResult result = new BridgeResult(callback);
                    JSONArray ret = new JSONArray();
                    ret.put("HY_FAILED");
                    result.putArray("ret", ret);
                    postResult(result);
                }
            }
        });
    }

    /**
     * Callable from the executor thread, since the Handler queues the message on the main looper.
     */
    public final void postResult(BridgeResult result) {
        mainHandler.obtainMessage(SHOW_TOAST, result).sendToTarget();
    }
}
