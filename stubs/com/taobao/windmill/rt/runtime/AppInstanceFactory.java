/* Stand-in for the mini-app runtime's app instance maker (the maker's, not rebuilt): one for each kind of app that it can run. */
package com.taobao.windmill.rt.runtime;

import android.content.Context;

import com.taobao.windmill.bridge.WMLPerfLog;

import java.lang.ref.WeakReference;

public interface AppInstanceFactory {
    AppInstance createAppInstance(Context context, WeakReference<WMLPerfLog> perfLog);
}
