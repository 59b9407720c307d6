/*
 * A settings row with a title, a switch and optional icon, mask, red-dot and divider views,
 * inflated from the layout that getLayoutId returns. Every setter checks its view for null, so a
 * layout without that view turns the call into a no-op. Click and check listeners go to the switch
 * button, and clicks on the mask go to a separate listener.
 */
package com.global.seller.center.middleware.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.aliexpress.uikit.switchview.CommonSwitchButton;

import res.DialogIds;
import res.DialogLayouts;

public class SwitchMenuLayout extends FrameLayout {
    public TextView titleView;
    public TextView subTitleView;
    public CommonSwitchButton switchButton;
    public View redDotView;
    public View iconView;
    public View maskView;

    public SwitchMenuLayout(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public SwitchMenuLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SwitchMenuLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Runs from the constructors, so an override of getLayoutId is called before the subclass's
     * own fields are initialized.
     */
    public void initView(Context context) {
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        titleView = (TextView) findViewById(DialogIds.switchTitle);
        switchButton = (CommonSwitchButton) findViewById(DialogIds.switchButton);
        iconView = findViewById(DialogIds.switchIcon);
        maskView = findViewById(DialogIds.maskView);
        redDotView = findViewById(DialogIds.redDotView);
    }

    /**
     * 可重写
     */
    public int getLayoutId() {
        return DialogLayouts.switchMenu;
    }

    /**
     * Does nothing when the layout has no switch.
     */
    public void setChecked(boolean checked) {
        if (switchButton != null) {
            switchButton.setChecked(checked);
        }
    }

    public boolean isChecked() {
        // false when the layout has no switch.
        return switchButton != null && switchButton.isChecked();
    }

    public void setMaskOnClickListener(OnClickListener onClickListener) {
        if (maskView != null) {
            maskView.setOnClickListener(onClickListener);
        }
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        if (switchButton != null) {
            switchButton.setOnCheckedChangeListener(listener);
        }
    }

    /**
     * Clicks go to the switch button, not to the row; the row itself gets no listener.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        if (switchButton != null) {
            switchButton.setOnClickListener(l);
        }
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE.
     */
    public void setRedDotVisible(int visible) {
        if (redDotView != null) {
            redDotView.setVisibility(visible);
        }
    }

    public void setSubTitle(String subTitle) {
        if (subTitleView != null) {
            subTitleView.setText(subTitle);
        }
    }

    public void updateSubTitleVisible(boolean visible) {
        if (subTitleView != null) {
            subTitleView.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public void setSwitchButtonClickable(boolean clickable) {
        if (switchButton != null) {
            switchButton.setClickable(clickable);
        }
    }

    /**
     * Stored as a boxed Integer.
     */
    public void setSwitchButtonTag(int tag) {
        if (switchButton != null) {
            switchButton.setTag(tag);
        }
    }

    /** Margins of the line under the row, in pixels. */
    public void setDividerMargin(int left, int top, int right, int bottom) {
        // Looked up on each call; its layout params must be MarginLayoutParams, or the cast below
        // throws.
        View divider = findViewById(DialogIds.switchDivider);
        if (divider != null) {
            divider.setVisibility(View.VISIBLE);
            ((MarginLayoutParams) divider.getLayoutParams()).setMargins(left, top, right, bottom);
            // The params are changed in place, so a layout pass is requested to apply the new
            // margins.
            divider.requestLayout();
        }
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }
}
