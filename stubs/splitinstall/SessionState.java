// Stand-in for the app store's split-install library (under the renamed package that the app
// calls): the state of an install session.
package splitinstall;

import android.app.PendingIntent;

import java.util.ArrayList;
import java.util.List;

public class SessionState {
    private final int sessionId;
    private final int status;
    private final int errorCode;
    private final long bytesDownloaded;
    private final long totalBytesToDownload;
    private final List<String> moduleNames;
    private final List<String> languages;

    public SessionState(int sessionId, int status, int errorCode, long bytesDownloaded, long totalBytesToDownload,
                        List<String> moduleNames, List<String> languages) {
        this.sessionId = sessionId;
        this.status = status;
        this.errorCode = errorCode;
        this.bytesDownloaded = bytesDownloaded;
        this.totalBytesToDownload = totalBytesToDownload;
        this.moduleNames = new ArrayList<>(moduleNames);
        this.languages = new ArrayList<>(languages);
    }

    public int sessionId() {
        return sessionId;
    }

    public int status() {
        return status;
    }

    public int errorCode() {
        return errorCode;
    }

    public long bytesDownloaded() {
        return bytesDownloaded;
    }

    public long totalBytesToDownload() {
        return totalBytesToDownload;
    }

    public List<String> moduleNames() {
        return moduleNames;
    }

    public List<String> languages() {
        return languages;
    }

    /** A session that waits for the user's confirmation carries the intent to show; none here does. */
    public PendingIntent resolutionIntent() {
        return null;
    }
}
