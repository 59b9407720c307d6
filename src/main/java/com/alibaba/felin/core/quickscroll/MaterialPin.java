/*
 * A RelativeLayout exposing its public textView field through getTextView; the constructor leaves
 * that field null until code outside sets it.
 */
package com.alibaba.felin.core.quickscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MaterialPin extends RelativeLayout {

    public TextView textView;

    public MaterialPin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextView getTextView() {
        return textView;
    }

}
