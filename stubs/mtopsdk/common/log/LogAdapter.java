// Stand-in for the gateway SDK's log hook that the app implements (outside code).
package mtopsdk.common.log;

public interface LogAdapter {
    String getLogLevel();

    /** Logs at a level: 1 verbose, 2 debug, 4 info, 8 warn, 16 error. */
    void a(int logLevel, String tag, String msg, Throwable throwable);

    void traceLog(String tag, String msg);
}
