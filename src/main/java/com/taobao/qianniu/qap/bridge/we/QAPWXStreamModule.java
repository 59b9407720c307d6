/*
 * Adjusts Weex stream requests by adding a 60 * 1000 timeout when the caller gives none. It also
 * adds an image upload that sends a local file to a given server URL and reports progress and the
 * parsed server reply to the script. Every method is marked to run off the UI thread.
 */
package com.taobao.qianniu.qap.bridge.we;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.qianniu.qap.app.weex.upload.image.FS2FileUploadAsync;
import com.taobao.qianniu.qap.utils.FileUtils;
import com.taobao.qianniu.qap.utils.QAPLogUtils;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.http.WXStreamModule;

import java.util.HashMap;
import java.util.Map;

public class QAPWXStreamModule extends WXStreamModule {

    @Override
    @JSMethod(uiThread = false)
    public void fetch(JSONObject options, JSCallback callback, JSCallback progressCallback) {
        try {
            // Adds 60 * 1000 = 60000 only when the key is missing, so a caller's own timeout is
            // kept; an exception here is logged and the request still proceeds to super.fetch.
            if (!options.containsKey("timeout")) {
                options.put("timeout", 60 * 1000);
            }

        } catch (Exception e) {
            QAPLogUtils.e("" + e.getMessage(), e);
        }
        super.fetch(options, callback, progressCallback);
    }

    @JSMethod(uiThread = false)
    public void sendHttp(String params, String callback) {
        // Parsing and the timeout default are outside any try block, so exceptions from them reach
        // the caller.
        JSONObject options = JSON.parseObject(params);
        if (!options.containsKey("timeout")) {
            options.put("timeout", 60 * 1000);
        }
        super.sendHttp(options, callback);
    }


    @JSMethod(uiThread = false)
    public void uploadImage(String params, final JSCallback jsCallback, final JSCallback progressCallback) {
        try {
            JSONObject options = JSON.parseObject(params);
            String srcFile = FileUtils.getRealPath(options.getString("file"));
            final String url = options.getString("serverUrl");
            // One map is reused for every progress event; each invoke sends it with the latest
            // progress value.
            final Map progressResp = new HashMap();
            // startUpload returns the server reply as a string before the code below runs, and
            // JSON.parse turns it into the response field, giving {ok: true, response: ...}.
            String result = new FS2FileUploadAsync(url, new FS2FileUploadAsync.UploadListener() {

                @Override
                public void onProgress(float progress) {
                    if (progressCallback == null) {
                        return;
                    }
                    progressResp.put("progress", progress);
                    progressCallback.invoke(progressResp);
                }
            }).startUpload(srcFile);

            Map<String, Object> resp = new HashMap<>();
            resp.put("ok", true);
            resp.put("response", JSON.parse(result));
            jsCallback.invoke(resp);

        } catch (Exception e) {
            QAPLogUtils.e("" + e.getMessage(), e);
            Map<String, Object> errResp = new HashMap<>();
            errResp.put("ok", false);
            errResp.put("statusText", "" + e.getMessage());
            jsCallback.invoke(errResp);
        }
    }

}
