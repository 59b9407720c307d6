/*
 * A Weex instance tied to a Windmill app id and page id that carries messages to a receiver on the
 * renderer side. Messages sent before a receiver registers are queued and handed over in order
 * when registerMessageReceiver runs. Render errors go only to an optional OnRenderErrorListener,
 * without calling the Weex superclass handler.
 */
package com.taobao.windmill.rt.weex.app;

import android.content.Context;
import android.util.Log;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.NativeInvokeHelper;
import com.taobao.windmill.rt.app.IRenderInstance;
import com.taobao.windmill.rt.render.AppRenderer;
import com.taobao.windmill.rt.weex.module.WMLNativeInvokeHelper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WMLSDKInstance extends WXSDKInstance implements IRenderInstance {
    private String mAppId;
    private String mPageId;

    private AppRenderer.MessageReceiver mMessageReceiver;
    private List<Object> mMessageBuffer;

    private OnRenderErrorListener mRenderErrorListener;

    public WMLSDKInstance(Context context) {
        super(context);
    }

    /**
     * Call this before reading the ids; getAppId and getPageId return null until it runs.
     */
    public void bindToWindmillApp(String appId, String pageId) {
        mAppId = appId;
        mPageId = pageId;
    }

    public String getAppId() {
        return mAppId;
    }

    @Override
    public NativeInvokeHelper getNativeInvokeHelper() {
        return new WMLNativeInvokeHelper(getInstanceId());
    }

    public String getPageId() {
        return mPageId;
    }

    @Override
    public void onRenderError(String errCode, String msg) {
        if (mRenderErrorListener != null) {
            mRenderErrorListener.onRenderError(this, errCode, msg);
        }
    }

    public void registerMessageReceiver(AppRenderer.MessageReceiver receiver) {
        mMessageReceiver = receiver;

        // Drains the queue front first. With three queued messages m1, m2 and m3, the loop runs
        // for i = 2, 1, 0 and removes index 0 each time, so it delivers m1, m2 and m3 in the order
        // they were sent.
        if (mMessageBuffer != null && mMessageBuffer.size() > 0) {
            for (int i = mMessageBuffer.size() - 1;i >= 0;i--) {
                mMessageReceiver.onMessage(mMessageBuffer.remove(0));
            }
        }
    }

    public void sendMessageToRenderer(Object message) {
        if (mMessageReceiver != null) {
            mMessageReceiver.onMessage(message);
        } else {
            // The queue is created on the first message that arrives with no receiver, and it
            // holds each message until a receiver registers. The log line below still fires for
            // every queued message.
            if (mMessageBuffer == null) {
                mMessageBuffer = new CopyOnWriteArrayList<>();
            }

            mMessageBuffer.add(message);

            Log.e("WMLSDKInstance", "message receiver is null, drop message: " + message);
        }
    }

    public void setOnRenderListener(OnRenderErrorListener listener) {
        mRenderErrorListener = listener;
    }

    public interface OnRenderErrorListener {
        void onRenderError(WXSDKInstance instance, String errCode, String msg);
    }
}
