/*
 * Builds Request2 instances for the channel layer and keeps the Context, url and SsrParams it was
 * created with.
 */
package netrequest;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Map;

import net.talletra.ChannelMarker;
import net.talletra.ChannelRequest;
import net.talletra.ResponseListener;
import net.calrafen.SsrParams;
import net.calrafen.SsrProvider;

public class RequestFactory implements ChannelMarker {

     /**
      * A weak reference, so the factory does not keep the Context alive; get() may return null
      * once the Context is collected.
      */
     public WeakReference<Context> contextRef;

     public String url;

     public SsrParams params;

     public RequestFactory(Context context, String url, SsrParams params) {

        this.contextRef = new WeakReference<>(context);

        this.url = url;
        this.params = params;
    }

    /**
     * Always returns false, whatever the request type.
     */
    public boolean onFinished(ChannelRequest request, SsrParams params) {
        if (request instanceof Request2){
            request.getListener();
            SsrProvider.getInstance().getCachedResponse(this.params);
        }
        return false;
    }

    /**
     * Passes every argument unchanged to the Request2 constructor, where the async flag, retries
     * and timeouts are only stored.
     */
    public ChannelRequest createRequest(ResponseListener responseListener, String url, String host, boolean async, Map<String, String> headers, Map<String, String> params, Map<String, String> cookies, Map<String, byte[]> bodyBytes, long timeout, int retryCount, int readTimeout) {
        return new Request2(responseListener, url, host, async, headers, params, cookies, bodyBytes, timeout, retryCount, readTimeout);
    }

}
