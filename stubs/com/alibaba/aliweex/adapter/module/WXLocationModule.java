/*
 * Stand-in for the maker's Weex location module (not rebuilt): a page's reload and replace; with
 * no engine to run the page again, a reload re-creates the host activity and a replace opens the
 * url.
 */
package com.alibaba.aliweex.adapter.module;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.taobao.weex.common.WXModule;

public class WXLocationModule extends WXModule {

    public void reload(Boolean useCache) {
        if (mWXSDKInstance != null && mWXSDKInstance.getContext() instanceof Activity) {
            ((Activity) mWXSDKInstance.getContext()).recreate();
        }
    }

    public void replace(String url) {
        if (mWXSDKInstance != null && url != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mWXSDKInstance.getContext().startActivity(intent);
        }
    }
}
