/* Stand-in for the mini-app runtime's app instance maker (the maker's, not rebuilt): one for each kind of app that it can run. */
package com.taobao.windmill.rt.runtime;

import android.content.Context;

import com.taobao.windmill.bridge.WMLPerfLog;
import com.taobao.windmill.rt.module.invoke.IWeexBridgeInvoke;

import java.lang.ref.WeakReference;

public interface AppInstanceFactory {
    AppInstance createAppInstance(Context context, WeakReference<WMLPerfLog> perfLog);

    default AppInstance createAppInstance(Context context) {
        return createAppInstance(context, null);
    }

    /** The carrier of an app's bridge calls, for the kinds of app that have one. */
    default IWeexBridgeInvoke createBridgeInvoke(AppInstance appInstance, String version) {
        throw new UnsupportedOperationException("no bridge invoker for this kind of app");
    }
}
