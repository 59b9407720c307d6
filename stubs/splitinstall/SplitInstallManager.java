// Stand-in for the app store's split-install library (an app-store service, not rebuilt), under
// the renamed package that the app calls. The app runs here from its base APK alone, with no store
// to download modules from: no module or language split is installed, a request for what is
// already there ends at once with session 0, any other opens a session that is pending and then
// fails as unavailable; deferred requests are taken and change nothing.
package splitinstall;

import android.os.Handler;
import android.os.Looper;

import com.google.android.play.core.splitinstall.SplitInstallException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import tasks.Task;

public class SplitInstallManager {
    public static final int PENDING = 1;
    public static final int FAILED = 6;
    public static final int CANCELED = 7;
    public static final int MODULE_UNAVAILABLE = -2;
    public static final int SESSION_NOT_FOUND = -4;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<StateUpdatedListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<Integer, SessionState> sessions = new LinkedHashMap<>();
    private int nextSessionId = 1;

    SplitInstallManager() {
    }

    public void registerListener(StateUpdatedListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(StateUpdatedListener listener) {
        listeners.remove(listener);
    }

    /** No session here ever waits for the user's confirmation, so none is shown. */
    public boolean startConfirmationDialogForResult(SessionState state, android.app.Activity activity, int requestCode) {
        return false;
    }

    public Set<String> getInstalledModules() {
        return Collections.emptySet();
    }

    public Set<String> getInstalledLanguages() {
        return Collections.emptySet();
    }

    public Task<Integer> startInstall(SplitInstallRequest request) {
        final List<String> languages = new ArrayList<>();
        for (Locale locale : request.getLanguages()) {
            languages.add(locale.toLanguageTag());
        }
        if (request.getModuleNames().isEmpty() && languages.isEmpty()) {
            return Task.succeeded(0);
        }
        final int sessionId;
        synchronized (this) {
            sessionId = nextSessionId++;
        }
        update(new SessionState(sessionId, PENDING, 0, 0, 0, request.getModuleNames(), languages));
        final List<String> modules = request.getModuleNames();
        main.post(new Runnable() {
            @Override
            public void run() {
                if (stateOf(sessionId).status() == PENDING) {
                    update(new SessionState(sessionId, FAILED, MODULE_UNAVAILABLE, 0, 0, modules, languages));
                }
            }
        });
        return Task.succeeded(sessionId);
    }

    public Task<Void> cancelInstall(int sessionId) {
        SessionState state = stateOf(sessionId);
        if (state == null) {
            return Task.failed(new SplitInstallException(SESSION_NOT_FOUND));
        }
        if (state.status() == PENDING) {
            update(new SessionState(sessionId, CANCELED, 0, 0, 0, state.moduleNames(), state.languages()));
        }
        return Task.succeeded(null);
    }

    public Task<List<SessionState>> getSessionStates() {
        synchronized (this) {
            return Task.succeeded((List<SessionState>) new ArrayList<>(sessions.values()));
        }
    }

    public Task<Void> deferredInstall(List<String> moduleNames) {
        return Task.succeeded(null);
    }

    public Task<Void> deferredUninstall(List<String> moduleNames) {
        return Task.succeeded(null);
    }

    public Task<Void> deferredLanguageInstall(List<Locale> languages) {
        return Task.succeeded(null);
    }

    public Task<Void> deferredLanguageUninstall(List<Locale> languages) {
        return Task.succeeded(null);
    }

    private synchronized SessionState stateOf(int sessionId) {
        return sessions.get(sessionId);
    }

    private void update(SessionState state) {
        synchronized (this) {
            sessions.put(state.sessionId(), state);
        }
        for (StateUpdatedListener listener : listeners) {
            listener.onStateUpdate(state);
        }
    }
}
