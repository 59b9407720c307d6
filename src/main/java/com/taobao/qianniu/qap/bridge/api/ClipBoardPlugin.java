/*
 * Exposes the system clipboard to plugin pages as plain text, in callback and synchronous forms.
 * Reads check hasText on android.text.ClipboardManager and fetch the text through a static getText
 * helper; they answer with the text as data, or FAIL when there is no text. Writes take the "text"
 * field of the params and go through copyToClipboard, which picks the ClipData API or the legacy
 * manager by SDK level.
 */
package com.taobao.qianniu.qap.bridge.api;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.qianniu.qap.bridge.ApiPlugin;
import com.taobao.qianniu.qap.bridge.BridgeResult;
import com.taobao.qianniu.qap.bridge.CallbackContext;
import com.taobao.qianniu.qap.bridge.QAPPluginAnno;

public class ClipBoardPlugin extends ApiPlugin {

    /**
     * 复制到剪切板
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    private void copyToClipboard(Context context, CharSequence text) {
        Object clipSystemService = context.getSystemService(Context.CLIPBOARD_SERVICE);
        // From Honeycomb on, the text is set as a plain-text ClipData labelled "Text"; older
        // devices use the legacy setText.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard = (ClipboardManager) clipSystemService;
            ClipData clip = ClipData.newPlainText("Text", text);
            clipboard.setPrimaryClip(clip);
        } else {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) clipSystemService;
            clipboard.setText(text);
        }
    }

    /**
     * 获取剪切板内容
     */
    @QAPPluginAnno(runOnUIThread = true)
    public void getString(String jsParams, CallbackContext callbackContext) throws Throwable {
        // Parsing only checks the params; a malformed string throws out of the method before any
        // callback here is invoked.
        JSON.parseObject(jsParams);
        BridgeResult result = null;
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getRealContext()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            // hasText decides the branch: the text goes back as a String in data, while an empty
            // clipboard gets FAIL.
            if (clipboard.hasText()) {
                result = new BridgeResult();
                result.setData(com.alibaba.wireless.security.aopsdk.replace.android.text.ClipboardManager.getText(clipboard)
                        .toString());
                callbackContext.success(result);
                return;
            }
            result = new BridgeResult();
            result.setErrorCode(BridgeResult.FAIL);
            callbackContext.fail(result);
    }

    /**
     * 获取剪切板内容
     */
    @QAPPluginAnno(runOnUIThread = false)
    public Object getStringSync(String jsParams) throws Throwable {
        JSON.parseObject(jsParams);
        BridgeResult result = null;
        try {
            // Prepares a Looper on a calling thread that has none before touching the clipboard
            // service; a failure there is only printed.
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getRealContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);

        if (clipboard.hasText()) {
            result = new BridgeResult();
            result.setData(com.alibaba.wireless.security.aopsdk.replace.android.text.ClipboardManager.getText(clipboard)
                    .toString());
            // Returns the getResult object directly, for example
            // {code:QAP_SUCCESS,msg:"",data:"copied text"}; an empty clipboard gives
            // {code:QAP_FAILURE,msg:"unknown",data:""}.
            return result.getResult();
        }
        result = new BridgeResult();
        result.setErrorCode(BridgeResult.FAIL);
        return result.getResult();
    }

    /**
     * 设置剪切板内容
     */
    @QAPPluginAnno(runOnUIThread = true)
    public void setString(String jsParams, CallbackContext callbackContext) {
        JSONObject jsonObject = JSON.parseObject(jsParams);
        String content = jsonObject
                .getString("text");
        // Without a "text" string nothing is copied and the callback gets FAIL.
        if (content != null) {
            copyToClipboard(getRealContext(), content);
            callbackContext.success(new BridgeResult());
        } else {
            BridgeResult result = new BridgeResult();
            result.setErrorCode(BridgeResult.FAIL);
            callbackContext.fail(result);
        }
    }

    /**
     * 设置剪切板内容
     */
    @QAPPluginAnno(runOnUIThread = false)
    public Object setStringSync(String jsParams) {
        JSONObject jsonObject = JSON.parseObject(jsParams);
        String content = jsonObject
                .getString("text");
        try {
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Unlike setString, a missing "text" is skipped without error and the result still reports
        // success.
        if (content != null) {
            copyToClipboard(getRealContext(), content);
        }

        // A fresh result serializes to {code:QAP_SUCCESS,msg:"",data:""}.
        return new BridgeResult().getResult();
    }
}
