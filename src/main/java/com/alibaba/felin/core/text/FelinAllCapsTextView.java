/*
 * Text view that upper-cases every text passed to this setText overload, using the locale of the
 * current resources configuration.
 */
package com.alibaba.felin.core.text;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class FelinAllCapsTextView extends AppCompatTextView {

    public FelinAllCapsTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public FelinAllCapsTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(final CharSequence input, final TextView.BufferType type) {
        // Null passes through unchanged; other input becomes a plain String, so spans are lost.
        super.setText(input != null ? input.toString().toUpperCase(getContext().getResources().getConfiguration().locale) : null, type);
    }

}
