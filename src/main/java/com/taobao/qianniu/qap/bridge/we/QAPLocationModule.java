/*
 * Redirects Weex location changes to the QAP container's navigator plugin when the page runs in a
 * `QAPWXSDKInstance`; in any other instance, the inherited Weex behavior is used.
 */
package com.taobao.qianniu.qap.bridge.we;

import com.alibaba.aliweex.adapter.module.WXLocationModule;
import com.alibaba.fastjson.JSONObject;
import com.taobao.qianniu.qap.container.we.QAPWXSDKInstance;
import com.taobao.weex.annotation.JSMethod;

public class QAPLocationModule extends WXLocationModule {

    @JSMethod
    @Override
    public void reload(final Boolean useCache) {
        // Inside QAP, the navigator plugin's `reload` is called with empty params, so `useCache`
        // is not used.
        if (mWXSDKInstance instanceof QAPWXSDKInstance) {
            WXContainerManager.callApiPlugin(mWXSDKInstance, "navigator",
                    "reload",
                    "",
                    "",
                    "",
                    "");
        } else {
            super.reload(useCache);
        }
    }

    @JSMethod
    @Override
    public void replace(final String url) {
        if (mWXSDKInstance instanceof QAPWXSDKInstance) {
            // `replace` becomes a navigator `push` of the URL with `clearTop` set to true.
            JSONObject param = new JSONObject();
            param.put("url", url);
            param.put("clearTop", true);
            WXContainerManager.callApiPlugin(mWXSDKInstance, "navigator",
                    "push",
                    param.toJSONString(),
                    "",
                    "",
                    "");
        } else {
            super.replace(url);
        }
    }
}
