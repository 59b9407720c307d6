/*
 * Exposes navigator calls to Weex scripts, each taking its options as a JSON string plus callback
 * ids. Calls are forwarded by name through WXContainerManager.callApiPlugin under the module name
 * navigator. For methods that have a WXNavigatorModule counterpart, forwarding happens only when
 * the instance is a QAPWXSDKInstance; other instances fall back to the inherited behaviour, with
 * the ids wrapped in SimpleJSCallback objects. Methods without a counterpart always forward,
 * whatever the instance type. Methods that take one callback id pass it as both the success and
 * the failure id.
 */
package com.taobao.qianniu.qap.bridge.we;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.qianniu.qap.container.we.QAPWXSDKInstance;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.appfram.navigator.WXNavigatorModule;
import com.taobao.weex.bridge.SimpleJSCallback;

public class QAPWXNavigatorModule extends WXNavigatorModule {
    /**
     * Plugin namespace sent with every forwarded call.
     */
    public static final String NAVIGATOR_NAME = "navigator";

    /**
     * Every forwarded call passes through here with an empty operation id; method is the plugin
     * action name, which usually matches the Java method name but not always (see
     * setNavBarHidden).
     */
    private void callApiPlugin(String method, String optionsStr, String successCallbackId, String failureCallbackId) {
        String operationId = "";
        WXContainerManager.callApiPlugin(mWXSDKInstance, NAVIGATOR_NAME, method, optionsStr, successCallbackId, failureCallbackId, operationId);
    }

    @JSMethod(uiThread = true)
    public void addButton(String optionsStr, String successCallbackId, String failureCallbackId) {
        // Forwarded for every instance type; there is no inherited fallback.
        callApiPlugin("addButton", optionsStr, successCallbackId, failureCallbackId);
    }

    @JSMethod(uiThread = true)
    public void addMenuItem(String optionsStr, String successCallbackId, String failureCallbackId) {
        callApiPlugin("addMenuItem", optionsStr, successCallbackId, failureCallbackId);
    }

    @JSMethod(uiThread = true)
    public void back(String optionsStr, String successCallbackId, String failureCallbackId) {
        // back forwards both ids on every instance type, unlike pop, which checks the instance
        // type first.
        callApiPlugin("back", optionsStr, successCallbackId, failureCallbackId);
    }

    @JSMethod(uiThread = true)
    public void clearButtons(String optionsStr, String successCallbackId, String failureCallbackId) {
        callApiPlugin("clearButtons", optionsStr, successCallbackId, failureCallbackId);
    }

    @JSMethod(uiThread = true)
    public void clearMenuItems(String optionsStr, String successCallbackId, String failureCallbackId) {
        callApiPlugin("clearMenuItems", optionsStr, successCallbackId, failureCallbackId);
    }

    @JSMethod(uiThread = true)
    public void clearNavBarLeftItem(String optionsStr, String callbackId) {
        // QAP instances go to the plugin; for others, callbackId is wrapped together with the
        // instance id so the inherited method answers the right instance.
        if (mWXSDKInstance instanceof QAPWXSDKInstance) {
            // Example: clearNavBarLeftItem("{}", "7") on a QAP instance forwards
            // clearNavBarLeftItem with options {} and 7 as both the success and the failure id.
            callApiPlugin("clearNavBarLeftItem", optionsStr, callbackId, callbackId);
        } else {
            super.clearNavBarLeftItem(optionsStr, new SimpleJSCallback(mWXSDKInstance.getInstanceId(), callbackId));
        }
    }

    @JSMethod(uiThread = true)
    public void clearNavBarMoreItem(String optionsStr, String callbackId) {
        if (mWXSDKInstance instanceof QAPWXSDKInstance) {
            callApiPlugin("clearNavBarMoreItem", optionsStr, callbackId, callbackId);
        } else {
            super.clearNavBarMoreItem(optionsStr, new SimpleJSCallback(mWXSDKInstance.getInstanceId(), callbackId));
        }
    }

