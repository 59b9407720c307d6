/*
 * Shows a key and a value in two text views inflated from a fixed layout. Every constructor
 * inflates and binds them, so setText works right after construction.
 */
package com.global.seller.center.middleware.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import res.DialogIds;
import res.DialogLayouts;

public class KeyValueTextView extends FrameLayout {

    public TextView keyView;
    public TextView valueView;

    public KeyValueTextView(Context context) {
        this(context, null);
    }

    public KeyValueTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public KeyValueTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setText(String key, String value) {
        keyView.setText(key);
        valueView.setText(value);
    }

    public final void initView(Context context) {
        // Inflating with this as the root attaches the layout's children directly, so the lookups
        // below find them.
        LayoutInflater.from(context).inflate(DialogLayouts.keyValue, this);
        keyView = (TextView) findViewById(DialogIds.keyView);
        valueView = (TextView) findViewById(DialogIds.valueView);
    }
}
