/*
 * Implements every TextWatcher callback as a no-op, so a subclass overrides only the callbacks it
 * needs.
 */
package com.alibaba.aliexpress.uikit.utils;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.annotation.Nullable;

public class EmptyTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(@Nullable CharSequence s, int start, int count, int after) {}
    @Override
    public void onTextChanged(@Nullable CharSequence s, int start, int before, int count) {}
    @Override
    public void afterTextChanged(Editable s) {}
}
