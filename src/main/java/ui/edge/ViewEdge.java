/*
 * Base for edges tied to one view. withEdge passes the view and insets to the inherited
 * applySpacing, and subclasses narrow its return type so calls chain, as in new
 * MarginEdge(v).withEdge(insets, e).applyEdges().
 */
package ui.edge;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.aliexpress.uikit.edge.RelativeEdge;

import androidx.core.graphics.Insets;

public abstract class ViewEdge extends RelativeEdge {
    @NonNull
    public final View view;

    public ViewEdge(@NonNull View view) {
        this.view = view;
    }

    public ViewEdge(@NonNull View view, int start, int top, int end, int bottom) {
        super(start, top, end, bottom);
        this.view = view;
    }

    public ViewEdge withEdge(@NonNull Insets spacing, int expectEdge) {
        applySpacing(view, spacing, expectEdge);
        return this;
    }

    /**
     * Final, so every subclass applies its values only through bindView on the view stored here.
     */
    public final void applyEdges() {
        bindView(view);
    }
}
