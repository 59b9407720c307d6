/*
 * Sends one buyer action to the mtop.global.im.app.buyer.action API and reports the outcome with
 * an optional toast. The request body is built as a JSON object, serialized to a string under
 * "requestData", and sent asynchronously. The listener then shows either the caller's success text
 * or the server's retMsg.
 */
package app.chat;

import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.network.IResultListener;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.I18NUtil;

import java.util.HashMap;
import java.util.Map;

import app.account2.AppConfig;

public class BuyerActionRequest {
    /**
     * successTipsStr is shown only when successTips is true. failTips only lets the server's
     * non-empty retMsg through. No toast is shown for any other failure.
     */
    public static void sendBuyerAction(String actionCode, String targetAccountId, boolean successTips, String successTipsStr, boolean failTips) {
        Map<String, Object> params = new HashMap<>();
        params.put("apiName", "mtop.global.im.app.buyer.action");
        params.put("apiVersion", "1.0");
        params.put("needEcode",true);
        params.put("needSession",true);
        params.put("needWua",true);
        JSONObject requestData = new JSONObject();
        try {
            requestData.put("actionCode", actionCode);
            requestData.put("targetAccountId", targetAccountId);
            requestData.put("lang", I18NUtil.getCurrentLanguage().getCode());

            // Both account types follow the same AppConfig readiness flag, in opposite ways. When
            // ready, the login type is 2 and the target type is 1; when not ready, they are 1 and
            // 2.
            if(AppConfig.getInstance().isReady()){
                requestData.put("loginAccountType",2);
            }else{
                requestData.put("loginAccountType",1);
            }


            if(AppConfig.getInstance().isReady()){
                requestData.put("targetAccountType",1);
            }else{
                requestData.put("targetAccountType",2);
            }
        }catch (Exception e){
        }
        // Any exception while filling requestData is swallowed above, so the request still goes
        // out with whatever fields were set before the throw.
        params.put("requestData", requestData.toJSONString());
        ConnectionAdapterManager.instance().getConnection(1).asyncRequest(params, new IResultListener() {
            @Override
            public void onResult(int i, Map<String, Object> error) {
                try {
                    // Only a result code of exactly 200 counts as success. Any other code is
                    // treated as failure.
                    if (200 == i) {
                        if(successTips) {
                            Toast.makeText(Env.getApplication(), successTipsStr, Toast.LENGTH_LONG).show();
                        }
                    } else if (error != null) {
                        // A missing retMsg becomes null rather than the string "null", so the
                        // isEmpty check below suppresses the toast.
                        String errorMsg = error.get("retMsg") == null ? null : String.valueOf(error.get("retMsg"));
                        if (!TextUtils.isEmpty(errorMsg) && failTips) {
                            if (!TextUtils.isEmpty(errorMsg)) {
                                Toast.makeText(Env.getApplication(), errorMsg, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }
}