    @JSMethod(uiThread = true)
    public void clearNavBarRightItem(String optionsStr, String callbackId) {
        if (mWXSDKInstance instanceof QAPWXSDKInstance) {
            callApiPlugin("clearNavBarRightItem", optionsStr, callbackId, callbackId);
        } else {
            super.clearNavBarRightItem(optionsStr, new SimpleJSCallback(mWXSDKInstance.getInstanceId(), callbackId));
        }
    }

    @JSMethod(uiThread = true)
    public void close(String optionsStr, String successCallbackId, String failureCallbackId) {
        if (mWXSDKInstance instanceof QAPWXSDKInstance) {
            callApiPlugin("close", optionsStr, successCallbackId, failureCallbackId);
        } else {
            // An empty options string becomes null instead of being parsed; otherwise it is parsed
            // into a JSONObject for the inherited method, and the two ids become separate success
            // and failure callbacks.
            super.close(TextUtils.isEmpty(optionsStr) ? null : JSON.parseObject(optionsStr),
                    new SimpleJSCallback(mWXSDKInstance.getInstanceId(), successCallbackId),
                    new SimpleJSCallback(mWXSDKInstance.getInstanceId(), failureCallbackId));
        }
    }

    @JSMethod(uiThread = true)
    public void hideBack(String optionsStr, String successCallbackId, String failureCallbackId) {
        callApiPlugin("hideBack", optionsStr, successCallbackId, failureCallbackId);
    }

    @JSMethod(uiThread = true)
    public void hideClose(String optionsStr, String successCallbackId, String failureCallbackId) {
        callApiPlugin("hideClose", optionsStr, successCallbackId, failureCallbackId);
    }

    @JSMethod(uiThread = true)
    public void hideMenu(String optionsStr, String successCallbackId, String failureCallbackId) {
        callApiPlugin("hideMenu", optionsStr, successCallbackId, failureCallbackId);
    }

    @JSMethod(uiThread = true)
    public void open(String optionsStr, String successCallbackId, String failureCallbackId) {
        if (mWXSDKInstance instanceof QAPWXSDKInstance) {
            callApiPlugin("open", optionsStr, successCallbackId, failureCallbackId);
        } else {
            // Same conversion as close: empty options give null, and each id gets its own
            // SimpleJSCallback.
            super.open(TextUtils.isEmpty(optionsStr) ? null : JSON.parseObject(optionsStr),
                    new SimpleJSCallback(mWXSDKInstance.getInstanceId(), successCallbackId),
                    new SimpleJSCallback(mWXSDKInstance.getInstanceId(), failureCallbackId));
        }
    }

    @JSMethod(uiThread = true)
    public void pop(String optionsStr, String callbackId) {
        if (mWXSDKInstance instanceof QAPWXSDKInstance) {
            callApiPlugin("pop", optionsStr, callbackId, callbackId);
        } else {
            super.pop(optionsStr, new SimpleJSCallback(mWXSDKInstance.getInstanceId(), callbackId));
        }
    }

    @JSMethod(uiThread = true)
    public void push(String optionsStr, String callbackId) {
        if (mWXSDKInstance instanceof QAPWXSDKInstance) {
            // push and pop follow the same branch; on non-QAP instances the options string reaches
            // the parent unparsed, unlike open and close.
            callApiPlugin("push", optionsStr, callbackId, callbackId);
        } else {
            super.push(optionsStr, new SimpleJSCallback(mWXSDKInstance.getInstanceId(), callbackId));
        }
    }

    @JSMethod(uiThread = true)
    public void reload(String optionsStr, String successCallbackId, String failureCallbackId) {
        // Like addButton, reload has no inherited fallback and is forwarded regardless of instance
        // type.
        callApiPlugin("reload", optionsStr, successCallbackId, failureCallbackId);
    }

    @JSMethod(uiThread = true)
    public void removeButton(String optionsStr, String successCallbackId, String failureCallbackId) {
        callApiPlugin("removeButton", optionsStr, successCallbackId, failureCallbackId);
    }

    @JSMethod(uiThread = true)
    public void removeMenuItem(String optionsStr, String successCallbackId, String failureCallbackId) {
        callApiPlugin("removeMenuItem", optionsStr, successCallbackId, failureCallbackId);
    }

