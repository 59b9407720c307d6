package com.taobao.qianniu.qap.container;

import android.os.Bundle;

import com.taobao.qianniu.qap.bridge.CallbackContext;
import com.taobao.qianniu.qap.bridge.RequestContext;

/**
 * The page context of a QAP page (weex, H5 or windmill): what the bridge plugins ask of the page
 * that called them.
 */
public interface IPageContext {

    Object call(RequestContext requestContext, CallbackContext callbackContext);

    void closePlugin();

    void finishPage();

    void finishPage(int transition);

    void fireEvent(String event, Object data);

    void fireEvent(String className, String event, Object data);

    String getAppKey();

    String getLaunchMode();

    INavigatorSetter getNavigatorSetter();

    String getPluginId();

    String getSpaceId();

    String getToken();

    int getType();

    String getUuid();

    String getValue();

    void popTo(int count, String parameter);

    boolean proxyBack();

    void releaseMemory();

    void setResult(int resultCode, Bundle data);
}
