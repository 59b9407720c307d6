/*
 * Base renderer that holds the context, page object, app and instance ids and render listener
 * passed to it, with empty hook methods for subclasses to override. The constructor calls
 * createRenderContainer after storing only the context and page, so an override runs before any
 * subclass field initializers. onBindToAppInstance later copies the app and instance ids from the
 * bound AppInstance.
 */
package com.taobao.windmill.rt.app;

import android.content.Context;

import com.taobao.windmill.rt.render.AppRenderer;
import com.taobao.windmill.rt.runtime.AppInstance;
import com.taobao.windmill.rt.runtime.WMLPageObject;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class AbstractAppRender implements AppRenderer {

    /**
     * Counter shared by every renderer in the process, starting at 0; because it is atomic,
     * concurrent increments each receive a distinct value.
     */
    public final static AtomicInteger mPageIdGenerator = new AtomicInteger(0);

    public Context mContext;
    public WMLPageObject mPageObject;
    public String mAppId;
    public String mInstanceId;
    public String mPageId;
    public RenderListener mRenderListener;

    public AbstractAppRender(Context context, WMLPageObject page) {

        this.mContext = context;
        this.mPageObject = page;
        this.createRenderContainer();
    }

    public void createRenderContainer() {

    }


    @Override
    public void onBindToAppInstance(AppInstance appInstance) {
        this.setAppId(appInstance.getCurrentAppId());
        this.setInstanceId(appInstance.getInstanceId());
    }

    @Override
    public void render(RenderListener listener) {
        // Has the same effect as setRenderListener, so a subclass override needs to keep this
        // assignment or call super.
        this.mRenderListener = listener;
    }

    @Override
    public void renderReady() {

    }

    @Override
    public void setAppId(String appId) {
        this.mAppId = appId;
    }

    @Override
    public void setContext(Context context) {
        this.mContext = context;
    }

    @Override
    public void setInstanceId(String instanceId) {
        this.mInstanceId = instanceId;
    }

    @Override
    public void setRenderListener(RenderListener listener) {
        this.mRenderListener = listener;
    }
}
