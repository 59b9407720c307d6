package app.download;

/** Told how a download goes: started, its progress, the file written or why it failed. */
public interface DownloadCallback {
    void onStart();

    void onProgress(String url, long progress, long total);

    void onSuccess(String url, String key, long size, String filePath);

    void onFailure(String url, String errorMessage);
}
