/*
 * Shows an action sheet from a URL-encoded JSON string sent by a Weex script. show checks for an
 * Activity context, then decodes and parses the options. When type is empty or default, it hands
 * them with the item and failure callbacks to ActionSheetPickerDialog. Other types, input that
 * fails to decode or parse, or a missing Activity end in a failure callback carrying a message.
 */
package com.taobao.qianniu.qap.bridge.we;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.qianniu.qap.bridge.we.component.ActionSheetPickerDialog;
import com.taobao.qianniu.qap.utils.QAPLogUtils;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.net.URLDecoder;
import java.util.HashMap;

public class WXActionSheetModule extends WXModule {

    private String mTAG="WXActionSheetModule";

    public WXActionSheetModule() {
    }

    /**
     * Reports an error to the given callback under the key result, with the text String array
     * expected, in front of the exception message.
     */
    public void catchException(Exception e,JSCallback jsCallback){
        HashMap<String,Object> result=new HashMap<>(1);
        result.put("result", "String array expected,"+e.getMessage());
        jsCallback.invoke(result);

    }
    @JSMethod
    public void show(String params, final JSCallback sucCallback, final JSCallback failCallback,final JSCallback itemCallback) {
        if (mWXSDKInstance.getContext() == null || !(mWXSDKInstance.getContext() instanceof Activity)) {
            QAPLogUtils.e(mTAG, "When call alert mWXSDKInstance.getContext() must instanceof Activity");
            HashMap<String, Object> result = new HashMap<>(1);
            result.put("result", "failed : Activity may be finished! ");
            failCallback.invoke(result);
            return;
        }

        // An empty or null params string does nothing and invokes no callback.
        if(!TextUtils.isEmpty(params)){

            try {
                // Decoded as UTF-8 before parsing, so the JSON arrives percent-encoded; the type
                // check ignores case, so DEFAULT also selects the bottom sheet.
                params= URLDecoder.decode(params, "utf-8");
                JSONObject jsonObject=JSON.parseObject(params);
                String type=jsonObject.getString("type");
                if(TextUtils.isEmpty(type) || "default".equalsIgnoreCase(type)) {
                    showBottomSheetDialog(jsonObject,sucCallback,failCallback,itemCallback);
                }else{
                    HashMap<String,Object> result=new HashMap<>(1);
                    result.put("result", "Unsupported picker type: "+type);
                    failCallback.invoke(result);
                }
            }catch (Exception e){
                QAPLogUtils.e(mTAG,"show picker failed! param :"+params, e);
                if (failCallback!=null){
                    HashMap<String,Object> result=new HashMap<>(1);
                    result.put("result", "failed");
                    failCallback.invoke(result);
                }
            }

        }

    }

    public void showBottomSheetDialog(JSONObject jsonObject,final JSCallback sucCallback,final JSCallback failCallback,final JSCallback itemCallback){
        try {
            new ActionSheetPickerDialog(mWXSDKInstance.getContext(), jsonObject,itemCallback,failCallback).show();
            // Success is reported with a null payload right after show returns, so it means the
            // sheet opened, not that an item was chosen; itemCallback is handed to the dialog
            // instead.
            sucCallback.invoke(null);
        }catch (Exception e){
            QAPLogUtils.e(mTAG,"show actionsheet failed! param :"+jsonObject, e);
            if (failCallback!=null){
                HashMap<String,Object> result=new HashMap<>(1);
                // Failures from this method use the key response rather than result.
                result.put("response", "failed");
                failCallback.invoke(result);
            }
        }

    }

}
