/*
 * Follows the binding to the remote push service and turns each outcome into a state change and a
 * callback on the client reached through ClientConnectListener. A successful bind converts the
 * binder to IPushInvoke, sets state 3 and reports onConnected on the router's handler thread. A
 * null binder, a null binding or a disconnect sets state 1, reports a failure code and clears the
 * client's service. A pending timeout, held as message 1001 on timeoutHandler, is cancelled when a
 * connection or a null binding arrives.
 */
package push.client;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.hihonor.push.framework.aidl.IPushInvoke;
import com.hihonor.push.sdk.bean.RemoteServiceBean;
import com.hihonor.push.sdk.internal.HonorPushErrorEnum;

public class PushServiceConnection implements ServiceConnection
{
    /**
     * Static, so it serializes timeout cancellation across every connection instance.
     */
    public static final Object LOCK = new Object();

    public final RemoteServiceBean serviceBean;

    /**
     * Every callback casts this to ClientConnectListener, so the value assigned here must be one.
     */
    public ConnectListener listener;

    /**
     * Null when no timeout is pending or after it has been cancelled.
     */
    public Handler timeoutHandler = null;

    /**
     * When true, the next onNullBinding is ignored once and the flag resets, so that event neither
     * unbinds nor reports a failure.
     */
    public boolean ignoreNextNull = false;

    public PushServiceConnection(RemoteServiceBean serviceBean)
    {
        this.serviceBean = serviceBean;
    }

    public final void cancelTimeout()
    {
        // The check and the clear happen under one lock, so two callers cannot both remove the
        // messages and race on the null assignment.
        synchronized (LOCK)
        {
            if (this.timeoutHandler != null)
            {
                this.timeoutHandler.removeMessages(1001);
                this.timeoutHandler = null;
            }
        }
    }

    public final void notifyError(int errorCode)
    {
        if (this.listener != null)
        {
            ClientConnectListener connectListener = (ClientConnectListener) this.listener;
            // The timeout code maps to state 2 and any other code to state 1.
            connectListener.client.state.set(errorCode == HonorPushErrorEnum.ERROR_SERVICE_TIME_OUT.statusCode ? 2 : 1);
            connectListener.client.notifyFailure(errorCode);
            // The service reference is cleared only after the failure has been reported.
            connectListener.client.service = null;
        }
    }

    public void unbindService2()
    {
        try
        {
            new StringBuilder().append("trying to unbind service from ").append(this);
            // Unbinds through the global PushContext's context; any exception, such as one from
            // unbinding a connection that is not bound, is caught and dropped.
            PushContext.instance.getContext().unbindService(this);
        } catch (Exception e)
        {
            e.getMessage();
        }
    }

    @Override
    public void onNullBinding(ComponentName componentName)
    {
        if (this.ignoreNextNull)
        {
            this.ignoreNextNull = false;
            return;
        }

        // 释放服务
        unbindService2();
        // Removes the pending 1001 message so it is not handled after this failure.
        cancelTimeout();
        if (this.listener != null)
        {
            ClientConnectListener connectListener = (ClientConnectListener) this.listener;
            connectListener.client.state.set(1);
            // 8002005 is the code this class reports for a null binding.
            connectListener.client.notifyFailure(8002005);
            connectListener.client.service = null;
        }
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder)
    {
        cancelTimeout();
        if (this.listener != null)
        {
            ClientConnectListener connectListener = (ClientConnectListener) this.listener;
            // asInterface returns null for a null binder, which leads to the failure branch below.
            connectListener.client.service = IPushInvoke.Stub.asInterface(iBinder);
            if (connectListener.client.service == null)
            {
                // Unbinds through the client's stored connection, then records state 1 and reports
                // 8002001.
                connectListener.client.connection.unbindService2();
                connectListener.client.state.set(1);
                connectListener.client.notifyFailure(8002001);
            } else
            {
                // State 3 is set before the callback runs, so onConnected already sees the
                // connected state.
                connectListener.client.state.set(3);
                PushConnectionClient.ConnectCallback callback = connectListener.client.callback;
                if (callback != null)
                {
                    // The cast requires the client's callback to be a PushRouter.Callback.
                    PushRouter.Callback routerCallback = (PushRouter.Callback) callback;
                    // 在路由的 Handler 线程上回调
                    if (Looper.myLooper() == routerCallback.router.handler.getLooper())
                    {
                        routerCallback.onConnected();
                    } else
                    {
                        routerCallback.router.handler.post(new CallbackRunnable(routerCallback));
                    }
                }
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName)
    {
        if (this.listener != null)
        {
            ClientConnectListener connectListener = (ClientConnectListener) this.listener;
            connectListener.client.state.set(1);
            // A disconnect reports 8002002 but does not unbind and leaves timeoutHandler
            // unchanged.
            connectListener.client.notifyFailure(8002002);
            connectListener.client.service = null;
        }
    }

    public interface ConnectListener
    {
    }
}
