/* Stand-in for the mini-app runtime's page timing record (the maker's, not rebuilt): named times since the page started, and the app that the page belongs to. */
package vendor.mini.wml.perf;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public class PerfRecorder {
    private final long createTime = SystemClock.elapsedRealtime();
    private final Map<String, Object> records = new HashMap<>();
    private final Map<String, String> app = new HashMap<>();

    public void record(String name) {
        records.put(name, SystemClock.elapsedRealtime());
    }

    public Map<String, Object> getRecordMap() {
        return records;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getPageStartTime() {
        Object start = records.get("pageStart");
        return start instanceof Long ? (Long) start : createTime;
    }

    public void setAppId(String appId) {
        app.put("appId", appId);
    }

    public void setTemplateAppId(String templateAppId) {
        app.put("templateAppId", templateAppId);
    }

    public void setAppVersion(String version) {
        app.put("appVersion", version);
    }

    public void setAppStatus(String status) {
        app.put("appStatus", status);
    }

    public void setOrgUrl(String orgUrl) {
        app.put("orgUrl", orgUrl);
    }
}
