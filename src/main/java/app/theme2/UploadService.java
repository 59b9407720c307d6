/*
 * Contract for uploading an image by file path; UploadCallback reports the outcome with a type, a
 * key and an extra value.
 */
package app.theme2;

import androidx.annotation.NonNull;

public interface UploadService extends ServiceApi {

    void uploadImage(@NonNull String filePath, @NonNull UploadCallback callback);


    interface UploadCallback {
        void onSuccess(String type, String osskey, Object errorCode);

        void onError(String type, String osskey, Object errorCode);
    }
}
