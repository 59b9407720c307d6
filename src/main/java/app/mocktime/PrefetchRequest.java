/*
 * Request scene for a bridge call that carries its own extra headers and Mtee flag and reports
 * String as its response type. When a prefetch key is set, its request path is built from a single
 * key parameter instead of the parent's path.
 */
package app.mocktime;

import android.text.TextUtils;

import app.net.request.ExtraParams;
import app.belverel.OceanScene;

import java.util.HashMap;
import java.util.Map;

public class PrefetchRequest extends OceanScene {
    public ExtraParams extraHeaders;
    public boolean mteeHeaderEnabled;
    public String prefetchKey = null;

    public PrefetchRequest(String api, String ver, String method, boolean needLogin, boolean needMteeHeader, Map<String, String> queryParams, ExtraParams extraParams) {
        super(api, ver, method, needLogin, queryParams);
        this.mteeHeaderEnabled =  needMteeHeader;
        this.extraHeaders = extraParams;
    }

    @Override
    public Class<String> getResponseType() {
        return String.class;
    }

    @Override
    public ExtraParams getExtraHeaders() {
        return this.extraHeaders;
    }

    @Override
    public boolean isMteeHeaderEnabled() {
        return mteeHeaderEnabled;
    }

    public void setPrefetchKey(String prefetchKey) {
        this.prefetchKey = prefetchKey;
    }

    /**
     * A non-empty prefetchKey builds the path from just {key: prefetchKey}; null or empty falls
     * back to the parent's path.
     */
    @Override
    public String getRequestPath(){
        if(!TextUtils.isEmpty(prefetchKey)) {
            Map<String, String> map = new HashMap<>();
            map.put("key", prefetchKey);
            return buildRequestPath(map);
        }
        return super.getRequestPath();
    }
}
