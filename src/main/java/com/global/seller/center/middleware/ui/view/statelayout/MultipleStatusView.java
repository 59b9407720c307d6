/*
 * A RelativeLayout that switches between a content state and loading, empty and error state views.
 * State layout ids come from XML attributes with default layouts. Each state view is inflated the
 * first time its show method runs and is added at index 0 with match-parent params. Each show
 * method stores a status code, then sets child visibility so that either the chosen state view
 * alone is visible, or, for content, every child except the state views and hidden ids is visible.
 * onFinishInflate calls showContent, and onDetachedFromWindow removes and clears the state views
 * so they are inflated again when next shown.
 */
package com.global.seller.center.middleware.ui.view.statelayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import res.DialogLayouts;
import res.StateViewStyleable;

public class MultipleStatusView extends RelativeLayout {


    public View contentView;
    public View emptyView;
    public View errorView;
    public View loadingView;
    public View noNetworkView;



    public int emptyLayoutId;
    public int errorLayoutId;
    public int loadingLayoutId;
    public int noNetworkLayoutId;
    public int contentLayoutId;

    /**
     * -1 means no status was stored yet; showContent, showLoading, showEmpty and showError store
     * 0, 1, 2 and 3.
     */
    public int viewStatus = -1;

    /**
     * Ids of children that updateChildVisibility keeps GONE; the list is cleared on detach.
     */
    public final ArrayList<Integer> hiddenViewIds = new ArrayList<>();

    /**
     * Read when the error view is clicked, so it can be set or replaced after the error view
     * exists.
     */
    public View.OnClickListener retryClickListener;

    public final LayoutInflater layoutInflater;

    public static final RelativeLayout.LayoutParams matchParentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    public MultipleStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultipleStatusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The TypedArray must be recycled once the ids are read, as done below.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                StateViewStyleable.statusViewAttrs, defStyle, 0);
        emptyLayoutId = typedArray.getResourceId(StateViewStyleable.emptyViewAttr,
                DialogLayouts.emptyLayout);
        errorLayoutId = typedArray.getResourceId(StateViewStyleable.errorViewAttr,
                DialogLayouts.errorLayout);
        loadingLayoutId = typedArray.getResourceId(StateViewStyleable.loadingViewAttr,
                DialogLayouts.loadingLayout);
        noNetworkLayoutId = typedArray.getResourceId(StateViewStyleable.noNetworkViewAttr,
                DialogLayouts.noNetworkLayout);
        // -1 marks that no content layout was given: showContent then inflates nothing and only
        // updates visibility.
        contentLayoutId = typedArray.getResourceId(StateViewStyleable.contentViewAttr,
                -1);
        typedArray.recycle();

        layoutInflater = LayoutInflater.from(getContext());
    }

    private void setContentView(ViewGroup contentView) {
        this.contentView = contentView;
        addView(contentView, 0, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void setContentViewResId(int layoutResId) {
        contentLayoutId = layoutResId;
        // With a null parent, the root layout params from the XML are dropped. Match-parent params
        // are used instead.
        contentView = layoutInflater.inflate(layoutResId, null);
        addView(contentView, 0, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public int getViewStatus() {
        return viewStatus;
    }

    /**
     * Only stores the code; an equal value returns early.
     */
    public final void setViewStatus(int viewStatus) {
        if (this.viewStatus == viewStatus) {
            return;
        }
        this.viewStatus = viewStatus;
    }

    public void setOnRetryClickListener(View.OnClickListener retryClickListener) {
        this.retryClickListener = retryClickListener;
    }

    /**
     * A null array and null entries are skipped, so state view fields can be passed whether or not
     * they were inflated.
     */
    public final void removeViews(View... views) {
        if (views == null) {
            return;
        }
        try {
            for (View view : views) {
                if (view != null) {
                    removeView(view);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public final void showContent() {
        // 0 is the content status
        setViewStatus(0);

        // Inflated only once: later calls find contentView set and skip straight to the visibility
        // update.
        if (contentView == null && contentLayoutId != -1) {
            contentView = layoutInflater.inflate(contentLayoutId, null);
            addView(contentView, 0, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        updateChildVisibility();
    }

    /**
     * Shows the loading view alone.
     */
    public final void showLoading() {
        setViewStatus(1);
        if (loadingView == null) {
            loadingView = layoutInflater.inflate(loadingLayoutId, null);
            // Index 0 puts the state view first in child order, ahead of the content and any XML
            // children.
            addView(loadingView, 0, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Every other child, content included, becomes GONE.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(getChildAt(i) == loadingView ? VISIBLE : GONE);
        }
    }

    /**
     * Shows the empty view with the given text over the content.
     */
    public final void showEmpty(int textResId) {
        setViewStatus(2);
        if (emptyView == null) {
            emptyView = layoutInflater.inflate(emptyLayoutId, null);
            addView(emptyView, 0, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        showOnly(emptyView, textResId);
    }

    /**
     * Shows the error view with the given text; a click on it calls the retry listener.
     */
    public final void showError(int textResId) {
        setViewStatus(3);
        if (errorView == null) {
            errorView = layoutInflater.inflate(errorLayoutId, null);
            // The listener wraps retryClickListener and checks it at click time, so a null
            // listener makes the click do nothing.
            errorView.setOnClickListener(v -> {
                if (retryClickListener != null) {
                    retryClickListener.onClick(v);
                }
            });
            addView(errorView, 0, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        showOnly(errorView, textResId);
    }

    /**
     * Shows the error view with its layout's own text.
     */
    public final void showError() {
        // 0 tells showOnly to leave the layout's own text unchanged.
        showError(0);
    }

    private void showOnly(View shown, int textResId) {
        // Only direct TextView children of a ViewGroup get the text, each the same one; nested
        // TextViews are not reached.
        if (textResId != 0 && shown instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) shown;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i) instanceof android.widget.TextView) {
                    ((android.widget.TextView) group.getChildAt(i)).setText(textResId);
                }
            }
        }
        // For example, with children error, empty and content, passing errorView leaves error
        // VISIBLE and empty and content GONE.
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            childView.setVisibility(childView == shown ? VISIBLE : GONE);
        }
    }

    public final void updateChildVisibility() {
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            // Every child not listed becomes VISIBLE, except the state views, which become GONE.
            boolean isStateView = childView == emptyView || childView == errorView
                    || childView == loadingView || childView == noNetworkView;
            childView.setVisibility(isStateView || hiddenViewIds.contains(childView.getId()) ? GONE : VISIBLE);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The state views are removed as children and the fields are cleared, so they are
        // inflated and added again when next shown.
        removeViews(emptyView, errorView, loadingView, noNetworkView);
        // Clearing the fields makes the next show call inflate a fresh view, since each show
        // method inflates only when its field is null.
        emptyView = null;
        errorView = null;
        loadingView = null;
        noNetworkView = null;
        if (!hiddenViewIds.isEmpty()) {
            hiddenViewIds.clear();
        }

    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Runs after the XML children are added, so they start visible unless their id is hidden,
        // and no state view exists yet.
        showContent();
    }

    public void setOnViewStatusChangeListener(OnViewStatusChangeListener l) {
    }

    public interface OnViewStatusChangeListener {
    }
}
