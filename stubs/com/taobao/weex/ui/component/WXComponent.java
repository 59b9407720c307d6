/*
 * Stand-in for the Weex runtime's native component (the maker's engine, not rebuilt): the view
 * that it hosts, made by createView as the engine does (initComponentHostView, then
 * onHostViewInitialized), the attributes that the page gave it, handed to setProperty once the view
 * exists, and the events that the page listens to, fired to the page's instance; told of the host
 * activity's life (nothing to do in the base).
 */
package com.taobao.weex.ui.component;

import android.content.Context;
import android.view.View;

import com.taobao.weex.IWXActivityStateListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class WXComponent<T extends View> implements IWXActivityStateListener {
    private final Map<String, Object> attrs = new HashMap<>();
    private final Set<String> events = new HashSet<>();
    private WXSDKInstance mInstance;
    private WXVContainer mParent;
    private BasicComponentData mBasicComponentData;
    protected T mHost;

    public WXComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        mInstance = instance;
        mParent = parent;
        mBasicComponentData = basicComponentData;
    }

    public WXComponent(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        this(instance, parent, basicComponentData);
    }

    public T getHostView() {
        return mHost;
    }

    public Map<String, Object> getAttrs() {
        return attrs;
    }

    public WXSDKInstance getInstance() {
        return mInstance;
    }

    public Context getContext() {
        return mInstance == null ? null : mInstance.getUIContext();
    }

    public WXVContainer getParent() {
        return mParent;
    }

    public String getRef() {
        return mBasicComponentData == null ? null : mBasicComponentData.getRef();
    }

    /** Makes the host view, then hands it each attribute given so far. */
    public void createView() {
        if (mHost != null) {
            return;
        }
        mHost = initComponentHostView(getContext());
        onHostViewInitialized(mHost);
        for (Map.Entry<String, Object> attr : new HashMap<>(attrs).entrySet()) {
            setProperty(attr.getKey(), attr.getValue());
        }
    }

    /** The page's new attributes: kept, and set at once where the view exists. */
    public void updateProperties(Map<String, Object> props) {
        attrs.putAll(props);
        if (mHost != null) {
            for (Map.Entry<String, Object> prop : props.entrySet()) {
                setProperty(prop.getKey(), prop.getValue());
            }
        }
    }

    protected T initComponentHostView(Context context) {
        return null;
    }

    public void onHostViewInitialized(T host) {
    }

    /** Whether the component took the attribute; the base keeps it only. */
    public boolean setProperty(String key, Object param) {
        attrs.put(key, param);
        return false;
    }

    public void addEvent(String type) {
        if (type != null) {
            events.add(type);
        }
    }

    public void removeEventFromView(String type) {
        events.remove(type);
    }

    public Set<String> getEvents() {
        return events;
    }

    public void fireEvent(String type, Map<String, Object> params) {
        if (mInstance != null) {
            mInstance.fireEvent(getRef(), type, params);
        }
    }

    /** The component leaves the page: its view and events go. */
    public void destroy() {
        mHost = null;
        events.clear();
    }

    @Override
    public void onActivityCreate() {
    }

    @Override
    public void onActivityStart() {
    }

    @Override
    public void onActivityPause() {
    }

    @Override
    public void onActivityResume() {
    }

    @Override
    public void onActivityStop() {
    }

    @Override
    public void onActivityDestroy() {
    }

    @Override
    public boolean onActivityBack() {
        return false;
    }

    /** Where the component stands in the page: its view's offset added over its parents'. */
    public int getAbsoluteX() {
        int parentX = mParent == null ? 0 : mParent.getAbsoluteX();
        return parentX + (mHost == null ? 0 : mHost.getLeft());
    }

    public int getAbsoluteY() {
        int parentY = mParent == null ? 0 : mParent.getAbsoluteY();
        return parentY + (mHost == null ? 0 : mHost.getTop());
    }

    /** Whether the view stands outside the parent's layout (a pop-up's). */
    public boolean isVirtualComponent() {
        return false;
    }

    public void removeVirtualComponent() {
    }
}
