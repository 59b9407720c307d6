/*
 * A SwitchCompat that adds no behaviour of its own; both constructors hand the context and XML
 * attributes straight to it.
 */
package com.alibaba.aliexpress.uikit.switchview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/** The app's on/off switch of settings rows. */
public class CommonSwitchButton extends SwitchCompat {

    public CommonSwitchButton(Context context) {
        super(context);
    }

    public CommonSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
