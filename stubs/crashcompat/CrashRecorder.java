/*
 * Stand-in for the activity-crash compatibility library's recorder: what to do with the activity
 * whose launch, resume, pause or stop threw on the main thread.
 */
package crashcompat;

import android.os.Message;

public interface CrashRecorder {
    void onLaunchError(Message message);

    void onResumeError(Message message);

    void onPauseError(Message message);

    void onStopError(Message message);
}
