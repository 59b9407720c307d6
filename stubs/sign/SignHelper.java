// Stand-in for the security SDK's request signer (the maker's, not served): the signature of a
// request's parameters for its host, made here as an HMAC-SHA256 keyed by the app key.
package sign;

import android.content.Context;

import com.alibaba.aliexpress.gundam.netengine.NameValuePair;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SignHelper {

    public static String getHeaderName() {
        return "x-sign";
    }

    /** The signature of the host and the parameters in name order; null with no app key. */
    public static String buildSign(Context context, String appKey, String host, ArrayList<NameValuePair> params) {
        if (appKey == null || appKey.isEmpty()) {
            return null;
        }
        TreeMap<String, String> sorted = new TreeMap<>();
        if (params != null) {
            for (NameValuePair pair : params) {
                sorted.put(pair.getName(), pair.getValue());
            }
        }
        StringBuilder text = new StringBuilder(String.valueOf(host));
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            text.append('&').append(entry.getKey()).append('=').append(entry.getValue());
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(appKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(text.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
