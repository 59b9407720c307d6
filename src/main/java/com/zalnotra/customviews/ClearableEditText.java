/*
 * An icon edit text whose end icon clears the text. A text watcher switches the icon between a
 * clear drawable and a transparent placeholder of the same size, depending on whether any text is
 * present. A tap on the icon runs ClearOnClickListener, which empties the field. Emptying the
 * field in turn fires the watcher, which shows the placeholder again. The public listener setter
 * is blocked, so the clear action cannot be replaced.
 */
package com.zalnotra.customviews;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import cx.Dimens;
import cx.Drawables;

public class ClearableEditText extends IconifiedEditText {

    /**
     * Shown while the field holds at least one character.
     */
    public Drawable clearIcon;

    /**
     * The transparent rectangle keeps the end icon area and its padding in place, so the text
     * width stays the same when the icons swap. Because a drawable still exists there, taps on
     * that area also reach the clear listener.
     */
    public GradientDrawable placeholderIcon;

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public final void init(Context context) {
        // This calls super to get past this class's override, which throws.
        super.setOnButtonClickListener(new ClearOnClickListener());

        addClearTextWatcher();

        Resources resources = context.getResources();
        clearIcon = resources.getDrawable(Drawables.clearIcon);

        placeholderIcon = new GradientDrawable();
        placeholderIcon.setShape(GradientDrawable.RECTANGLE);
        placeholderIcon.setColor(Color.TRANSPARENT);
        // The size is in pixels and is used for both width and height.
        int iconSize = context.getResources().getDimensionPixelSize(Dimens.clearIconSize);
        placeholderIcon.setSize(iconSize, iconSize);
        // Starts with the icon matching any initial text; only the watcher switches it afterwards.
        setIcon(getText().length() > 0 ? clearIcon : placeholderIcon);
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Updates Clear icon
     */
    public final void addClearTextWatcher() {
        this.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int before, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // One character is enough to show the clear icon; zero characters restores the
                // placeholder.
                if (editable.length() > 0) {
                    setIcon(clearIcon);
                } else {
                    setIcon(placeholderIcon);
                }
            }
        });
    }

    @Override
    public void setOnButtonClickListener(OnClickListener listener) {
        // Any outside caller gets this exception, so the clear behavior is fixed.
        throw new UnsupportedOperationException("Method is not supported!");
    }

    public static class ClearOnClickListener implements OnClickListener {

        /**
         * The parent passes its own view, so the EditText cast holds. Setting an empty string
         * triggers afterTextChanged with length 0, which brings back the placeholder.
         */
        @Override
        public void onClick(View view) {
            ((EditText) view).setText("");
        }

    }

}
