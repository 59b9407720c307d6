package scenes;

import com.alibaba.aliexpress.gundam.ocean.exception.GdmBaseException;

import app.net.request.EngineResponse;
import app.net.request.ExtraParams;
import network.Scene;
import scene.SceneRequest;

/**
 * A request as the request executor sends it: its API and version, where and how it goes, the
 * headers and checks it asks for, and how its engine's answer is read into its result.
 */
public abstract class FragmentLookup<T> implements Scene<T> {

    /** The request's parameters and the statistics of its answer. */
    public SceneRequest sceneRequest;

    private String requestId;

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public abstract String getApi();

    public abstract String getVersion();

    /** The host that the request goes to; blank where its full URL is the target. */
    public abstract String getHost();

    public abstract String getUrl();

    /** "GET" or "POST". */
    public abstract String getHttpMethod();

    public abstract ExtraParams getExtraParams();

    public abstract String getLogPrefix();

    /** Whether the security SDK's base parameters go with the request. */
    public abstract boolean isSecurityEnabled();

    /** Whether the request is signed. */
    public abstract boolean isSigned();

    /** Whether the caller takes the engine's raw data, with no reading, checks or tracking. */
    public abstract boolean isReturnResponseOnly();

    /** Reads the engine's answer into the request's result. */
    public abstract Object parseResponse(EngineResponse response) throws GdmBaseException;
}
