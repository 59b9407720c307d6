/*
 * Stand-in for the app's text input layout of the Material library's package
 * (com.google.android.material.textfield.AETextInputLayout), which no registry serves: Material's
 * own TextInputLayout, with its edit text.
 */
package com.google.android.material.textfield;

import android.content.Context;
import android.util.AttributeSet;

public class AETextInputLayout extends TextInputLayout {
    public AETextInputLayout(Context context) {
        super(context);
    }

    public AETextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AETextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
