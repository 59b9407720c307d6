/*
 * Converts an MtopResponse into the app's EngineResponse for a net scene. toGundamResponse sets a
 * status code from the API outcome, parses the JSON body and keeps its data object, then stores a
 * head built by buildHeadJson together with that body as originalResponse. It then fills a
 * NetStatisticData from the response's statistics object and headers. buildHeadJson turns the
 * return code into the head's code and serverErrorCode through mapErrorCode and nullToServerError,
 * and copies the server time and the MTOP-utab header. Parse start and end times go into the
 * scene's TaskStats when it has one, and debug builds log the cost of each phase.
 */
package com.alibaba.aliexpress.gundam.ocean.mtop;

import android.os.SystemClock;

import com.alibaba.aliexpress.gundam.netengine.config.GdmEngineMode;
import com.alibaba.aliexpress.gundam.ocean.netscene.GdmOceanNetScene;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.bralelix.service.task.task.TaskStats;
import com.bralelix.service.utils.Logger2;
import com.bralelix.service.utils.StringUtils;

import netconfig.DebugConfig;
import app.net.request.EngineResponse;
import app.net.request.NetStatisticData;

import java.util.Date;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.MtopStatistics;
import mtopsdk.network.domain.NetworkStats;

public class MtopResponseParser {

    /**
     * Read once when the class loads; later changes to DebugConfig.debuggable are not seen.
     */
    public static boolean debugEnabled = DebugConfig.debuggable;

    public MtopResponseParser() {
    }

    public String defaultBizErrorCode = "AE_DEFAULT_BIZ_ERROR_CODE";
    /**
     * buildHeadJson leaves out a return message equal to this text, so the head then has no
     * "message" entry.
     */
    public String defaultBizErrorMsg = "AE_DEFAULT_BIZ_ERROR_MSG";

