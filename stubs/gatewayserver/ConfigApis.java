// Part of the stand-in for the app's gateway server: the remote-config namespaces that the app's
// remote-config stand-in (com.taobao.orange.OrangeConfig) takes at its start, as the real one takes
// them from its config server: the data's "configNamespaces", each namespace a map of texts (its
// configVersion among them).
package gatewayserver;

import org.json.JSONObject;

import java.util.Map;

final class ConfigApis {

    private final JSONObject data;

    ConfigApis(JSONObject data) {
        this.data = data;
    }

    void register(Map<String, SellerApis.Api> open) {
        open.put("config.namespaces.get", params -> {
            JSONObject all = data.optJSONObject("configNamespaces");
            return all == null ? new JSONObject() : all;
        });
    }
}
