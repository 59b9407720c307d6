/*
 * Implements UploadService by handing the file path to DownloadHelper.downloadFile with the "jpg"
 * extension and relaying that listener's result to the caller's UploadCallback.
 */
package app.theme2;

import androidx.annotation.NonNull;

import com.taobao.message.common.inter.service.listener.GetResultListener;

import app.image.DownloadHelper;

public class ImageUploader implements UploadService {

    @Override
    public void uploadImage(@NonNull String filePath, @NonNull UploadCallback callback) {
        DownloadHelper.downloadFile(filePath, "jpg", new GetResultListener<String, Object>() {
            @Override
            public void onSuccess(String s, Object o) {
                // The literal "osskey" fills the type argument, while the listener's string result
                // fills the osskey argument.
                callback.onSuccess("osskey", s, o);
            }

            @Override
            public void onError(String s, String s1, Object o) {
                callback.onError(s, s1, o);
            }
        });
    }
}
