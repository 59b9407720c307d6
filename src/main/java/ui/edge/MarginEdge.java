/*
 * Edge that applies inset-adjusted values to a view's margins. The constructor captures the
 * current relative margins as both base and working values, but only when the layout params are
 * MarginLayoutParams; otherwise the fields keep whatever RelativeEdge gives them. withEdge returns
 * this for chaining, and applyEdges calls bindView to write the values back.
 */
package ui.edge;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import androidx.core.graphics.Insets;

public class MarginEdge extends ViewEdge {

    public MarginEdge(@NonNull View view) {
        super(view);
        // The params are read at construction time, so a view that has no MarginLayoutParams yet
        // captures nothing.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)params;
            startBase = marginLayoutParams.getMarginStart();
            topBase = marginLayoutParams.topMargin;
            endBase = marginLayoutParams.getMarginEnd();
            bottomBase = marginLayoutParams.bottomMargin;

            // left and right hold the start and end values, since bindView writes them back as
            // marginStart and marginEnd.
            left = startBase;
            top = topBase;
            right = endBase;
            bottom = bottomBase;
        }
    }

    @Override
    public void bindView(@NonNull View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)params;
            marginLayoutParams.setMarginStart(left);
            marginLayoutParams.topMargin = top;
            marginLayoutParams.setMarginEnd(right);
            marginLayoutParams.bottomMargin = bottom;
            // Setting the params again is needed for the view to be laid out with the new margins;
            // changing the fields alone does not request a layout.
            view.setLayoutParams(marginLayoutParams);
        }
    }

    @Override
    public MarginEdge withEdge(@NonNull Insets spacing, int expectEdge) {
        super.withEdge(spacing, expectEdge);
        return this;
    }

}
