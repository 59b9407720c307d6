/*
 * Material text view that adds a checked state, so that state-list text colors and backgrounds can
 * react to android state_checked. Every constructor, including the context-only one, routes
 * through initAttributes. That method reads the initial checked value from styles and applies it
 * through setChecked, and setChecked refreshes the drawable state only when the value changes.
 * onCreateDrawableState merges the checked flag in, so anything that changes the state must go
 * through setChecked to be drawn.
 */
package com.alibaba.aliexpress.uikit.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textview.MaterialTextView;

import app.resources.ResourceIds2;

/**
 * Material TextView with a 'checked' state.
 */
public class CheckableTextView extends MaterialTextView implements Checkable {

    /**
     * CHECKED STATE
     */
    public static final int[] CHECKED_STATE_SET = {android.R.attr
            .state_checked};
    /**
     * Backing value for isChecked; it starts false until initAttributes applies the styled value.
     */
    public boolean checked;

    public CheckableTextView(@NonNull Context context) {
        super(context);
        // With no AttributeSet, the checked value can only come from the theme, the default style
        // or the false default.
        initAttributes(context, null, 0, 0);
    }

    public final void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray tia = context.obtainStyledAttributes(attrs, ResourceIds2.CHECKABLE_TEXT_VIEW, defStyleAttr, defStyleRes);
        boolean check = tia.getBoolean(ResourceIds2.CHECKABLE_TEXT_VIEW_CHECKED, false);
        tia.recycle();
        setChecked(check);
    }

    /**
     * Reserves one extra slot in the state array so the checked state can be merged in.
     */
    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            // mergeDrawableStates writes state_checked into the slot that was reserved above.
            View.mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    public void setChecked(boolean checked) {
        // The equality guard avoids redundant refreshDrawableState calls, for example when toggle
        // is not used and setChecked(true) is called twice.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public boolean isChecked() {
        return this.checked;
    }

    @Override
    public void toggle() {
        // Goes through setChecked rather than flipping the field, so the drawable state is
        // refreshed too.
        setChecked(!checked);
    }

    public CheckableTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0, 0);
    }

    public CheckableTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr, 0);
    }

    public CheckableTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs, defStyleAttr, defStyleRes);
    }
}
