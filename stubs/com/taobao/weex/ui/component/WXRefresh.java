/*
 * Stand-in for the Weex runtime's refresh header of a list or scroller (the maker's engine, not
 * rebuilt): a frame that the page fills; a pull and a refresh are fired to the page where it
 * listens, and its "display" attribute set to "hide" ends the parent's refresh.
 */
package com.taobao.weex.ui.component;

import android.content.Context;
import android.widget.FrameLayout;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.view.refresh.wrapper.BaseBounceView;
import com.taobao.weex.utils.WXUtils;

import java.util.HashMap;
import java.util.Map;

public class WXRefresh extends WXVContainer<FrameLayout> {

    public WXRefresh(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected FrameLayout initComponentHostView(Context context) {
        return new FrameLayout(context);
    }

    public void onRefresh() {
        if (getEvents().contains("refresh")) {
            fireEvent("refresh", new HashMap<String, Object>());
        }
    }

    public void onPullingDown(float dy, int pullOutDistance, float viewHeight) {
        if (getEvents().contains("pullingdown")) {
            Map<String, Object> params = new HashMap<>();
            params.put("dy", dy);
            params.put("pullingDistance", pullOutDistance);
            params.put("viewHeight", viewHeight);
            fireEvent("pullingdown", params);
        }
    }

    public void setDisplay(String display) {
        if ("hide".equals(display) && getParent() != null && getParent().getHostView() instanceof BaseBounceView) {
            ((BaseBounceView) getParent().getHostView()).finishPullRefresh();
        }
    }

    @Override
    public boolean setProperty(String key, Object param) {
        if ("display".equals(key)) {
            setDisplay(WXUtils.getString(param, null));
            return true;
        }
        return super.setProperty(key, param);
    }
}
