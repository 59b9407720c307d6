/*
 * A radio button for menu rows. It reads its background, state drawable, optional left icon, text
 * size and color, horizontal padding and optional fixed height from styled attributes, falling
 * back to the CoMenuRadioButtonStyle theme attribute and then the CoMenuRadioButtonTheme style.
 * The standard button drawable is removed and the state drawable is drawn on the right as a
 * compound drawable. onMeasure uses the fixed height when one is set.
 */
package com.taobao.qui.component.menuitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.taobao.qui.R;

public class CoMenuRadioButton extends AppCompatRadioButton {
    /**
     * Read once in initAttrs and checked by onMeasure on every pass.
     */
    private int height;

    public CoMenuRadioButton(Context context) {
        this(context, null);
    }

    public CoMenuRadioButton(Context context, AttributeSet attrs) {
        // Passes the theme attribute so that inflated buttons pick up the theme's style.
        this(context, attrs, R.attr.CoMenuRadioButtonStyle);
    }

    public CoMenuRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs, defStyleAttr);
    }

    //初始化默认属性值
    private void initAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
        // Values resolve from the XML, then the theme attribute, then CoMenuRadioButtonTheme. The
        // array is recycled only after every value has been read.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CoMenuRadioButton, defStyleAttr,R.style.CoMenuRadioButtonTheme);
        Drawable backgroundDrawable = ta.getDrawable(R.styleable.CoMenuRadioButton_setting_radio_button_background);
        Drawable drawable = ta.getDrawable(R.styleable.CoMenuRadioButton_setting_radio_button_drawable);
        Drawable icon = ta.getDrawable(R.styleable.CoMenuRadioButton_setting_radio_button_icon);
        // 0 means no fixed height; onMeasure then measures the height from the content and the spec.
        height = ta.getDimensionPixelSize(R.styleable.CoMenuRadioButton_setting_radio_button_height, 0);
        int textSize = ta.getDimensionPixelSize(R.styleable.CoMenuRadioButton_setting_radio_button_text_size, 0);
        int textColor = ta.getColor(R.styleable.CoMenuRadioButton_setting_radio_button_text_color, 0);
        int paddingLeft = ta.getDimensionPixelSize(R.styleable.CoMenuRadioButton_setting_radio_button_padding_left, 0);
        int paddingRight = ta.getDimensionPixelSize(R.styleable.CoMenuRadioButton_setting_radio_button_padding_right, 0);
        ta.recycle();

        // Removing the button drawable drops the default radio indicator; the state drawable on
        // the right takes its place.
        setButtonDrawable(null);
        setBackgroundDrawable(backgroundDrawable);

        if (drawable == null) {
            // Fallback when the style gives none, so drawable is never null below.
            drawable = getResources().getDrawable(R.drawable.selector_bg_setting_radio);
        }

        // setCompoundDrawables draws nothing without bounds, so each drawable gets its own minimum
        // size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        if (icon != null) {
            icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        }
        setCompoundDrawables(icon, null, drawable, null);
        setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.setting_item_icon_right_margin));
        setGravity(Gravity.CENTER_VERTICAL);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        setTextColor(textColor);
        setPadding(paddingLeft, 0, paddingRight, 0);
        setClickable(true);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width comes straight from the spec; height is the fixed height when set.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = height;
        if (height == 0) {
            // No fixed height: measure the content against the spec on every pass.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // After super.onMeasure, the measured height includes padding and the compound
            // drawables.
            measuredHeight = getMeasuredHeight();
        }
        setMeasuredDimension(width, measuredHeight);
    }
}
