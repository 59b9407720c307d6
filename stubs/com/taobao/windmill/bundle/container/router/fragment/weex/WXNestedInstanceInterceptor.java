/* Stand-in for the mini-app runtime's Weex nested page check (the maker's, not rebuilt): a nested page outside the app is told to the url warning's handler. */
package com.taobao.windmill.bundle.container.router.fragment.weex;

import android.content.Context;
import android.os.Handler;

import com.taobao.weex.WXSDKInstance;

public class WXNestedInstanceInterceptor implements WXSDKInstance.NestedInstanceInterceptor {
    private final Handler handler;

    public WXNestedInstanceInterceptor(Context context, Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onCreateNestInstance(WXSDKInstance instance, Object container) {
        if (instance != null && UrlValidate.shouldShowInvalidUrlTips(instance.getBundleUrl())) {
            handler.obtainMessage(0, instance.getBundleUrl()).sendToTarget();
        }
    }
}