    public EngineResponse toGundamResponse(MtopResponse mtopResponse, GdmOceanNetScene belveRel) {

        long beginMtop2Response = 0;
        long endMtop2Response = 0;
        if (debugEnabled){
            beginMtop2Response = SystemClock.uptimeMillis();
        }

        String tag = belveRel.getTag();

        MtopStatistics stat = mtopResponse.getMtopStat();
        // When the response has no statistics object, an empty string is passed in place of the
        // value read from it.
        EngineResponse response = new EngineResponse(8, stat != null? stat.c_6 : "");
        response.mtopResponse = mtopResponse;

        TaskStats taskStats = belveRel.getTaskStats();

        // Mtop Json Parser.
        JSONObject resBody = null;
        // errorCode stays 0 on both branches below; success or failure shows in statusCode
        // instead.
        response.errorCode = 0;

        long beginJsonParse = 0;
        long endJsonParse = 0;

        if (!mtopResponse.isApiSuccess()) {
            if (taskStats != null) {
                taskStats.mtopJsonParseTime = SystemClock.uptimeMillis();
            }

            Logger2.info("Network.MtopResponseParser", "[" + tag + "] mtopResponse fail code : msg " + mtopResponse.getRetCode() + " : " + mtopResponse.getRetMsg());
            // Session failures, whether flagged by isSessionInvalid or reported with the
            // FAIL_SYS_SESSION_SERVICE_FAULT code, become 401 with no errorMessage. Any other
            // failure keeps the transport response code and the server's message.
            if (mtopResponse.isSessionInvalid() || "FAIL_SYS_SESSION_SERVICE_FAULT".equals(mtopResponse.getRetCode())) {
                response.statusCode = 401;
            } else {
                // Set mtop responseCode
                response.statusCode = mtopResponse.getResponseCode();
                response.errorMessage = mtopResponse.getRetMsg();
            }
            // On failure, the "data" object is parsed only to become the body of originalResponse;
            // response.data is not set.
            byte[] byteData = mtopResponse.getBytedata();

            // Null or empty bytes skip parsing, so resBody stays null and originalResponse carries
            // a null body.
            if (byteData != null && byteData.length != 0) {
                String jsonString = new String(byteData);

                if (debugEnabled) {
                    beginJsonParse = SystemClock.uptimeMillis();
                }
                JSONObject jsonObject = JSON.parseObject(jsonString);
                if (debugEnabled) {
                    endJsonParse = SystemClock.uptimeMillis();
                    Logger2.info("Network.MtopResponseParser", "[" + belveRel.getTag() + "]" + " request api " + belveRel.getApi() + " JSON.parseObject cost " + (endJsonParse - beginJsonParse) + "ms");
                }

                if (jsonObject != null) {
                    resBody = jsonObject.getJSONObject("data");
                }

            }

            if (taskStats != null) {
                // TaskStats gets its start and end marks on both branches, whether or not there
                // were bytes to parse.
                taskStats.mtopJsonParseEndTime = SystemClock.uptimeMillis();
            }
        } else {
            Logger2.info("Network.MtopResponseParser", "[" + tag + "] mtopResponse success " + mtopResponse.getRetCode());
            // A successful API call is reported as 200 whatever the transport response code was.
            response.statusCode = 200;
            if (taskStats != null) {
                taskStats.mtopJsonParseTime = SystemClock.uptimeMillis();
            }

            byte[] byteData = mtopResponse.getBytedata();
            if (byteData != null && byteData.length != 0) {
                String jsonString = new String(byteData);

                if (debugEnabled) {
                    beginJsonParse = SystemClock.uptimeMillis();
                }
                JSONObject jsonObject = JSON.parseObject(jsonString);

                if (debugEnabled) {
                    endJsonParse = SystemClock.uptimeMillis();
                    Logger2.info("Network.MtopResponseParser", "[" + belveRel.getTag() + "]" + " request api " + belveRel.getApi() + " JSON.parseObject cost " + (endJsonParse - beginJsonParse) + "ms");
                }

                if (jsonObject != null) {
                    // On success the same "data" object becomes both response.data and the body of
                    // originalResponse.
                    response.data = jsonObject.getJSONObject("data");
                    resBody = response.data;
                }
            }

            if (taskStats != null) {
                taskStats.mtopJsonParseEndTime = SystemClock.uptimeMillis();
            }
        }


        long beginBuildHeadBodyJSON = 0;
        long endBuildHeadBodyJSON = 0;
        if (debugEnabled) {
            beginBuildHeadBodyJSON = SystemClock.uptimeMillis();
        }

        // The head depends only on mtopResponse, so it is built the same way for success and
        // failure.
        JSONObject resHead = buildHeadJson(mtopResponse);

        // If building the combined JSON throws JSONException, the error is logged and
        // originalResponse is left unset.
        try {
            JSONObject headAndBody = new JSONObject();
            headAndBody.put("head", resHead);
            headAndBody.put("body", resBody);
            response.originalResponse = headAndBody.toString();
        }
        catch (JSONException e) {
            Logger2.error("Network.MtopResponseParser", "construct original head & body error ");
            e.printStackTrace();
        }

        if (debugEnabled) {
            endBuildHeadBodyJSON = SystemClock.uptimeMillis();
            Logger2.info("Network.MtopResponseParser", "[" + belveRel.getTag() + "]" + " request api " + belveRel.getApi() + " build head&body JsonObject cost " + (endBuildHeadBodyJSON - beginBuildHeadBodyJSON) + "ms");
        }

        long beginParseMtopStat = 0;
        long endParseMtopStat = 0;
        if (debugEnabled) {
            beginParseMtopStat = SystemClock.uptimeMillis();
        }

        // The statistic object is always created, even without a statistics object, so api,
        // engineMode and fromCache are always filled.
        response.statistic = new NetStatisticData();
        response.statistic.api = belveRel.getApiName();

        if (stat != null) {
            long startServer = stat.h();
            final long endCallBack = System.currentTimeMillis();
            // Both times are the current wall-clock time minus a difference of two statistics
            // values. For example, with startServer 10000, stat.p_3 9950 and a current time of
            // 10400, requestTime is 10400 - 50 = 10350.
            response.statistic.requestTime = endCallBack - (startServer - stat.p_3);
            response.statistic.responseTime = endCallBack - (startServer - stat.w);
            response.statistic.totalCostTime = stat.a_5;
            response.statistic.apiTime = stat.b_5;

            NetworkStats networkStats = stat.m();
            if (networkStats != null) {
                response.statistic.protocol = networkStats.connectionType;
                response.statistic.connectChain = networkStats.ip_port;
                response.statistic.recvSize = networkStats.recvSize;
                response.statistic.reqSize = networkStats.sendSize;
                response.statistic.firstDataTime = networkStats.firstDataTime;
            }

            Map<String, List<String>> headers = mtopResponse.getHeaderFields();

            if (headers != null) {
                try {
                    // Three spellings of the trace header are tried in turn, and the first present
                    // one supplies netType; only the first value in its list is used.
                    if (headers.containsKey("eagleeye-traceid")) {
                        response.statistic.netType = headers.get("eagleeye-traceid").get(0);
                    } else if (headers.containsKey("x-eagleeye-id")) {
                        response.statistic.netType = headers.get("x-eagleeye-id").get(0);
                    } else if (headers.containsKey("EagleEye-TraceId")) {
                        response.statistic.netType = headers.get("EagleEye-TraceId").get(0);
                    }

                    // With no s-rt header, get returns null and get(0) throws. The catch below
                    // logs it, so s-rt2 is then not read, while netType keeps any value set above.
                    response.statistic.url = mtopResponse.getHeaderFields().get("s-rt").get(0);

                    List<String> headers2 = mtopResponse.getHeaderFields().get("s-rt2");

                    // One s-rt2 value becomes both host and traceId. Two values, for example
                    // ["a","b"], give host "a,b", traceId "a" and errorCode "b". Any other count
                    // leaves those fields unset.
                    if (headers2 != null) {
                        if (headers2.size() == 1) {
                            response.statistic.host = headers2.get(0);
                            response.statistic.traceId = headers2.get(0);
                        } else if (headers2.size() == 2) {
                            response.statistic.host = headers2.get(0) + "," + headers2.get(1);
                            response.statistic.traceId = headers2.get(0);
                            response.statistic.errorCode = headers2.get(1);
                        }
                    }

                } catch (Exception e) {
                    Logger2.logThrowable("Network.MtopResponseParser", e);
                }
            }
        }

        response.statistic.engineMode = GdmEngineMode.MtopEngine;

        // fromCache is true for fresh or expired cache responses and false for every other source.
        if (mtopResponse.getSource() == MtopResponse.ResponseSource.FRESH_CACHE
                || mtopResponse.getSource() == MtopResponse.ResponseSource.EXPIRED_CACHE) {
            response.statistic.fromCache = true;
        } else {
            response.statistic.fromCache = false;
        }
        if (debugEnabled) {
            endParseMtopStat = SystemClock.uptimeMillis();
            Logger2.info("Network.MtopResponseParser", "[" + belveRel.getTag() + "]" + " request api " + belveRel.getApi() + " parse MtopStatistics cost " + (endParseMtopStat - beginParseMtopStat) + "ms");
        }
        // This summary is logged on every call, not only in debug builds.
        Logger2.info("Network.MtopResponseParser", "[" + belveRel.getTag() + "]" + " request api " + belveRel.getApi() + " totalCostTime:" + response.statistic.totalCostTime
            + "ms, apiTime:" + response.statistic.apiTime
            + "ms, firstDataTime:" + response.statistic.firstDataTime
            + "ms, serverRT:" + response.statistic.url
            + "ms, sendSize:" + response.statistic.reqSize
            + ", recvSize:" + response.statistic.recvSize);

        if (debugEnabled) {
            endMtop2Response = SystemClock.uptimeMillis();
            Logger2.info("Network.MtopResponseParser", "[" + belveRel.getTag() + "]" + " request api " + belveRel.getApi() + " mtop2GundamResponse cost " + (endMtop2Response - beginMtop2Response) + "ms");
        }
        return response;
    }


