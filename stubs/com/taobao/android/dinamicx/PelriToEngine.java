// Stand-in for the maker's dynamic-template SDK (a renderer, not rebuilt): members that the app calls only.
package com.taobao.android.dinamicx;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import java.util.List;

public class PelriToEngine {
    public static void initialize(Context context, DXGlobalInitConfig config) {
    }

    /** No template server here: nothing is downloaded. */
    public void downLoadTemplates(List<DXTemplateItem> items) {
    }

    /** A card came on screen: nothing renders here, so nothing is told. */
    public void onRootViewAppear(DXRootView rootView) {
    }

    public void onRootViewDisappear(DXRootView rootView) {
    }

    /** No renderer: no view is made ahead of time. */
    public DXResult<DXRootView> preCreateView(Context context, DXTemplateItem item) {
        return new DXResult<>(null, new DXError("no template renderer: " + item));
    }

    /** The card's life cycle goes to the listener (null removes it). */
    public void registerDXRootViewLifeCycle(DXRootView rootView, DXRootView.DXRootViewLifeCycle lifeCycle) {
        if (rootView != null) {
            rootView.lifeCycle = lifeCycle;
        }
    }

    /** No renderer: the card stays as it is and the answer is an error. */
    public DXResult<DXRootView> renderTemplate(Context context, DXRootView rootView, DXTemplateItem item,
                                               JSONObject data, int position, DXRenderOptions options) {
        return new DXResult<>(rootView, new DXError("no template renderer: " + item));
    }
}
