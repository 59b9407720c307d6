/*
 * Mutable holder for one monitored call: identifying names, sample count and timing, outcome with
 * error details, commit flag and timestamp.
 */
package app.monitor.gdm;

public class MonitorRecord {
    public String module;
    public String api;
    public String monitorPoint;
    public String dimensionName;
    public String measureName;
    public long sampleCount;
    public long offset;
    public long duration;
    public boolean isSuccess;
    public String errorCode;
    public String errorMessage;
    public boolean isCommitted;
    public long timestamp;
}
