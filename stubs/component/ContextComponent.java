/*
 * Stand-in for the network library's client (the context-bound network), which the app's ping task
 * sends its request through: a plain HTTP call on a background thread that tells the listener the
 * response code with the headers, the data as it arrives and the end.
 */
package component;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.SystemClock;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import anetwork.channel.a_2;
import anetwork.channel.c_2;
import anetwork.channel.d_2;
import anetwork.channel.f_2;
import anetwork.channel.g_2;
import anetwork.channel.h_2;
import anetwork.channel.i_2;
import anetwork.channel.l_2;

public class ContextComponent extends ContextWrapper implements c_2 {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "network-client");
        thread.setDaemon(true);
        return thread;
    });

    public final int mode;

    public ContextComponent(Context base, int mode) {
        super(base);
        this.mode = mode;
    }

    @Override
    public void a(l_2 request, Object context, Handler handler, Object listener) {
        EXECUTOR.execute(() -> send(request, context, listener));
    }

    private void send(l_2 request, Object context, Object listener) {
        long start = SystemClock.elapsedRealtime();
        int code = -1;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.j()).openConnection();
            connection.setRequestMethod(request.getMethod());
            connection.setInstanceFollowRedirects(request.w());
            if (request.getReadTimeout() > 0) {
                connection.setReadTimeout(request.getReadTimeout());
            }
            if (request.r() != null) {
                for (a_2 header : request.r()) {
                    connection.addRequestProperty(header.getName(), header.getValue());
                }
            }
            code = connection.getResponseCode();
            if (listener instanceof g_2) {
                ((g_2) listener).onResponseCode(code, connection.getHeaderFields(), context);
            }
            try (InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                int received = 0;
                int n;
                while (in != null && (n = in.read(buffer)) > 0) {
                    received += n;
                    if (listener instanceof d_2) {
                        ((d_2) listener).onDataReceived(new i_2(received), context);
                    }
                }
            }
        } catch (Exception e) {
            // the request failed: the end is told with the code reached so far
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        if (listener instanceof f_2) {
            ((f_2) listener).onFinished(new h_2(code, SystemClock.elapsedRealtime() - start), context);
        }
    }
}
