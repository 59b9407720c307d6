/*
 * Receives the view rendered from a button's jsBundle, and when it is created clears its
 * background to transparent, wraps it in a ViewAction, stores that as the navigator's
 * bundlerAction and adds it to the right of the title bar. The action is then recorded under its
 * tapEvent, or under "qn.JsBundle" when the tapEvent is empty, so addButton refuses repeats.
 * Progress, error and refresh callbacks do nothing.
 */
package com.global.seller.center.foundation.plugin.we;

import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;

import com.taobao.qianniu.qap.IQAPRenderListener;

public class RenderListener implements IQAPRenderListener {

    public final LazadaNavigator navigator;
    /**
     * Pixel sizes already scaled in addButton; ViewAction reads them when it lays the view out.
     */
    public final int width;
    public final int height;
    public final String tapEvent;

    public RenderListener(LazadaNavigator navigator, int width, int height, String tapEvent) {
        this.navigator = navigator;
        this.width = width;
        this.height = height;

        this.tapEvent = tapEvent;
    }

    @Override
    public void onViewCreated(View view, String s3) {
        view.setBackgroundDrawable(new ColorDrawable(0));

        LazadaNavigator.setBundlerAction(navigator, new ViewAction(this, view));

        LazadaNavigator.getBundlerActionBar(navigator).addRightAction(LazadaNavigator.getBundlerActionToAdd(navigator));

        if(TextUtils.isEmpty(tapEvent)){
            LazadaNavigator.getDefaultBundlerActionMap(navigator).put("qn.JsBundle", LazadaNavigator.getDefaultBundlerAction(navigator));
        }else{
            LazadaNavigator.getTappableBundlerActionMap(navigator).put(tapEvent, LazadaNavigator.getTappableBundlerAction(navigator));
        }
    }

    @Override
    public void onProgress(int i) {

    }

    @Override
    public void onError(String s, String s1) {

    }

    @Override
    public void onViewRefreshed(String s) {

    }
}
