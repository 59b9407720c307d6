/*
 * Carries a web resource response: its url, MIME type, body stream and headers. The constructor
 * leaves encoding null and statusCode 0; they stay that way until assigned through the public
 * fields.
 */
package web.core;

import java.io.InputStream;
import java.util.Map;

public class WebResponse {
    public InputStream data;
    public String encoding;
    public Map<String, String> headers;
    public String mimeType;
    public int statusCode;
    public String url;

    public WebResponse(String str, String str2, InputStream inputStream, Map<String, String> map) {
        this.url = str;
        this.mimeType = str2;
        this.data = inputStream;
        this.headers = map;
    }
}
