/*
 * Sends one HTTP GET to a URL and reads only the response code, never the body. Traffic from the
 * call carries a TrafficStats tag, and the outer finally clears that tag whatever the outcome.
 * Non-2xx codes, URL parse errors and I/O or runtime failures are all caught, so callers get
 * neither a result nor an exception back.
 */
package ping;

import androidx.annotation.WorkerThread;

import android.net.TrafficStats;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public final class UrlPinger {
    /**
     * This blocks on the network, so it has to run off the main thread; PingTask2 does that by
     * calling it from its own thread.
     */
    @WorkerThread
    public static final void ping(String str) {
        StringBuilder stringBuilder;
        try {
            TrafficStats.setThreadStatsTag(263);
            HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(str).openConnection();
            try {
                // getResponseCode sends the request and waits for the status line. The inner
                // finally disconnects even if this call throws.
                int responseCode = httpURLConnection.getResponseCode();
                // The messages below are built but never logged.
                if (responseCode < 200 || responseCode >= 300) {
                    int length = String.valueOf(str).length();
                    stringBuilder = new StringBuilder(length + 65);
                    stringBuilder.append("Received non-success response code ");
                    stringBuilder.append(responseCode);
                    stringBuilder.append(" from pinging URL: ");
                    stringBuilder.append(str);
                }
            } finally {
                httpURLConnection.disconnect();
            }
        } catch (IndexOutOfBoundsException e) {
            String message = e.getMessage();
            int length2 = String.valueOf(str).length();
            StringBuilder stringBuilder2 = new StringBuilder((length2 + 32) + String.valueOf(message).length());
            stringBuilder2.append("Error while parsing ping URL: ");
            stringBuilder2.append(str);
            stringBuilder2.append(". ");
            stringBuilder2.append(message);
        } catch (IOException | RuntimeException e2) {
            String message2 = e2.getMessage();
            int length3 = String.valueOf(str).length();
            stringBuilder = new StringBuilder((length3 + 27) + String.valueOf(message2).length());
            stringBuilder.append("Error while pinging URL: ");
            stringBuilder.append(str);
            stringBuilder.append(". ");
            stringBuilder.append(message2);
        } finally {
            TrafficStats.clearThreadStatsTag();
        }
    }
}
