/*
 * A subclass of the sibling icon-font TextView that adds no behaviour; its two-argument
 * constructor passes defStyleAttr 0 to the three-argument one.
 */
package com.bralelix.android.seller.message.msg.view.viewwraper;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

public class MessageIconfontTextView extends IconFontTextView {

    public MessageIconfontTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageIconfontTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
