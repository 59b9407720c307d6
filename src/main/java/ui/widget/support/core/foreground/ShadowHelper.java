package ui.widget.support.core.foreground;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

/**
 * Draws the shadows that a layout's children ask for in their layout params: the shadow drawable,
 * as tall as it is, along the child's bottom edge (direction 0) or above its top edge (direction 1).
 */
public class ShadowHelper {

    /** Layout params that carry a child's shadow. */
    public interface ShadowLayoutParams {
        int getShadowDirection();

        Drawable getShadowDrawable();
    }

    public static void draw(ViewGroup parent, Canvas canvas) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child.getVisibility() != View.VISIBLE || !(child.getLayoutParams() instanceof ShadowLayoutParams)) {
                continue;
            }
            ShadowLayoutParams params = (ShadowLayoutParams) child.getLayoutParams();
            Drawable shadow = params.getShadowDrawable();
            if (shadow == null) {
                continue;
            }
            int height = Math.max(shadow.getIntrinsicHeight(), 0);
            if (params.getShadowDirection() == 1) {
                shadow.setBounds(child.getLeft(), child.getTop() - height, child.getRight(), child.getTop());
            } else {
                shadow.setBounds(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + height);
            }
            shadow.draw(canvas);
        }
    }
}
