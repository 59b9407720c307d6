/*
 * Adapts a fastjson Result callback to an IResultListener by turning the result into a status code
 * plus a map of response fields. onResponse builds that pair with toResultPair and hands both
 * parts to the wrapped listener. When the static $surgeonFlag hook reports support for a method's
 * id, it takes the call and the body below is skipped.
 */
package app.talrevo;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.message.kit.network.IResponseListener;
import com.taobao.message.kit.network.IResultListener;
import com.taobao.message.kit.result.Result;

import java.util.HashMap;
import java.util.Map;

public class ResponseListenerAdapter implements IResponseListener<JSONObject> {
    private static transient ISurgeon $surgeonFlag;

    /**
     * A success gives status 200 with retCode and responseCode both 0 and the data, if any, under
     * responseData. A failure gives status 2000 with the parsed error code, the exception text and
     * retMsg.
     */
    public static Pair<Integer, Map<String, Object>> toResultPair(Result<JSONObject> result) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "486424532")) {
            return (Pair<Integer, Map<String, Object>>) surgeon.surgeon$dispatch("486424532", new Object[]{result});
        }
        if(result.isSuccess()){
            Map map = new HashMap();
            map.put("retCode", 0);
            map.put("responseCode", 0);
            JSONObject dataObject = result.getData();
            if(null != dataObject) {
                map.put("responseData", dataObject);
            }
            return  new Pair(200, map);
        }else{
            Map map = new HashMap();
            // Stays 0 when the code is null, empty or not an integer. For example, "503" gives
            // 503, while "abc" logs the NumberFormatException and keeps 0.
            int retCode = 0;
            try {
                String code = result.getCode();
                if (!TextUtils.isEmpty(code)) {
                    retCode = Integer.parseInt(code);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            map.put("retCode", retCode);
            map.put("responseCode", retCode);
            Exception exception = result.getException();
            if(null != exception) {
                // On failure responseData holds the exception's string form, not JSON.
                map.put("responseData", exception.toString());
            }
            map.put("retMsg", result.getMessage());
            return  new Pair(2000, map);
        }
    }

    @NonNull
    public final IResultListener listener;

    public ResponseListenerAdapter(@NonNull IResultListener listener) {
        this.listener = listener;
    }


    @Override
    public void onResponse(Result<JSONObject> result) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1939551472")) {
            surgeon.surgeon$dispatch("-1939551472", new Object[]{this, result});
            return;
        }
        Pair<Integer, Map<String, Object>> pair = toResultPair(result);
        // The status goes in the first argument and the field map in the second.
        listener.onResult(pair.first, pair.second);
    }
}
