// Stand-in for the network library's client (obfuscated g.a.r.a): sends a request over
// HttpURLConnection and returns the status code, or -1 when it fails.
package g.a.r;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class a implements g.a.n.h.c {
    public a(Context context) {
    }

    @Override
    public int b(g.a.s.e_2 request, Object context) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            int code = connection.getResponseCode();
            try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                if (in != null) {
                    byte[] buf = new byte[4096];
                    while (in.read(buf) != -1) {
                        // drained so the connection can be reused
                    }
                }
            }
            return code;
        } catch (IOException e) {
            return -1;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
