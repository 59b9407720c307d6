/*
 * A title-bar action whose content is an already-rendered view, given the pixel width and height
 * held by its RenderListener and the shared button id when the bar builds it. The click-listener,
 * enabled and visibility setters do nothing, so the rendered view handles its own taps and state.
 */
package com.global.seller.center.foundation.plugin.we;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.taobao.qui.component.titlebar.Action;

public class ViewAction extends Action {

    public final View view;

    public final RenderListener renderListener;

    public ViewAction(RenderListener renderListener, View view) {
        this.renderListener = renderListener;
        this.view = view;
    }

    @Override
    public void setActionListener(View.OnClickListener actionListener) {

    }

    @Override
    public View buildContentView(Context context) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(renderListener.width, renderListener.height);
        view.setLayoutParams(params);

        view.setId(R.id.titlebar_plugin_custom);
        return view;
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void setEnabled(boolean enabled) {

    }

    @Override
    public void setVisible(boolean visible) {

    }
}
