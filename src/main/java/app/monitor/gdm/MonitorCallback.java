/*
 * Callback contract with three hooks: a plain event message, a counter entry, and a whole
 * MonitorRecord.
 */
package app.monitor.gdm;

public interface MonitorCallback {
    void onEvent(String module, String point, String message);

    void onCounter(String module, String point, String key, String value, String arg);

    void onRecord(MonitorRecord record);
}
