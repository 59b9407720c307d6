/*
 * Stand-in for the hybrid web container's loading and error views of a page (WindVane, not
 * rebuilt): the error view is put over the page's view, the loading view is a progress bar.
 */
package android.taobao.windvane.webview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

public class WVUIModel {
    protected Context mContext;
    private final View targetView;
    private View errorView;
    private View loadingView;
    private boolean showLoading;

    public WVUIModel(Context context, View targetView) {
        this.mContext = context;
        this.targetView = targetView;
    }

    public View getErrorView() {
        return errorView;
    }

    public void setErrorView(View view) {
        errorView = view;
    }

    /** Puts the error view (the one set, else an empty one) over the page's view. */
    public void loadErrorPage() {
        if (!(targetView instanceof ViewGroup)) {
            return;
        }
        if (errorView == null) {
            errorView = new View(mContext);
        }
        if (errorView.getParent() == null) {
            ((ViewGroup) targetView).addView(errorView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        errorView.bringToFront();
        errorView.setVisibility(View.VISIBLE);
    }

    public void enableShowLoading() {
        showLoading = true;
    }

    public void showLoadingView() {
        if (!showLoading || !(targetView instanceof ViewGroup)) {
            return;
        }
        if (loadingView == null) {
            loadingView = new ProgressBar(mContext);
            ((ViewGroup) targetView).addView(loadingView);
        }
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoadingView() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }
}
