/*
 * Base for the header and footer views of the pull-to-refresh layout, holding a link back to that
 * layout. When a refresh begins, it registers its completion hook with the layout before starting
 * the subclass's refresh animation. When the layout later runs that hook, the view either shows a
 * result or resumes the hook at once.
 */
package com.taobao.qui.component.refresh;

import android.content.Context;
import android.widget.FrameLayout;

import in.srain.cube.views.ptr.PtrUIHandlerHook;

import ui.scroll.PageScrollState;

abstract class AbsRefreshView extends FrameLayout {

    CoPullToRefreshView pullToRefreshView;


    public AbsRefreshView(Context context, CoPullToRefreshView pullToRefreshView) {
        super(context);
        this.pullToRefreshView = pullToRefreshView;
        // This runs inside the superclass constructor, before any subclass field initializers or
        // constructor body have run.
        initView();
    }

    public abstract void initView();

    public void onRefreshBegin() {
        pullToRefreshView.setRefreshCompleteHook(completeHandler);
        performRefresh();
    }

    public abstract void performRefresh();

    public abstract void onPositionChange(int newPosition, PageScrollState indicator);

    public abstract void onRefreshComplete();

    public abstract boolean performShowResult();

    public abstract boolean needShowResult();

    public abstract void resetView();


    public void resetHeight(int height) {
       pullToRefreshView.tryResetRefreshHeight(height);
    }

    PtrUIHandlerHook completeHandler = new PtrUIHandlerHook() {

        @Override
        public void run() {
            // When a result is to be shown and performShowResult takes it, resuming is left to the
            // subclass; otherwise the hook resumes here at once.
            if (needShowResult() && performShowResult()) {
            } else {
                resume();
            }
        }
    };








}
