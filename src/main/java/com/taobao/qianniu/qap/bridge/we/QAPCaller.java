/*
 * Exposes the QAP API-plugin bridge to Weex JavaScript. Both methods run off the UI thread and
 * hand the calling instance and arguments to `WXContainerManager`, which is also told when the
 * activity is destroyed.
 */
package com.taobao.qianniu.qap.bridge.we;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

public class QAPCaller extends WXModule {

    @JSMethod(uiThread = false)
    public Object call(String className, String methodName, String params, String dependClassName, String dependApi, String reqToken) {
        return WXContainerManager.callApiPlugin(mWXSDKInstance, className, methodName,
                params, dependClassName, dependApi, reqToken);
    }

    @JSMethod(uiThread = false)
    public Object callSync(String className, String methodName, String params) {
        return WXContainerManager.callApiPlugin(mWXSDKInstance, className, methodName,
                params);
    }

    @Override
    public void onActivityDestroy() {
        // Container cleanup for this instance runs before the base module's own destroy handling.
        WXContainerManager.onActivityDestroy(mWXSDKInstance);
        super.onActivityDestroy();
    }
}
