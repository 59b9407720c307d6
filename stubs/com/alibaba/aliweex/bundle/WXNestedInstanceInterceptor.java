/* Stand-in for the maker's Weex host's nested page check (not rebuilt; only its shopping app runs it): it lets every nested page through. */
package com.alibaba.aliweex.bundle;

import android.content.Context;
import android.os.Handler;

import com.taobao.weex.WXSDKInstance;

public class WXNestedInstanceInterceptor implements WXSDKInstance.NestedInstanceInterceptor {
    public WXNestedInstanceInterceptor(Context context, Handler handler) {
    }

    @Override
    public void onCreateNestInstance(WXSDKInstance instance, Object container) {
    }
}
