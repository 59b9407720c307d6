package app.net.request;

import okhttp3.s_2;

/**
 * What an engine hands back for one request: the engine (1 http), the host, the HTTP status, the
 * engine's own error code (0 none, -20001 a failed connection), the answer's headers and text, and
 * the body that the response class read from the text.
 */
public class EngineResponse {
    public final int protocol;
    public final String host;
    public final int statusCode;
    public final int errorCode;
    public s_2 headers;
    public long responseMillis;
    public String responseText;
    public String body;
    public byte[] responseBytes;
    public String errorMessage;
    public String requestUrl;
    public String resolvedHost;
    public NetStatisticData statistic;

    public EngineResponse(int protocol, String host, int statusCode, int errorCode) {
        this.protocol = protocol;
        this.host = host;
        this.statusCode = statusCode;
        this.errorCode = errorCode;
    }

    /** No engine error and a 2xx status. */
    public boolean isSuccessful() {
        return errorCode == 0 && statusCode >= 200 && statusCode < 300;
    }
}
