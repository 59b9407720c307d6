/*
 * Keeps a view's expanded flag and expanded-component id hint, saves and restores both through a
 * Bundle, and calls k on a CoordinatorLayout parent when restoration finds the view expanded.
 */
package app.expand;

import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

public final class ExpandableDelegate {

    @NonNull
    public final View view;
    public boolean expanded = false;
    @IdRes public int expandedComponentIdHint = 0;

    public ExpandableDelegate(ExpandableWidget expandableWidget) {
        // The widget must itself be a View, or this cast throws ClassCastException.
        this.view = (View) expandableWidget;
    }

    public final void notifyParentLayout() {
        ViewParent parent = view.getParent();
        // Any other parent, or none, makes this a no-op.
        if (parent instanceof CoordinatorLayout) {
            ((CoordinatorLayout) parent).k(view);
        }
    }

    public void onRestoreState(@NonNull Bundle bundle) {
        // Missing keys fall back to false and 0; the keys must match those written by onSaveState.
        expanded = bundle.getBoolean("expanded", false);
        expandedComponentIdHint = bundle.getInt("expandedComponentIdHint", 0);
        if (expanded) {
            notifyParentLayout();
        }
    }

    @NonNull
    public Bundle onSaveState() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("expanded", expanded);
        bundle.putInt("expandedComponentIdHint", expandedComponentIdHint);
        return bundle;
    }

    @IdRes
    public int getExpandedComponentIdHint() {
        return expandedComponentIdHint;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpandedComponentIdHint(@IdRes int hint) {
        expandedComponentIdHint = hint;
    }
}
