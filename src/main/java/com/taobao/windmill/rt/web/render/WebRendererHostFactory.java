package com.taobao.windmill.rt.web.render;

import android.content.Context;

/** Makes the web view that a mini app's page renders in, where the host gives its own. */
public interface WebRendererHostFactory {
    WMLWebView createWebRendererHost(Context context);
}
