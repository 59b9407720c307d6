// Stand-in for the download library's listener (the maker's, not served): told, by the blocking
// downloaders (CommonSyncDownloader), of each block read and of the whole body read.
package download;

public interface DownloadListener {
    void onProgress(String url, long totalLength, long downloadedLength);

    void onComplete(String url, String savePath, long totalLength, Object extra);
}
