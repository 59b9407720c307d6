/*
 * Thread that pings a fixed endpoint once started. Every map entry becomes a query parameter on
 * the base URL, and the GET request is made on this thread through UrlPinger.ping.
 */
package ping;

import android.net.Uri;

import java.util.Map;

public final class PingTask2 extends Thread {
    public final Map<String, String> params;

    public PingTask2(AiCustomerViewModel viewModel, Map<String, String> map) {
        this.params = map;
    }

    @Override
    public final void run() {
        Map<String, String> map = this.params;
        Uri.Builder buildUpon = Uri.parse("https://pagead2.googlesyndication.com/pagead/gen_204?id=gmob-apps").buildUpon();
        for (String str : map.keySet()) {
            buildUpon.appendQueryParameter(str, map.get(str));
        }
        UrlPinger.ping(buildUpon.build().toString());
    }
}
