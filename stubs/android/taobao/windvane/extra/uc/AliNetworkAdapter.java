/*
 * Stand-in for the hybrid web container's network adapter (WindVane, not rebuilt): it shapes a
 * web page's request for the host's network; with no UC kernel to hand it, nothing is sent.
 */
package android.taobao.windvane.extra.uc;

import android.content.Context;

import com.uc.webview.export.internal.interfaces.EventHandler;
import com.uc.webview.export.internal.interfaces.IRequest;

import java.util.Map;

public class AliNetworkAdapter {
    protected final Context mContext;
    protected final String mBizCode;

    public AliNetworkAdapter(Context context) {
        this(context, null);
    }

    public AliNetworkAdapter(Context context, String bizCode) {
        mContext = context;
        mBizCode = bizCode;
    }

    public IRequest formatRequest(EventHandler eventHandler, String url, String userAgent, boolean cancelClientRequests,
            Map<String, String> headers, Map<String, String> postHeaders, Map<String, String> params,
            Map<String, byte[]> postUrlEncodeParams, long startOffset, int method, int loadType) {
        return new AliRequestAdapter(eventHandler, url);
    }

    public boolean requestURL(EventHandler eventHandler, String url, String userAgent, boolean cancelClientRequests,
            Map<String, String> headers, Map<String, String> postHeaders, Map<String, String> params,
            Map<String, byte[]> postUrlEncodeParams, long startOffset, int method, int loadType) {
        return sendRequest(formatRequest(eventHandler, url, userAgent, cancelClientRequests, headers, postHeaders,
                params, postUrlEncodeParams, startOffset, method, loadType));
    }

    /**
     * In this stub sendRequest sends nothing and always returns false, so every requestURL call
     * fails, unlike WindVane's adapter, which passes the request to the host's network.
     */
    public boolean sendRequest(IRequest request) {
        return false;
    }
}
