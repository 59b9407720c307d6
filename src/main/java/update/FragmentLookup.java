package update;

import java.util.HashMap;
import java.util.Map;

import api.UpdateMonitor;
import com.t.u.datasource.mtop.URequest;
import core.MonitorManager;
import core.UpdateRuntime;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * The update checker: once the update SDK is set up and enabled, it asks the update API whether a
 * newer version is published each time the app comes back to the foreground, and records how the
 * check went.
 */
public class FragmentLookup {
    private UpdateBuilder builder;
    private volatile boolean inBackground;

    public FragmentLookup(UpdateBuilder builder) {
        this.builder = builder;
    }

    public void attach(UpdateBuilder builder) {
        this.builder = builder;
    }

    public void onBackground() {
        inBackground = true;
    }

    public void onForeground() {
        if (!inBackground) {
            return;
        }
        inBackground = false;
        if (builder == null || !builder.started) {
            return;
        }
        UpdateRuntime.execute(this::check);
    }

    private void check() {
        UpdateMonitor monitor = MonitorManager.getMonitor();
        UpdateConfig config = builder.config;
        Map<String, String> params = new HashMap<>();
        params.put("channel", String.valueOf(config.channel));
        params.put("appName", String.valueOf(config.appName));
        params.put("apiVersion", String.valueOf(config.apiVersion));
        try {
            MtopResponse response = URequest.request(config.application, params);
            monitor.record("check", response != null && response.isApiSuccess(), response == null ? null : response.getRetCode());
        } catch (Throwable t) {
            monitor.record("check", false, t.toString());
        }
    }
}
