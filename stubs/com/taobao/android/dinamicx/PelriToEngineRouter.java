// Stand-in for the maker's dynamic-template SDK (a renderer, not rebuilt): members that the app calls only.
package com.taobao.android.dinamicx;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.notification.IDXNotificationListener;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * No template is cached or downloaded (no renderer and no template server here), so no view is
 * created or rendered: each answers an error.
 */
public class PelriToEngineRouter {
    public final DXEngineConfig config;
    public final Map<Long, IDXEventHandler> eventHandlers = new HashMap<>();
    public IDXNotificationListener notificationListener;
    private final PelriToEngine engine = new PelriToEngine();

    public PelriToEngineRouter() {
        this(null);
    }

    public PelriToEngineRouter(DXEngineConfig config) {
        this.config = config;
    }

    public PelriToEngine getEngine() {
        return engine;
    }

    public DXTemplateItem fetchTemplate(DXTemplateItem item) {
        return null;
    }

    public void downLoadTemplates(List<DXTemplateItem> items) {
    }

    public void registerNotificationListener(IDXNotificationListener listener) {
        this.notificationListener = listener;
    }

    public void registerEventHandler(long eventId, IDXEventHandler handler) {
        eventHandlers.put(eventId, handler);
    }

    public DXResult<DXRootView> createView(Context context, ViewGroup parent, DXTemplateItem item) {
        return new DXResult<>(null, new DXError("no template renderer: " + item));
    }

    public DXResult<DXRootView> renderTemplate(DXRootView rootView, JSONObject data) {
        return new DXResult<>(rootView, new DXError("no template renderer"));
    }
}
