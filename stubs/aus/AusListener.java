// Stand-in for the maker's file service client (AUS): the events of a file task.
package aus;

public interface AusListener {
    void onStart(FileInfo fileInfo);

    void onProgress(FileInfo fileInfo, int percent);

    void onCancel(FileInfo fileInfo);

    void onPause(FileInfo fileInfo);

    void onResume(FileInfo fileInfo);

    void onFailure(FileInfo fileInfo, ErrorInfo errorInfo);

    void onSuccess(FileInfo fileInfo, AusResult result);

    void onWait(FileInfo fileInfo);
}
