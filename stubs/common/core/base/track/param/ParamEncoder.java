// Stand-in for another version's page-tracking framework (common.core.base.track): tracking
// parameters as one url-encoded text, key=value pairs joined by '&'.
package common.core.base.track.param;

import android.net.Uri;

import java.util.Map;

public class ParamEncoder {

    public static String encode(Map<String, String> params) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(Uri.encode(entry.getKey())).append('=').append(Uri.encode(entry.getValue()));
        }
        return text.toString();
    }
}
