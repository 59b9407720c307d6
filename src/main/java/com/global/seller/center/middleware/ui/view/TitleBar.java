/*
 * Title bar that sizes itself for immersive mode and switches its background when a skin is
 * applied or cleared. While attached to a window, it registers a skin listener with
 * ProcedureManager, and it unregisters that listener on detach. Both calls are keyed by a
 * PageProcedure built from the title bar type and this view's hash code.
 */
package com.global.seller.center.middleware.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.taobao.qui.QUI;
import com.taobao.qui.component.titlebar.CoTitleBar;

import procedure.PageProcedure;
import procedure.ProcedureManager;
import procedure.SkinListener;
import app.util3.ImmersiveUtils;
import res.DimenRes2;
import res.StateDrawableIds;

public class TitleBar extends CoTitleBar {
    public TitleBar(Context context, AttributeSet attrs) {
        // Delegates with a default style attribute of zero.
        this(context, attrs, 0);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener swaps between the skin and default state drawables as the skin changes.
        ProcedureManager.getInstance().registerSkinListener(getSkinCode(),new SkinListener() {

            @Override
            public void onSkinApplied() {
                TitleBar.this.setBackgroundResource(StateDrawableIds.skinBackground);
            }

            @Override
            public void onSkinCleared() {
                TitleBar.this.setBackgroundResource(StateDrawableIds.defaultBackground);
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ProcedureManager.getInstance().unregisterSkinListener(getSkinCode());

    }


    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // In immersive mode, the content is pushed below the status bar and the height grows to
        // hold both. For example, a 24px status bar plus a 48px titleBarHeight gives a 72px-tall
        // bar with 24px top padding.
        if (ImmersiveUtils.isImmersiveEnabled()) {
            int statusBarHeight = QUI.getStatusBarHeight(getContext());
            setPadding(0, statusBarHeight, 0, 0);
            int titleHeight = statusBarHeight + getContext().getResources().getDimensionPixelSize(DimenRes2.titleBarHeight);
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, titleHeight));
        }else {
            setPadding(0, 0, 0, 0);
        }
    }
    /**
     * Each call builds a new key from the same type and this view's hash code, so attach and
     * detach pass matching values.
     */
    private PageProcedure getSkinCode() {
        return new PageProcedure(PageProcedure.TYPE_TITLE_BAR,String.valueOf(hashCode()));
    }


}
