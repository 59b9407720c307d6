/*
 * The waiting view is attached directly, while the error view is wrapped in container with a white
 * background. Each show method creates a default WindVane view on first use, attaches it again if
 * it has lost its parent, brings it to front and makes it visible. The hide methods only set GONE,
 * so the views stay attached for reuse. errorShowing follows the container's visibility. naviBar
 * is an optional bar that this class can hide or clear.
 */
package web.core;

import android.content.Context;
import android.taobao.windvane.view.AbstractNaviBar;
import android.taobao.windvane.view.WebErrorView;
import android.taobao.windvane.view.WebWaitingView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Shows waiting and error overlays beside anchorView by adding views to its parent, or to the
 * grandparent if that add throws.
 */
public class WebOverlayManager {
    /**
     * Its parent, or that parent's parent, receives the overlays, and its layout params size the
     * error overlay.
     */
    public View anchorView;
    /**
     * Blocks re-entry into setErrorView while a call is in progress.
     */
    public AtomicBoolean adding = new AtomicBoolean(false);
    /**
     * This wrapper, not errorView, is what gets attached, shown and hidden for errors.
     */
    public LinearLayout container;
    public Context context;
    public boolean disabledFlag = false;
    public View waitingView = null;
    public View errorView = null;
    /**
     * Flipped only when the container's visibility actually changes in showErrorView or
     * hideErrorView.
     */
    public boolean errorShowing = false;
    public boolean enabled = true;
    public AbstractNaviBar naviBar = null;
    public TextView titleView = null;

    public WebOverlayManager(Context context2, View view) {
        this.context = context2;
        this.anchorView = view;
        this.container = new LinearLayout(context2);
    }

    /**
     * Acts only when i is 1 and a naviBar is set.
     */
    public void onNaviClick(int i) {
        AbstractNaviBar abstractNaviBar;
        if (i == 1 && (abstractNaviBar = this.naviBar) != null) {
            abstractNaviBar.b();
        }
    }

    public void showErrorView() {
        // Later calls attach the view again only when container has lost its parent. setErrorView
        // leaves container GONE, so the visibility step below is what shows it.
        if (this.errorView == null) {
            View webErrorView = new WebErrorView(this.context);
            this.errorView = webErrorView;
            setErrorView(webErrorView);
        } else if (this.container.getParent() == null) {
            setErrorView(this.errorView);
        }
        // Raises the container above its siblings in the same parent.
        this.container.bringToFront();
        if (this.container.getVisibility() != View.VISIBLE) {
            this.container.setVisibility(View.VISIBLE);
            this.errorShowing = true;
        }
    }

    public void hideErrorView() {
        View view = this.container;
        // GONE takes the container out of layout but keeps it attached, so a later showErrorView
        // only has to make it visible again.
        if (view != null && view.getVisibility() != View.GONE) {
            this.container.setVisibility(View.GONE);
            this.errorShowing = false;
        }
    }

    public void showWaitingView() {
        // Unlike the error path, the waiting view itself is attached; there is no wrapper.
        if (this.waitingView == null) {
            View webWaitingView = new WebWaitingView(this.context);
            this.waitingView = webWaitingView;
            setWaitingView(webWaitingView);
        } else if (this.waitingView.getParent() == null) {
            setWaitingView(this.waitingView);
        }
        this.waitingView.bringToFront();
        if (this.waitingView.getVisibility() != View.VISIBLE) {
            this.waitingView.setVisibility(View.VISIBLE);
        }
    }

    public void hideWaitingView() {
        View view = this.waitingView;
        // The view stays attached; a later showWaitingView makes it visible again.
        if (view != null && view.getVisibility() != View.GONE) {
            this.waitingView.setVisibility(View.GONE);
        }
    }

    public void refreshNaviBar() {
        AbstractNaviBar abstractNaviBar = this.naviBar;
        if (abstractNaviBar != null) {
            abstractNaviBar.a();
        }
    }

    public void setErrorView(View view) {
        // When the flag is already true the call does nothing; every path below resets it so later
        // calls can proceed.
        if (view != null && this.adding.compareAndSet(false, true)) {
            this.container.removeAllViews();
            this.errorView = view;
            this.container.setVisibility(View.GONE);
            // A view can have only one parent, and addView throws on a view that still has one, so
            // the view is detached first.
            ViewParent parent = this.errorView.getParent();
            if (parent != null && (parent instanceof ViewGroup)) {
                ((ViewGroup) parent).removeView(this.errorView);
            }
            // Without anchor params the overlay falls back to MATCH_PARENT in both directions.
            ViewGroup.LayoutParams layoutParams = this.anchorView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            }
            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                // The copy keeps the anchor's own params unchanged; rule 14 is
                // RelativeLayout.CENTER_HORIZONTAL.
                layoutParams = new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams) layoutParams);
                ((RelativeLayout.LayoutParams) layoutParams).addRule(14, 1);
            }
            this.container.addView(this.errorView, layoutParams);
            // Color -1 is 0xFFFFFFFF, which is opaque white.
            this.container.setBackgroundColor(-1);
            this.container.setAlpha(1.0f);
            ViewParent parent2 = this.anchorView.getParent();
            // If the anchor has no parent, the container stays detached; the next showErrorView
            // sees that and calls this method again.
            if (parent2 != null) {
                try {
                    // This check stops the container from being added a second time, which addView
                    // would reject.
                    if (this.container.getParent() == null) {
                        ((ViewGroup) parent2).addView(this.container, layoutParams);
                    }
                    this.adding.set(false);
                } catch (Exception unused) {
                    ViewParent parent3 = parent2.getParent();
                    if (parent3 != null && this.container.getParent() == null) {
                        ((ViewGroup) parent3).addView(this.container, layoutParams);
                    }
                    this.adding.set(false);
                }
            } else {
                this.adding.set(false);
            }
        }
    }

    /**
     * There is no re-entry guard here. The view is hidden first, so that showWaitingView decides
     * when it appears.
     */
    public void setWaitingView(View view) {
        if (view != null) {
            this.waitingView = view;
            view.setVisibility(View.GONE);
            ViewParent parent = this.waitingView.getParent();
            if (parent != null && (parent instanceof ViewGroup)) {
                ((ViewGroup) parent).removeView(this.waitingView);
            }
            // These params are always new full-size ones centered horizontally (rule 14), not
            // copied from the anchor.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(14, 1);
            ViewParent parent2 = this.anchorView.getParent();
            // With no parent on the anchor, the view stays detached and the next showWaitingView
            // tries again.
            if (parent2 != null) {
                try {
                    ((ViewGroup) parent2).addView(this.waitingView, layoutParams);
                } catch (Exception unused) {
                    ViewParent parent3 = parent2.getParent();
                    if (parent3 != null) {
                        ((ViewGroup) parent3).addView(this.waitingView, layoutParams);
                    }
                }
            }
        }
    }

    public void setNaviBar(AbstractNaviBar abstractNaviBar) {
        // The old bar is hidden but not removed from its parent; passing null only clears the
        // field.
        AbstractNaviBar abstractNaviBar2 = this.naviBar;
        if (abstractNaviBar2 != null) {
            abstractNaviBar2.setVisibility(View.GONE);
            this.naviBar = null;
        }
        if (abstractNaviBar != null) {
            this.naviBar = abstractNaviBar;
        }
    }

    /**
     * Only sets the flag that isDisabled reports.
     */
    public void disable() {
        this.disabledFlag = true;
    }

    public boolean isDisabled() {
        return this.disabledFlag;
    }
}
