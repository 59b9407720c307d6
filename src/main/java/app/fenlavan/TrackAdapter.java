/*
 * Contract for a tracking back end: it sends events, commits page events and supplies device ids.
 */
package app.fenlavan;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Map;

public interface TrackAdapter {
    void sendEvent(String eventName, Map<String, String> args);

    String getDeviceId(@NonNull Context context);

    void commitEvent(@NonNull String pageName, @NonNull String eventId, @NonNull Map<String, String> arg1, @NonNull Map<String, String> arg2);
}
