// Stand-in for the network library's session config (the maker's SDK, not served; obfuscated name
// c_2): the detect config and the app key that a session is opened with.
package anet.channel;

import com.alibaba.fastjson.JSONObject;

public class c_2 {
    public final JSONObject config;
    public final String appKey;

    private c_2(JSONObject config, String appKey) {
        this.config = config;
        this.appKey = appKey;
    }

    public static c_2 j(JSONObject config, String appKey) {
        return new c_2(config, appKey);
    }
}
