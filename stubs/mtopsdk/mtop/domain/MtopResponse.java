// Stand-in for the gateway SDK's answer (outside code). It holds the bytes that the replacement
// server sent: {"api":..,"v":..,"ret":["CODE::message"],"data":{..}}, and reads the return code,
// message and data from them.
package mtopsdk.mtop.domain;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.util.ErrorConstant;
import mtopsdk.mtop.util.MtopStatistics;

public class MtopResponse implements IMTOPDataObject {

    public enum ResponseSource {
        FRESH_CACHE,
        EXPIRED_CACHE,
        NETWORK_REQUEST
    }

    private String api;
    private String v;
    private String[] ret;
    private String retCode;
    private String retMsg;
    private byte[] bytedata;
    private transient JSONObject dataJsonObject;
    private int responseCode;
    private Map<String, List<String>> headerFields;
    private ResponseSource source = ResponseSource.NETWORK_REQUEST;
    private transient MtopStatistics mtopStat;

    public MtopResponse() {
    }

    public MtopResponse(String retCode, String retMsg) {
        this.retCode = retCode;
        this.retMsg = retMsg;
    }

    public MtopResponse(String api, String v, String retCode, String retMsg) {
        this(retCode, retMsg);
        this.api = api;
        this.v = v;
    }

    /**
     * Reads the envelope from the bytes: the first "ret" entry gives the code and the message,
     * "data" the business data.
     */
    public void parseJsonByte() {
        if (bytedata == null || bytedata.length == 0) {
            return;
        }
        try {
            JSONObject json = new JSONObject(new String(bytedata, StandardCharsets.UTF_8));
            if (api == null) {
                api = json.optString("api", null);
            }
            if (v == null) {
                v = json.optString("v", null);
            }
            JSONArray retArray = json.optJSONArray("ret");
            if (retArray != null && retArray.length() > 0) {
                ret = new String[retArray.length()];
                for (int i = 0; i < ret.length; i++) {
                    ret[i] = retArray.optString(i);
                }
                String first = ret[0];
                int split = first.indexOf("::");
                retCode = split < 0 ? first : first.substring(0, split);
                retMsg = split < 0 ? "" : first.substring(split + 2);
            }
            dataJsonObject = json.optJSONObject("data");
        } catch (Exception e) {
            retCode = ErrorConstant.ERRCODE_JSONDATA_PARSE_ERROR;
            retMsg = ErrorConstant.ERRMSG_JSONDATA_PARSE_ERROR;
        }
    }

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }

    public String[] getRet() {
        return ret;
    }

    public void setRet(String[] ret) {
        this.ret = ret;
    }

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    public byte[] getBytedata() {
        return bytedata;
    }

    public void setBytedata(byte[] bytedata) {
        this.bytedata = bytedata;
    }

    public JSONObject getDataJsonObject() {
        return dataJsonObject;
    }

    public void setDataJsonObject(JSONObject dataJsonObject) {
        this.dataJsonObject = dataJsonObject;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public Map<String, List<String>> getHeaderFields() {
        return headerFields;
    }

    public void setHeaderFields(Map<String, List<String>> headerFields) {
        this.headerFields = headerFields;
    }

    public ResponseSource getSource() {
        return source;
    }

    public void setSource(ResponseSource source) {
        this.source = source;
    }

    public MtopStatistics getMtopStat() {
        return mtopStat;
    }

    public void setMtopStat(MtopStatistics mtopStat) {
        this.mtopStat = mtopStat;
    }

    public boolean isApiSuccess() {
        return ErrorConstant.isSuccess(retCode);
    }

    public boolean isSessionInvalid() {
        return ErrorConstant.isSessionInvalid(retCode);
    }

    public boolean isNetworkError() {
        return ErrorConstant.isNetworkError(retCode);
    }

    public boolean isMtopSdkError() {
        return ErrorConstant.isMtopSdkError(retCode);
    }

    public boolean isSystemError() {
        return ErrorConstant.isSystemError(retCode);
    }

    public boolean isExpiredRequest() {
        return ErrorConstant.isExpiredRequest(retCode);
    }

    /** An HTTP 41x answer of the gateway (flow control). */
    public boolean is41XResult() {
        return responseCode >= 410 && responseCode < 420;
    }

    public boolean isApiLockedResult() {
        return responseCode == 420 || ErrorConstant.isApiLocked(retCode);
    }

    @Override
    public String toString() {
        return "MtopResponse[api=" + api + ",v=" + v + ",retCode=" + retCode + ",retMsg=" + retMsg
                + ",responseCode=" + responseCode + "]";
    }
}
