package com.bralelix.android.seller.message.biz.upload;

import java.io.File;

/**
 * Uploads a chat's picture or video and tells the callback its url. The file uploader SDK has no
 * upload server here (see the README), so every upload ends in the callback's failure.
 */
public class UploadHelper {

    public interface UploadCallback {
        void onResult(boolean isSuccess, String url, String name, String key);
    }

    public static void upload(String filePath, UploadCallback callback) {
        if (callback != null) {
            callback.onResult(false, null, new File(filePath).getName(), null);
        }
    }
}