    @JSMethod(uiThread = true)
    public void setBackground(String optionsStr, String successCallbackId, String failureCallbackId) {
        // On the forwarded path the options string is passed along as received; nothing in this
        // class parses it.
        callApiPlugin("setBackground", optionsStr, successCallbackId, failureCallbackId);
    }

    @Override
    @JSMethod(uiThread = true)
    public void setNavBarHidden(String jsonStr, String callbackId) {
        if (mWXSDKInstance instanceof QAPWXSDKInstance) {
            // The plugin action is named setNavBarHide, not setNavBarHidden; the fallback passes
            // the raw string and id straight to the overridden parent method without wrapping
            // them.
            callApiPlugin("setNavBarHide", jsonStr, callbackId, callbackId);
        } else {
            super.setNavBarHidden(jsonStr, callbackId);
        }
    }

    @JSMethod(uiThread = true)
    public void setNavBarLeftItem(String optionsStr, String callbackId) {
        if (mWXSDKInstance instanceof QAPWXSDKInstance) {
            callApiPlugin("setNavBarLeftItem", optionsStr, callbackId, callbackId);
        } else {
            super.setNavBarLeftItem(optionsStr, new SimpleJSCallback(mWXSDKInstance.getInstanceId(), callbackId));
        }
    }

    @JSMethod(uiThread = true)
    public void setNavBarMoreItem(String optionsStr, String callbackId) {
        if (mWXSDKInstance instanceof QAPWXSDKInstance) {
            callApiPlugin("setNavBarMoreItem", optionsStr, callbackId, callbackId);
        } else {
            super.setNavBarMoreItem(optionsStr, new SimpleJSCallback(mWXSDKInstance.getInstanceId(), callbackId));
        }
    }

    @JSMethod(uiThread = true)
    public void setNavBarRightItem(String optionsStr, String callbackId) {
        if (mWXSDKInstance instanceof QAPWXSDKInstance) {
            callApiPlugin("setNavBarRightItem", optionsStr, callbackId, callbackId);
        } else {
            super.setNavBarRightItem(optionsStr, new SimpleJSCallback(mWXSDKInstance.getInstanceId(), callbackId));
        }
    }

    @JSMethod(uiThread = true)
    public void setNavBarShow(String optionsStr, String successCallbackId, String failureCallbackId) {
        // Showing always forwards to the plugin, while hiding goes through setNavBarHidden, which
        // checks the instance type first.
        callApiPlugin("setNavBarShow", optionsStr, successCallbackId, failureCallbackId);
    }

    @JSMethod(uiThread = true)
    public void setNavBarTitle(String optionsStr, String callbackId) {
        if (mWXSDKInstance instanceof QAPWXSDKInstance) {
            callApiPlugin("setNavBarTitle", optionsStr, callbackId, callbackId);
        } else {
            super.setNavBarTitle(optionsStr, new SimpleJSCallback(mWXSDKInstance.getInstanceId(), callbackId));
        }
    }

    @JSMethod(uiThread = true)
    public void setTitle(String optionsStr, String callbackId) {
        // Alias: it takes the same instance-type branch as setNavBarTitle.
        setNavBarTitle(optionsStr, callbackId);
    }

    @JSMethod(uiThread = true)
    public void showBack(String optionsStr, String successCallbackId, String failureCallbackId) {
        // showBack, showClose and showMenu, like their hide counterparts, always forward to the
        // plugin.
        callApiPlugin("showBack", optionsStr, successCallbackId, failureCallbackId);
    }

    @JSMethod(uiThread = true)
    public void showClose(String optionsStr, String successCallbackId, String failureCallbackId) {
        callApiPlugin("showClose", optionsStr, successCallbackId, failureCallbackId);
    }

    @JSMethod(uiThread = true)
    public void showMenu(String optionsStr, String successCallbackId, String failureCallbackId) {
        callApiPlugin("showMenu", optionsStr, successCallbackId, failureCallbackId);
    }
}
