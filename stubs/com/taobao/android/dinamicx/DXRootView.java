// Stand-in for the maker's dynamic-template SDK (a renderer, not rebuilt): members that the app calls only.
package com.taobao.android.dinamicx;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/** The view that a rendered template stands in. */
public class DXRootView extends FrameLayout {
    private int position = -1;
    DXRootViewLifeCycle lifeCycle;
    private com.taobao.android.dinamicx.template.download.DXTemplateItem dxTemplateItem;

    /** What a card's view hears of its own life: visibility, window attach and window visibility. */
    public abstract static class DXRootViewLifeCycle {
        public void onVisibilityChanged(View changedView, int visibility) {
        }

        public void onAttachedToWindow() {
        }

        public void onDetachedFromWindow() {
        }

        public void onWindowVisibilityChanged(int visibility) {
        }
    }

    public DXRootView(Context context) {
        super(context);
    }

    /** The position of the card in its list; -1 before it is bound. */
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /** The template the card is drawn with. */
    public com.taobao.android.dinamicx.template.download.DXTemplateItem getDxTemplateItem() {
        return dxTemplateItem;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (lifeCycle != null) {
            lifeCycle.onVisibilityChanged(changedView, visibility);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (lifeCycle != null) {
            lifeCycle.onAttachedToWindow();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (lifeCycle != null) {
            lifeCycle.onDetachedFromWindow();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (lifeCycle != null) {
            lifeCycle.onWindowVisibilityChanged(visibility);
        }
    }
}
