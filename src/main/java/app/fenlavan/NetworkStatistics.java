/*
 * Mutable record of one network request's timings, headers, sizes and outcome, filled in field by
 * field by whoever runs the request. Request headers are kept as an ordered list of pairs, so
 * repeated names survive, and the list is created on first add. toString prints only the URL,
 * protocol, response headers and three of the timestamps.
 */
package app.fenlavan;

import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NetworkStatistics {

    public String protocol;

    public String url;

    public String ip;

    public List<Pair<String,String>> requestHeaders;

    public Map<String, List<String>> responseHeaders;

    public int bodySize;

    /**
     * Defaults to -1, unlike the other counters, which default to 0.
     */
    public int retryCount = -1;

    public int httpStatusCode;
    public int errorCode;
    public String host;
    public String traceId;

    public long startTimeStamp;
    public long dnsTimeStamp;
    public long connectTimeStamp;
    public long firstByteTimeStamp;
    public long finishTimeStamp;
    public boolean success;
    public Throwable error;

    public void addRequestHeader(String key, String value) {
        // The list stays null until the first add or set, so getRequestHeaders can return null.
        if (requestHeaders == null) {
            requestHeaders = new ArrayList<>();
        }
        requestHeaders.add(new Pair(key, value));
    }

    public List<Pair<String,String>> getRequestHeaders() {
        return requestHeaders;
    }

    /**
     * Stores the given list itself, so later addRequestHeader calls append to the caller's list.
     */
    public void setRequestHeaders(List<Pair<String,String>> requestHeaders) {
        this.requestHeaders = requestHeaders;
    }

    public int requestSize;
    public int responseSize;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("url:");
        sb.append(url);
        sb.append(" \n");

        sb.append("protocol:");
        sb.append(protocol);
        sb.append("\n");

        sb.append("responseHeaders:");
        // Null response headers print as a single space.
        if (responseHeaders != null) {
            sb.append(responseHeaders.toString());
        }else {
            sb.append(" ");
        }
        sb.append("\n");

        sb.append("startTimeStamp:");
        sb.append(startTimeStamp);
        sb.append("\n");

        sb.append("firstByteTimeStamp:");
        sb.append(firstByteTimeStamp);
        sb.append("\n");

        sb.append("finishTimeStamp:");
        sb.append(finishTimeStamp);
        return sb.toString();

    }
}
