package app.net.request;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;

import mtopsdk.mtop.domain.MtopResponse;
import okhttp3.Headers;

/**
 * What an engine hands back for one request: the engine (1 http, 2 tnet, 8 the gateway), the host,
 * the HTTP status, the engine's own error code (0 none, -20001 a failed connection, -19998 and
 * -9999 a time-out), the answer's headers and text, and the body that the response class read
 * from the text; for the gateway, its answer and the answer's data.
 */
public class EngineResponse {
    public final int protocol;
    public final String host;
    public int statusCode;
    public int errorCode;
    public Headers headers;
    public long responseMillis;
    public String responseText;
    public String body;
    public byte[] responseBytes;
    public String errorMessage;
    public String requestUrl;
    public String resolvedHost;
    public NetStatisticData statistic;
    /** The body as it arrives, chunk by chunk. */
    public ByteArrayOutputStream responseStream;
    /** The gateway's answer, and the "data" of its body. */
    public MtopResponse mtopResponse;
    public JSONObject data;
    /** The head and body of the gateway's answer as JSON text. */
    public String originalResponse;
    /** Bit 2: the answer came over the push channel's connection. */
    public int flags;
    /** The API that the statistics name where they name none. */
    public String fallbackApi;
    public final ExtraInfo extraInfo = new ExtraInfo();

    public static class ExtraInfo {
        /** Whether the request went out to the network. */
        public boolean requestSent;
    }

    public EngineResponse(int protocol, String host) {
        this(protocol, host, 0, 0);
    }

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

    /** The engine got no answer from the server. */
    public boolean isNetError() {
        return errorCode != 0;
    }

    public boolean isTimeout() {
        return errorCode == -19998 || errorCode == -9999;
    }
}
