/*
 * Draws a drawable divider before every list item except the one at adapter position 0, above each
 * item in a vertical list or to its left in a horizontal one. getItemOffsets reserves room equal
 * to the drawable's intrinsic height or width. onDraw then paints the drawable into that reserved
 * strip, starting at each child's decorated edge. startOffset and endOffset shorten the divider at
 * both ends across the list, and a null drawable turns off both spacing and drawing.
 */
package com.alibaba.aliexpress.uikit.widget.recyclerview.itemdecoration;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Item dividers that will add dividers between the items of your RecyclerView.
 *
 * This extends RecyclerView.ItemDecoration and it handles drawing
 * dividers for both horizontal and vertical RecyclerViews.
 *
 * You can set custom drawable through @p;setDrawable()@/p
 * You can change the orientation of the dividers through @p;setOrientation()@/p
 *
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Holds a single attribute, so the constructor reads the drawable at index 0.
     */
    public static final int[] ATTRS = new int[]{
            android.R.attr.divider
    };

    /**
     * The inset is applied at both ends across the list axis: left and right for a vertical
     * divider, top and bottom for a horizontal one.
     */
    public int startOffset; // horizontal 的 左侧
    public int endOffset; // horizontal 的 右侧
    public Drawable divider;
    public int orientation;

    /**
     * Reused on every draw pass, so no Rect is allocated per child.
     */
    public final Rect bounds = new Rect();


    public DividerItemDecoration(Context context, AttributeSet attributeSet, int defStyleAttr, int orientation) {
        // android:divider may be unset, which leaves divider null; this path does not go through
        // the null check in setDrawable.
        final TypedArray a = context.obtainStyledAttributes(attributeSet, ATTRS, defStyleAttr, 0);
        divider = a.getDrawable(0);
        a.recycle();
        setOrientation(orientation);
    }

    public DividerItemDecoration(Drawable drawable, int orientation) {
        setDrawable(drawable);
        setOrientation(orientation);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The first item gets no offset because its divider would sit before the start of the
        // list; the draw methods skip the same position, so drawing matches the space reserved
        // here.
        if (divider == null || parent.getChildAdapterPosition(view) == 0) {
            outRect.set(0, 0, 0, 0);
            return;
        }

        if (orientation == RecyclerView.VERTICAL) {
            outRect.set(0, divider.getIntrinsicHeight(), 0, 0);
        } else {
            outRect.set(divider.getIntrinsicWidth(), 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (parent.getLayoutManager() == null || divider == null) {
            return;
        }
        if (orientation == RecyclerView.VERTICAL) {
            drawVertical(canvas, parent);
        } else {
            drawHorizontal(canvas, parent);
        }
    }

    public final void drawVertical(Canvas canvas, RecyclerView parent) {
        // The save and restore calls wrap the clip so that it does not affect later drawing on the
        // same canvas.
        canvas.save();
        final int left;
        final int right;
        if (parent.getClipToPadding()) {
            left = parent.getPaddingLeft() + startOffset;
            // Example: width 1080, padding 16 on each side, startOffset 20 and endOffset 0 give
            // left 36 and right 1064.
            right = parent.getWidth() - parent.getPaddingRight() - endOffset;
            canvas.clipRect(left, parent.getPaddingTop(), right,
                    parent.getHeight() - parent.getPaddingBottom());
        } else {
            left = startOffset;
            right = parent.getWidth() - endOffset;
        }

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) != 0) {
                parent.getDecoratedBoundsWithMargins(child, bounds);
                // Adding translationY keeps the divider with its item while the item animates; the
                // divider ends one intrinsic height lower, inside the top offset reserved in
                // getItemOffsets.
                final int top = bounds.top + Math.round(child.getTranslationY());
                final int bottom = top + divider.getIntrinsicHeight();
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
        }
        canvas.restore();
    }

    public final void drawHorizontal(Canvas canvas, RecyclerView parent) {
        canvas.save();
        final int top;
        final int bottom;
        if (parent.getClipToPadding()) {
            top = parent.getPaddingTop() + startOffset;
            bottom = parent.getHeight() - parent.getPaddingBottom() - endOffset;
            canvas.clipRect(parent.getPaddingLeft(), top,
                    parent.getWidth() - parent.getPaddingRight(), bottom);
        } else {
            top = startOffset;
            bottom = parent.getHeight() - endOffset;
        }

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) != 0) {
                // onDraw returns early when the layout manager is null, so it is non-null here.
                parent.getLayoutManager().getDecoratedBoundsWithMargins(child, bounds);
                final int left = bounds.left + Math.round(child.getTranslationX());
                final int right = left + divider.getIntrinsicWidth();
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
        }
        canvas.restore();
    }


    /**
     * The argument is checked at run time despite the annotation, so passing null throws
     * IllegalArgumentException.
     */
    public void setDrawable(@NonNull Drawable drawable) {
        if (drawable == null) {
            throw new IllegalArgumentException("Drawable cannot be null.");
        }
        this.divider = drawable;
    }

    /**
     * Only RecyclerView.HORIZONTAL or VERTICAL is accepted; any other value throws and leaves the
     * previous orientation in place.
     */
    public void setOrientation(int orientation) {
        if (orientation != RecyclerView.HORIZONTAL && orientation != RecyclerView.VERTICAL) {
            throw new IllegalArgumentException(
                    "Invalid orientation. It should be either HORIZONTAL or VERTICAL");
        }
        this.orientation = orientation;
    }


}
