package app.crashreport;

/**
 * The kind of a crash report's model: what CrashReportConfig and the reports built on it are.
 */
public interface CrashReportModel {
}
