// Stand-in for the mock tool SDK's configured-mock interceptor (obfuscated h.z.a.a.c.e_2): answers
// a gateway request whose API the mock case screen switched on with the data of that mock config.
package h.z.a.a.c;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import easymock.disguiser.sdk.core.support.ApiKeys;
import g.a.u.b;

import java.util.Set;

public class e_2 implements b {
    private final Context context;

    public e_2(Context context) {
        this.context = context.getApplicationContext();
        h.z.a.a.e.c.b(context);
    }

    @Override
    public String intercept(String api, String version, String data) {
        if (api == null) {
            return null;
        }
        SharedPreferences sp = context.getSharedPreferences("com.tmall.wireless_disguiser_preference", Context.MODE_PRIVATE);
        Set<String> open = sp.getStringSet("key_disguiser_test_open", null);
        Set<String> selected = sp.getStringSet("key_mock_configurations_selected_id", null);
        if (open == null || selected == null || !open.contains(ApiKeys.toKey(api))) {
            return null;
        }
        for (String id : selected) {
            String json = sp.getString(id, null);
            if (json == null) {
                continue;
            }
            JSONObject config = JSON.parseObject(json);
            if (ApiKeys.toKey(api).equals(ApiKeys.toKey(config.getString("api")))) {
                return config.getString("data");
            }
        }
        return null;
    }
}
