package app.net.request;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Where one request goes: its url, the host that it is sent to (which host mapping may replace)
 * and the API that it calls.
 */
public class RequestConfig {

    public String url;
    public Uri parsedUrl;
    public String host;
    public boolean hostReplaceEnabled;
    public boolean hostReplaced;
    public String apiName;
    /** The address that the request goes to in place of the host, where useIp is set. */
    public boolean useIp;
    public String ip;
    /** Whether the request may go to any of the host's addresses, and over Tnet where one takes it. */
    public boolean routable;
    public boolean tnetEnabled;

    public RequestConfig(String url) {
        this.url = url;
        this.parsedUrl = Uri.parse(url);
        this.host = parsedUrl.getHost();
    }

    /** The API's name, or the given name when the request names none. */
    public String getApiName(String defaultName) {
        return TextUtils.isEmpty(apiName) ? defaultName : apiName;
    }
}
