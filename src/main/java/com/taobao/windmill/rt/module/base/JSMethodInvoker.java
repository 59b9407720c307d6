package com.taobao.windmill.rt.module.base;

import com.taobao.windmill.module.base.JSInvokeContext;
import com.taobao.windmill.rt.runtime.WMLRuntime;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * @Decription: Invoker of {@link Method}
 */

public class JSMethodInvoker {
    /**
     * target method
     */
    private Method mTarget;

    /**
     * indicate if this method should be ran on UI thread
     */
    private boolean mUiThread;

    /**
     * @param method the method to invoke
     * constructor of invoker
     */
    public JSMethodInvoker(Method method) {
        // Defaults to running synchronously on the calling thread.
        this(method, false);
    }

    public JSMethodInvoker(Method method, boolean runOnUiThread) {
        mTarget = method;
        mUiThread = runOnUiThread;
    }


    /**
     * Method invoker, if not run on ui thread, run it in synchronize way, if run on ui thread, run it in asynchronize way
     * @param receiver method receiver
     * @param params invoke params
     * @param invokeContext invoke context
     * @param callback run after the method returns
     * @throws InvocationTargetException
     * @throws IllegalAccessException
     */
    public Object invoke(Object receiver, Map<String, Object> params, JSInvokeContext invokeContext, Runnable callback)
            throws InvocationTargetException, IllegalAccessException {
        // UI-thread methods are posted and return null at once, so their result is lost. The
        // callback runs only after a successful call, and exceptions are printed, not thrown.
        if(mUiThread) {

            WMLRuntime.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Targets take (Map, JSInvokeContext), the signature TypedBridgeFactory
                        // accepts.
                        mTarget.invoke(receiver, params, invokeContext);
                        if (callback != null) {
                            callback.run();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            return null;
        } else {
            // On this path exceptions reach the caller and the callback is skipped.
            Object obj = mTarget.invoke(receiver, params, invokeContext);
            if (callback != null) {
                callback.run();
            }
            return obj;
        }
    }

    /**
     * check if this method is indicate ran on ui thread
     * @return true if ran on ui thread, otherwise false
     */
    public boolean isRunOnUiThread() {
        return  mUiThread;
    }
}
