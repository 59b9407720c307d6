/*
 * FrameLayout that keeps a checked flag and adds android's state_checked to its drawable state
 * while checked, so state-list drawables on it follow the flag. The starting value comes from the
 * CheckableLayout_checked attribute, default false, read in each constructor.
 */
package com.alibaba.aliexpress.uikit.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import app.resources.ResourceIds2;

public class CheckableFrameLayout extends FrameLayout implements Checkable {

    public boolean checked;

    /**
     * Shared one-entry state set, merged into the drawable state when checked.
     */
    public static final int[] checkedState = new int[]{android.R.attr.state_checked};

    public CheckableFrameLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs, 0, 0);
    }

    public CheckableFrameLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs, defStyleAttr, 0);
    }

    public CheckableFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    public final void applyAttributes(Context context,
                                    AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        TypedArray a = context.obtainStyledAttributes(
                attrs,
                ResourceIds2.CheckableLayout,
                defStyleAttr,
                defStyleRes
        );
         boolean isChecked = a.getBoolean(ResourceIds2.CheckableLayout_checked, false);
        a.recycle();

        // setChecked refreshes drawable state only on a change, so a false attribute causes no
        // refresh.
        setChecked(isChecked);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is requested so mergeDrawableStates has room for state_checked.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, checkedState);
        }
        return drawableState;
    }

    @Override
    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            // refreshDrawableState calls onCreateDrawableState again, which adds or leaves out the
            // checked state.
            refreshDrawableState();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
