/*
 * Builds SsrCall requests and sends them through the IssrService returned by SsrProvider. Each
 * dispatched request gets the next value of count as its id and is reported to requestListener
 * first. By default that listener logs the url and headers, with parent as the parent id. A
 * request is sent only when it is an SsrCall with a built request and both the service and the
 * call's listener are present; otherwise send returns false.
 */
package net.calrafen;

import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.riverlogger.RVLLevel;
import com.taobao.android.riverlogger.RVLLog;
import com.taobao.mtop.IssrService;
import com.taobao.mtop.SsrRequest;

import java.util.Map;

import core.AppContext;
import net.talletra.ChannelMarker;
import net.talletra.ChannelRequest;
import net.talletra.MtopCallbackBase;
import net.talletra.ResponseListener;
import threading.HandlerHolder;

public class SsrClient implements ChannelMarker {
    @Nullable
    public SsrParams defaultParams;
    public final ChannelMarker channelClient;

    /**
     * Incremented once per dispatched request, so the first send that reaches the service reports
     * id 1.
     */
    public long count = 0;
    /**
     * Passed as the parent id of each logged request event; empty until set.
     */
    public String parent = "";
    public RequestListener requestListener;

    public SsrClient(@NonNull ChannelMarker net, @Nullable SsrParams defaultParams) {
        channelClient = net;
        this.defaultParams = defaultParams;
        // setRequestListener is final, so a subclass cannot override this call made from the
        // constructor.
        this.setRequestListener(new RequestListener() {
            @Override
            public void onRequest(long id, String url, Map<String, String> header) {
                RVLLog.build(RVLLevel.Info, "ZenlaRex/NetworkSSR").event("request", String.valueOf(id))
                        .parentId(parent).append("url", url).append("header", header).done();
            }
        });
    }

    public ChannelRequest createRequest(ResponseListener callback, String url, String method, boolean enableCache, Map<String, String> headers, Map<String, String> queryParams, Map<String, String> bodyParams, Map<String, byte[]> fileParams, long timeout, int retryCount, int priority) {
        return new SsrCall(callback, url, method, enableCache, headers, queryParams, bodyParams, fileParams, timeout, retryCount, priority);
    }

    public boolean send(ChannelRequest call, SsrParams netServiceParams) {
        if (call instanceof SsrCall) {
            final SsrRequest request = ((SsrCall) call).getRequest();

            if (request == null) {
                return false;
            }

            final IssrService service = SsrProvider.getInstance().getService();
            final ResponseListener callback = call.getListener();
            if (null != service && null != callback) {
                // Incremented only after both null checks pass, so rejected calls use up no id.
                count++;

                if (null != requestListener) {
                    requestListener.onRequest(count, request.url, request.headers);
                }

                Handler handler = null;
                // The handler stays null unless AppContext enables handlers, and is passed to
                // asyncSend either way.
                if (AppContext.getInstance().isHandlerEnabled()) {
                    handler = HandlerHolder.get();
                }

                // The boolean returned by send is whatever asyncSend returns.
                return service.asyncSend(request, new MtopCallbackBase(netServiceParams) {
                    public long count = 0;
                }, handler);
            }
        }

        return false;
    }

    public final void setRequestListener(RequestListener listener) {
        requestListener = listener;
    }

    public interface RequestListener {
        void onRequest(long id, String url, Map<String, String> header);
    }
}
