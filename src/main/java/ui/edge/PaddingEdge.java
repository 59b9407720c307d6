/*
 * Edge that starts from the view's current relative padding and, in bindView, writes left, top,
 * right and bottom back as start, top, end and bottom padding through setPaddingRelative. withEdge
 * returns this.
 */
package ui.edge;

import android.view.View;

import androidx.annotation.NonNull;

import androidx.core.graphics.Insets;

public class PaddingEdge extends ViewEdge {

    public PaddingEdge(@NonNull View view) {
        super(view, view.getPaddingStart(), view.getPaddingTop(), view.getPaddingEnd(), view.getPaddingBottom());
    }

    @Override
    public void bindView(@NonNull View view) {
        view.setPaddingRelative(left, top, right, bottom);
    }

    @Override
    public PaddingEdge withEdge(@NonNull Insets spacing, int expectEdge) {
        super.withEdge(spacing, expectEdge);
        return this;
    }

}
