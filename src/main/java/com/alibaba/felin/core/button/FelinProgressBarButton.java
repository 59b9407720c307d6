/*
 * A frame that swaps between a text label and a progress spinner, both inflated from one layout.
 * It uses the enabled state to show busy: disabling shows the spinner, and enabling shows the
 * text. Text, color and size come from styled attributes, with the size defaulting to 14sp.
 */
package com.alibaba.felin.core.button;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.icbu.app.aliexpress.seller.R;

public class FelinProgressBarButton extends FrameLayout {

    public ProgressBar progressBar;
    public TextView textView;

    public FelinProgressBarButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs, 0, 0);
    }

    public FelinProgressBarButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(21)
    public FelinProgressBarButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context, attrs, defStyleAttr, defStyleRes);
    }

    public final void initViews(final Context context, AttributeSet attrs, int defStyleAttr,
                           int defStyleRes) {
        // The views must be inflated before the lookups below, and before setEnabled or setText
        // are called.
        FrameLayout.inflate(getContext(), R.layout.felin_progressbar_button, this);

        textView = (TextView)findViewById(R.id.tv_text);
        progressBar = (ProgressBar)findViewById(R.id.progress);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[] {R.attr.barText,
                                        R.attr.barTextColor, R.attr.barTextSize, R.attr.progressbarStyle},
            defStyleAttr, defStyleRes);

        // Indices are positions in the attribute array: 0 text, 1 color, 2 size. The size is
        // already in pixels, so it is applied below with COMPLEX_UNIT_PX.
        int textSize = typedArray.getDimensionPixelSize(2, spToPx(context, 14));
        ColorStateList colors = typedArray.getColorStateList(1);
        CharSequence text = typedArray.getText(0);
        typedArray.recycle();

        if (text != null) {
            textView.setText(text);
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        if (colors != null) {
            textView.setTextColor(colors);
        }
    }

    public final int spToPx(Context ctx, float sp) {
        // Uses scaledDensity so the user's font scale counts. At 3.0, 14sp gives 42.5, which
        // truncates to 42px.
        final float density = ctx.getResources().getDisplayMetrics().scaledDensity;
        return (int)(sp * density + 0.5f);
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (enabled) {
            progressBar.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the text's space, so the frame does not shrink
            // while the spinner shows.
            textView.setVisibility(View.INVISIBLE);
        }
        super.setEnabled(enabled);
    }

    public void setText(int resId) {
        textView.setText(resId);
    }

    public void setText(String text) {
        textView.setText(text);
    }
}
