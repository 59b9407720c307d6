/*
 * Delivers expression tabs in two steps: first from stored JSON, then, unless
 * ExpressionConfigUtils reports a local config as available, from an asynchronous network request.
 * The stored JSON is the remote config saved in ExpressionConfigUtils when present, otherwise the
 * string given to the constructor. A successful response is saved and then parsed with the same
 * parseTabs, so a callback can be called twice: once with cached tabs and later, from the result
 * listener, with fresh ones.
 */
package expression2;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bralelix.android.seller.message.im.opensdk.expression.beans.ExpressionTab;
import com.bralelix.android.seller.message.im.opensdk.expression.mtop.RemoteExpressionRequest;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.network.IResultListener;
import com.taobao.message.kit.util.Env;

import app.expression2.ExpressionConfigUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteExpressionSource implements ExpressionTabSource {

    /**
     * Fallback JSON, read only when ExpressionConfigUtils holds no remote config.
     */
    public String cachedJson;

    public RemoteExpressionSource(String cachedJson) {
        this.cachedJson = cachedJson;
    }

    @Override
    public void fetchTabs(TabsCallback callback) {
        requestTabs(callback);
    }

    /**
     * Returns null for a null or empty string, but an empty list when the text is not a JSON
     * object or has no "result" array, so callers must handle both.
     */
    public final List<ExpressionTab> parseTabs(String json) {
        List<ExpressionTab> tabList = new ArrayList<ExpressionTab>();
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject result = new JSONObject(json);
            JSONArray arrays = result.optJSONArray("result");

            if (arrays != null && arrays.length() > 0) {
                for (int i = 0; i < arrays.length(); i++) {
                    JSONObject data = arrays.optJSONObject(i);

                    ExpressionTab tab = JSON.parseObject(data.toString(), ExpressionTab.class);
                    if (tab != null) {
                        tabList.add(tab);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return tabList;
    }

    public final List<ExpressionTab> getCachedTabs() {
        String remoteConfig = ExpressionConfigUtils.getRemoteConfig();
        if (!TextUtils.isEmpty(remoteConfig)) {
            return parseTabs(remoteConfig);
        } else {
            return parseTabs(cachedJson);
        }
    }

    public final void requestTabs(final TabsCallback callback) {
        if (callback != null) {
            // The cached delivery comes before the availability check, so the callback receives
            // getCachedTabs() even when that is null.
            callback.onTabsLoaded(getCachedTabs());
        }

        // When this is true no request is sent, and the callback only sees the cached tabs.
        if (ExpressionConfigUtils.isLocalConfigAvailable()) {
            return;
        }

        RemoteExpressionRequest request;
        try {
            request = new RemoteExpressionRequest();
            request.setAccessKey(Env.getMtopAccessKey());
            request.setAccessToken(Env.getMtopAccessToken());
            request.setAPI_NAME(ConfigManager
                    .getInstance()
                    .getEnvParamsProvider()
                    .getRemoteApis()
                    .get("get_expression_list_api_key"));

            ConnectionAdapterManager.instance().getConnection(1).asyncRequest(request.toRequestMap(), new IResultListener() {
                @Override
                public void onResult(int i, Map<String, Object> map) {
                    // Only status 200 with a non-null map is handled; any other result is dropped
                    // without calling the callback.
                    if (200 == i && map != null) {

                        String result = map.get("responseData") == null ? null : String.valueOf(map.get("responseData"));
                        if (!TextUtils.isEmpty(result)) {
                            //update local and cached result.
                            ExpressionConfigUtils.saveRemoteConfig(result);
                            ExpressionConfigUtils.saveLocalConfigAvailable();

                            // Tabs cannot be null here because result is non-empty, so the check
                            // mainly guards the callback.
                            List<ExpressionTab> tabs = parseTabs(result);
                            if (tabs != null && callback != null) {
                                callback.onTabsLoaded(tabs);
                            }
                        }

                    }
                }
            });

        } catch (Exception ignore) {
            //do nothing.
        }
    }
}
