/*
 * Adds a checked state to a shape-capable linear layout so that state-list drawables and colors
 * can react to android state_checked. Every constructor passes its style arguments to
 * initAttributes. That method reads the initial checked value from XML and applies it through
 * setChecked. setChecked refreshes the drawable state only on a real change, and
 * onCreateDrawableState then merges the checked flag into the state array.
 */
package com.alibaba.aliexpress.uikit.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import androidx.annotation.Nullable;

import app.resources.ResourceIds2;

/**
 * Custom checked-state
 */
public class CheckableShapeLinearLayout extends ShapeableLinearLayout implements Checkable {

    /**
     * Single-entry state array that is merged into the drawable state while the view is checked.
     */
    public static final int[] CHECKED_STATE_SET = {android.R.attr
            .state_checked};
    public boolean checked;

    public CheckableShapeLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0, 0);
    }

    public final void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray tia = context.obtainStyledAttributes(attrs, ResourceIds2.CHECKABLE_SHAPE_LINEAR_LAYOUT, defStyleAttr, defStyleRes);
        boolean check = tia.getBoolean(ResourceIds2.CHECKABLE_SHAPE_LINEAR_LAYOUT_CHECKED, false);
        // The value has already been copied out, so the array can be recycled before setChecked
        // triggers a refresh.
        tia.recycle();
        setChecked(check);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Asks the parent for one extra slot so mergeDrawableStates has room for the checked state
        // without overflowing the array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            View.mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    public void setChecked(boolean checked) {
        // Unchanged values are skipped, so an XML value of false, which matches the field default,
        // causes no refresh during construction.
        if (this.checked != checked) {
            this.checked = checked;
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

    public CheckableShapeLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr, 0);
    }

    public CheckableShapeLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs, defStyleAttr, defStyleRes);
    }
}
