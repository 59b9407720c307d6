/*
 * Stand-in for the other app version's image compressor (its framework, which no file holds): a
 * picture file ("path") written again within "maxWidth" and "maxHeight" at "quality" by the app's
 * own compressor, on a background thread; the new file answered ("path").
 */
package lib.seller.center.core.plugin.qap.handler.image;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.taobao.qianniu.qap.bridge.BridgeResult;
import com.taobao.qianniu.qap.bridge.CallbackContext;

import java.io.File;
import java.io.IOException;

import app.runtime.global.AppGlobals;
import lib.seller.center.core.base.task.TaskRunner;

public class ImageCompressor {
    public ImageCompressor(Activity activity) {
    }

    public void compress(JSONObject biz, CallbackContext callbackContext) {
        TaskRunner.execute(() -> {
            BridgeResult result = new BridgeResult();
            File output = new File(AppGlobals.getApplication().getCacheDir(), "qap_compressed_" + System.currentTimeMillis() + ".jpg");
            try {
                app.imagecompress.ImageCompressor.of(AppGlobals.getApplication())
                        .originFilePath(biz.getString("path")).outputFilePath(output.getPath())
                        .maxWidth(biz.containsKey("maxWidth") ? biz.getIntValue("maxWidth") : Integer.MAX_VALUE)
                        .maxHeight(biz.containsKey("maxHeight") ? biz.getIntValue("maxHeight") : Integer.MAX_VALUE)
                        .quality(biz.containsKey("quality") ? biz.getIntValue("quality") : 80)
                        .compress();
            } catch (IOException | RuntimeException e) {
                result.setErrorCode("QAP_FAILURE");
                result.setErrorMsg(String.valueOf(e.getMessage()));
                callbackContext.fail(result);
                return;
            }
            JSONObject answer = new JSONObject();
            answer.put("path", output.getPath());
            result.setData(answer);
            result.setErrorCode("QAP_SUCCESS");
            callbackContext.success(result);
        }, "compressImage");
    }
}
