package app.belverel;

import com.alibaba.aliexpress.gundam.ocean.netscene.GdmOceanNetScene;

import java.util.Map;

import app.net.request.ExtraParams;

/**
 * A gateway request built from its API, version, method, login need and parameters (as a page or a
 * module gives them), sent by the app's gateway scene; the gateway's answer is kept in
 * {@code response.result.mtopResponse}.
 */
public class OceanScene extends GdmOceanNetScene<Object> {
    public final boolean needLogin;
    public final Response response = new Response(wrapper.innerResult);
    public final Data data = new Data(requestContext.params);
    public boolean combineRequest;

    public OceanScene(String api, String ver, String method, boolean needLogin, Map<String, String> queryParams) {
        super(api, api, ver, method);
        this.needLogin = needLogin;
        if (queryParams != null) {
            putParams(queryParams);
        }
    }

    public void setParam(String key, String value) {
        addParam(key, value);
    }

    @Override
    public boolean isLoginRequired() {
        return needLogin;
    }

    /** Headers that the request adds: none by default. */
    public ExtraParams getExtraHeaders() {
        return null;
    }

    @Override
    public ExtraParams needToken() {
        return getExtraHeaders();
    }

    /** Whether the request carries the risk-control header (its SDK is not rebuilt: none is made). */
    public boolean isMteeHeaderEnabled() {
        return false;
    }

    public void setCombineRequest(boolean combineRequest) {
        this.combineRequest = combineRequest;
    }

    public void setMpHost(String mpHost) {
        customDomain = mpHost;
    }

    /** The request's path: its API and version, with its parameters as the query. */
    public String getRequestPath() {
        return buildRequestPath(requestContext.params.toMap());
    }

    public String buildRequestPath(Map<String, String> query) {
        StringBuilder path = new StringBuilder(apiName).append('/').append(apiVersion);
        char separator = '?';
        for (Map.Entry<String, String> entry : query.entrySet()) {
            path.append(separator).append(entry.getKey()).append('=').append(entry.getValue());
            separator = '&';
        }
        return path.toString();
    }

    /** The answer of the request. */
    public static final class Response {
        public final InnerResult result;

        Response(InnerResult result) {
            this.result = result;
        }
    }

    /** The request's parameters by name. */
    public static final class Data {
        public final Values values;

        Data(Params params) {
            values = new Values(params);
        }
    }

    public static final class Values {
        private final Params params;

        Values(Params params) {
            this.params = params;
        }

        public String getString(String key) {
            return params.get(key);
        }
    }
}
