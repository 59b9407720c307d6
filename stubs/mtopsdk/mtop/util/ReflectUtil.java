// Stand-in for the gateway SDK's parameter helper (outside code): a request's parameters as the
// JSON text that the request carries.
package mtopsdk.mtop.util;

import org.json.JSONObject;

import java.util.Map;

public class ReflectUtil {

    public static String convertMapToDataStr(Map<String, String> params) {
        JSONObject json = new JSONObject();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    try {
                        json.put(entry.getKey(), entry.getValue());
                    } catch (org.json.JSONException e) {
                        throw new IllegalArgumentException(e);
                    }
                }
            }
        }
        return json.toString();
    }

    public static String a(Map<String, String> params) {
        return convertMapToDataStr(params);
    }
}
