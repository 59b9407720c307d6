/*
 * Holds one crash report's details as public mutable fields: package, version, device, OS, build
 * and process names, stack trace, custom key-value data, and the thread and throwable involved.
 */
package crashreport;

import app.crashreport.CrashReportConfig;

import java.util.Map;

/**
 * Class representing a crash report.
 */
public class CrashReport extends CrashReportConfig {

    public String packageName;

    public String versionName;

    public String deviceModel;

    public String osVersion;

    public String buildId;

    public String processName;

    public String stackTrace;

    public Map<String, Object> customData;

    public Thread thread;

    public Throwable throwable;
}
