package com.taobao.windmill.rt.app;

import android.content.Context;
import android.view.View;

/**
 * A mini-app page's renderer instance: its context, bundle url and view, and told when its page
 * could not be rendered (a page-less instance renders nothing).
 */
public interface IRenderInstance {
    Context getContext();

    String getBundleUrl();

    View getContainerView();

    default void onRenderError(String errCode, String msg) {
    }
}
