/* Stand-in for the maker's file upload SDK's listener (not served). */
package upload.arup.api;

public interface UploadListener {
    void onStart(UploadRequest request);

    void onWait(UploadRequest request);

    void onProgress(UploadRequest request, int progress);

    void onPause(UploadRequest request);

    void onResume(UploadRequest request);

    void onSuccess(UploadRequest request, UploadResponse response);

    void onFailure(UploadRequest request, UploadError error);

    void onCancel(UploadRequest request);
}
