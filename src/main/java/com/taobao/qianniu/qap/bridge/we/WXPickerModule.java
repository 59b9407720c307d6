/*
 * Weex module whose show method opens a BottomSheetPickerDialog list picker from URL-decoded JSON
 * params. The dialog receives infoCallback and failCallback, so selections and later errors are
 * reported from inside it. successCallback only confirms that the dialog was shown. A non-Activity
 * context, an unsupported type or a parse error is reported as a failure, and empty params produce
 * no callback.
 */
package com.taobao.qianniu.qap.bridge.we;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.qianniu.qap.bridge.we.component.BottomSheetPickerDialog;
import com.taobao.qianniu.qap.utils.QAPLogUtils;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.net.URLDecoder;
import java.util.HashMap;

public class WXPickerModule extends WXModule {

    private     String mTAG  = "WXPickerModule";

    private void showListPicker( JSONObject jsonObject, JSCallback successCallback, final JSCallback failCallback ,  final JSCallback infoCallback) {
        try {

            // Exceptions from building or showing the dialog are caught below and reported as
            // {"result":"failed"}.
            BottomSheetPickerDialog dialog = new BottomSheetPickerDialog(mWXSDKInstance.getContext(), jsonObject, infoCallback, failCallback);
            dialog.show();

            if (successCallback != null) {
                successCallback.invoke(null);
            }

        } catch (Exception e) {
            QAPLogUtils.e(mTAG, "show list picker failed! param :" + jsonObject, e);
            if (failCallback != null) {
                HashMap<String, Object> map = new HashMap<>(1);
                map.put("result", "failed");
                failCallback.invoke(map);
            }
        }
    }

    @JSMethod
    public void show( String params , final JSCallback successCallback, final JSCallback failCallback , final JSCallback infoCallback ) {

        if (mWXSDKInstance.getContext() instanceof Activity) {
            if (!TextUtils.isEmpty(params)) {
                //对传入的js字符串进行urldecode
                try {

                    // Decoding also turns "+" into a space, so a literal "+" in the JSON has to
                    // arrive percent-encoded.
                    params = URLDecoder.decode(params, "utf-8");

                    JSONObject jsonObject = JSON.parseObject(params);


                    // A missing or empty "type" is treated like "default", which is compared
                    // case-insensitively. Any other value is rejected with "Unsupported picker
                    // type: " followed by the value.
                    String type = jsonObject.getString("type");
                    if (TextUtils.isEmpty(type)) {
                        showListPicker(jsonObject, successCallback, failCallback, infoCallback);
                    } else if ("default".equalsIgnoreCase(type)) {
                        showListPicker(jsonObject, successCallback, failCallback, infoCallback);
                    } else {
                        HashMap<String, Object> map = new HashMap<>(1);
                        map.put("result", "Unsupported picker type: " + type);
                        failCallback.invoke(map);
                    }

                } catch (Exception e) {
                    // showListPicker handles its own failures, so this catch sees URL-decoding and
                    // JSON parse errors.
                    QAPLogUtils.e(mTAG, "show picker failed! param :" + params, e);
                    if (failCallback != null) {
                        HashMap<String, Object> map = new HashMap<>(1);
                        map.put("result", "failed");
                        failCallback.invoke(map);
                    }
                }
            }
        } else {
            QAPLogUtils.e( mTAG, "When call alert mWXSDKInstance.getContext() must instanceof Activity");
            HashMap<String, Object> map = new HashMap<String, Object>(1);
            map.put("result", "failed : Activity may be finished! ");
            if (failCallback != null) {
                failCallback.invoke(map);
            }
        }
    }





}
