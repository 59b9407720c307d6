/*
 * Plain holder for one crash report: code, timestamp, title, message and stack trace.
 */
package app.crashreport;

public class CrashReportRecord {
    public Integer code;
    public String timestamp;
    public String title;
    public String message;
    public String stackTrace;
}
