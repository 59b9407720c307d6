/*
 * Starts a file download through the aus client and turns its callbacks into a GetResultListener
 * result, and also hands out ImageRequestBuilder instances. downloadFile wraps the key, MIME type
 * and configured biz type in a DownloadRequest and enqueues it. The anonymous AusListener reports
 * cancel and failure as onError, and success as onSuccess with the last path segment of the
 * returned URL. All of these pass null as the listener's second argument.
 */
package app.image;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import aus.AusClient;
import aus.AusFactory;
import aus.AusListener;
import aus.AusResult;
import aus.ErrorInfo;
import aus.FileInfo;

import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.util.MessageLog;

import java.util.Map;

public final class DownloadHelper {
    public static ImageRequestBuilder builder(@NonNull Context context){
        return new ImageRequestBuilder(context);
    }

    public static void downloadFile(@NonNull String downloadKey, @NonNull String mimeType, @NonNull final GetResultListener<String, Object> listener) {
        final AusClient client = AusFactory.getClient();
        final String bizType = ConfigManager.getInstance().getEnvParamsProvider().getAusBizType();
        // Start, progress, resume and wait events are ignored, so the caller hears only one
        // terminal outcome.
        AusListener ausListener = new AusListener() {
            @Override
            public void onStart(FileInfo fileInfo) {
            }

            @Override
            public void onProgress(FileInfo fileInfo, int i) {

            }

            @Override
            public void onCancel(FileInfo fileInfo) {
                // A cancel is reported as an error whose code and message are both the literal
                // onCancel.
                listener.onError("onCancel", "onCancel", null);
            }

            @Override
            public void onPause(FileInfo fileInfo) {
                // Passes the pause notification back to the client for the same file.
                client.pause(fileInfo);
            }

            @Override
            public void onResume(FileInfo fileInfo) {

            }

            @Override
            public void onFailure(FileInfo fileInfo, ErrorInfo errorInfo) {
                listener.onError(errorInfo.code, errorInfo.message, null);
            }

            @Override
            public void onSuccess(FileInfo fileInfo, AusResult ausResult) {
                try {
                    String fullUrl = ausResult.getUrl();
                    Uri uri = Uri.parse(fullUrl);
                    // Only the last path segment is passed on: a URL ending in /files/abc.jpg
                    // yields abc.jpg, and a URL with no path segments yields null.
                    String path = uri.getLastPathSegment();
                    listener.onSuccess(path, null);
                } catch (Exception e) {
                    MessageLog.e("AusManager", e);
                    listener.onError(e.toString(), e.toString(), null);
                }
            }

            @Override
            public void onWait(FileInfo fileInfo) {

            }
        };

        DownloadRequest request = new DownloadRequest(downloadKey, mimeType, bizType);
        client.enqueue(request, ausListener, null);
    }


    /**
     * FileInfo built from the constructor arguments; the download key is exposed as the file path,
     * and no meta info is supplied.
     */
    public static class DownloadRequest implements FileInfo {
        public String filePath;
        public String bizType;
        public String fileType;

        public DownloadRequest(@NonNull String downloadKey, @NonNull String mimeType, @NonNull String bizType) {
            this.filePath = downloadKey;
            this.fileType = mimeType;
            this.bizType = bizType;
        }

        @Override
        @NonNull
        public String getBizType() {
            return bizType;
        }

        @Override
        @NonNull
        public String getFilePath() {
            return filePath;
        }

        @Override
        @NonNull
        public String getFileType() {
            return fileType;
        }

        @Override
        @Nullable
        public Map<String, String> getMetaInfo() {
            return null;
        }
    }
}