    /**
     * "message" is added only when the failure did not come from the SDK itself and the text
     * differs from defaultBizErrorMsg. On success, code and serverErrorCode are both "200". On
     * failure, code is "1000" or "500" from mapErrorCode, and serverErrorCode is the raw return
     * code, or "500" when that is null. For example, a failed call with return code "X" that the
     * check rejects gives code "500" and serverErrorCode "X".
     */
    public final JSONObject buildHeadJson(MtopResponse mtopResponse) {

        JSONObject origHead = new JSONObject();

        try {
            if (!mtopResponse.isMtopSdkError() && !mtopResponse.isApiSuccess()) {
                Logger2.info("Network.MtopResponseParser", "error message " + mtopResponse.getRetMsg());
                if (!StringUtils.isEqual(mtopResponse.getRetMsg(), defaultBizErrorMsg)) {
                    origHead.put("message", mtopResponse.getRetMsg());
                }

            }
            String code = String.valueOf(mtopResponse.isApiSuccess() ? "200" : mapErrorCode(mtopResponse.getRetCode()));
            String serverErrorCode = mtopResponse.isApiSuccess() ? "200" : nullToServerError(mtopResponse.getRetCode());
            origHead.put("code", code);
            origHead.put("serverErrorCode", serverErrorCode);

            try {
                Map<String, List<String>> headers = mtopResponse.getHeaderFields();
                if (headers != null) {
                    // The capitalized key is tried first and the lowercase one only when it is
                    // missing, since an ordinary Map lookup is case-sensitive. A parse failure is
                    // logged and leaves serverTime out, while the head still holds code and
                    // serverErrorCode.
                    if (headers.get("Date") != null) {
                        try {
                            origHead.put("serverTime", Date.parse(headers.get("Date").get(0)));
                        } catch (Exception e) {
                            Logger2.logThrowable("Network.MtopResponseParser", e);
                        }
                    } else if (headers.get("date") != null) {
                        try {
                            origHead.put("serverTime", Date.parse(headers.get("date").get(0)));
                        } catch (Exception e) {
                            Logger2.logThrowable("Network.MtopResponseParser", e);
                        }
                    }

                    // The MTOP-utab header is looked up the same way, first capitalized and then
                    // lowercase. An empty value list counts as absent, so get(0) is only reached
                    // when a value exists.
                    if (headers.get("MTOP-utab") != null && !headers.get("MTOP-utab").isEmpty()) {
                        try {
                            origHead.put("ab", headers.get("MTOP-utab").get(0));
                            Logger2.debug("ut-ab", "header has ut-ab" + headers.get("MTOP-utab").get(0));
                        } catch (Exception e) {
                            Logger2.logThrowable("Network.MtopResponseParser", e);
                        }
                    } else if (headers.get("mtop-utab") != null && !headers.get("mtop-utab").isEmpty()) {
                        try {
                            origHead.put("ab", headers.get("mtop-utab").get(0));
                            Logger2.debug("ut-ab", "header has ut-ab" + headers.get("mtop-utab").get(0));
                        } catch (Exception e) {
                            Logger2.logThrowable("Network.MtopResponseParser", e);
                        }
                    }
                }
            } catch (Exception e) {
                Logger2.logThrowable("Network.MtopResponseParser", e);
            }
        } catch (Exception e) {
            Logger2.logThrowable("Network.MtopResponseParser", e);

        }

        return origHead;
    }

    /**
     * Turns a null return code into "500" and returns any other code unchanged, including an empty
     * one.
     */
    public final String nullToServerError(String str) {
        if (str == null) {
            return "500";
        }
        return str;
    }

    /**
     * Returns "1000" when the a_2.g check accepts the code and "500" otherwise; the code itself is
     * never passed through.
     */
    public final String mapErrorCode(String str) {
        if (mtopsdk.mtop.util.a_2.g(str)) {
            return "1000";
        }

        return "500";
    }
}
