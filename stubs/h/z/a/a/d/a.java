// Stand-in for the mock tool SDK's mock server calls (obfuscated h.z.a.a.d.a): d clears the data
// recorded for a page, b switches on a list of mock ids, c fetches a url's body.
package h.z.a.a.d;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class a {
    static final Set<String> MOCK_IDS = Collections.synchronizedSet(new LinkedHashSet<String>());

    private a() {
    }

    /** The body of a GET of the url, or null when it fails. */
    public static String c(String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            if (connection.getResponseCode() != 200) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
                return out.toString("UTF-8");
            }
        } catch (IOException e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Asks the mock server to clear what it recorded; off the main thread. */
    public static void d(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                c(url);
            }
        }, "disguiser-clear").start();
    }

    /** Switches on the mock ids of a comma separated list. */
    public static void b(String mockIds) {
        for (String id : mockIds.split(",")) {
            String t = id.trim();
            if (!t.isEmpty()) {
                MOCK_IDS.add(t);
            }
        }
        e_2.B(String.join(",", MOCK_IDS));
    }

}
