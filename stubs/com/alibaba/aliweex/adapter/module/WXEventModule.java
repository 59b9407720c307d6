/* Stand-in for the maker's Weex event module (not rebuilt): a page's openURL opens the url. */
package com.alibaba.aliweex.adapter.module;

import android.content.Intent;
import android.net.Uri;

import com.taobao.weex.common.WXModule;

public class WXEventModule extends WXModule {

    public void openURL(String url) {
        if (mWXSDKInstance != null && url != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mWXSDKInstance.getContext().startActivity(intent);
        }
    }
}
