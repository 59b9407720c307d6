/*
 * A title bar that reads its text color, background, back icon and right-action icon from styled
 * attributes, then applies them to actions as they are added. Center actions take the configured
 * text color. Right actions take a color chosen by their type and, for icon actions, the
 * configured drawable.
 */
package com.global.seller.center.middleware.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.taobao.qui.component.titlebar.Action;
import com.taobao.qui.component.titlebar.TextAction;

import res.DialogRes;
import res.StateDrawableIds;
import res.StateViewStyleable;
import res.ThemeIds;

public class LazadaTitleBar extends TitleBar {

    public int textColor = 0;
    public Drawable actionDrawable;

    public LazadaTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LazadaTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, StateViewStyleable.lazadaTitleBarAttrs);
        // When unset, this is 0, which is a fully transparent color.
        textColor = a.getColor(StateViewStyleable.textColorAttr, 0);
        // 1 marks an unset background color
        int bgColor = a.getColor(StateViewStyleable.backgroundColorAttr, 1);
        if (bgColor != 1) {
            setBackgroundColor(bgColor);
        }

        // A second attribute read, this time with the default style, only to learn whether the
        // back action is shown; it defaults to true.
        TypedArray array = getContext().obtainStyledAttributes(attrs, StateViewStyleable.titleBarAttrs, defStyleAttr, ThemeIds.defaultStyle);
        boolean showBackAction = array.getBoolean(StateViewStyleable.showBackActionAttr, true);
        array.recycle();

        if (showBackAction) {
            // Read from the first array, which is recycled only after every drawable has been
            // read.
            Drawable backDrawable = a.getDrawable(StateViewStyleable.backActionDrawableAttr);
            if (backDrawable != null) {
                setBackActionDrawable(backDrawable);
            } else {
                setBackActionDrawable(getResources().getDrawable(StateDrawableIds.titleBarBack));
            }
        }
        // Kept for right actions added later; stays null when the attribute is absent.
        actionDrawable = a.getDrawable(StateViewStyleable.actionDrawableAttr);
        a.recycle();
    }

    @Override
    public void addCenterAction(Action action) {
        super.addCenterAction(action);
        // Center actions always get textColor, including the transparent 0 when the attribute is
        // unset.
        action.setTextColor(textColor);
    }

    @Override
    public void addRightAction(Action action) {
        super.addRightAction(action);
        // The first matching branch wins, so the order of these type checks decides which color an
        // action gets.
        if (action instanceof TitleTextAction) {
            ((TitleTextAction) action).applyTextColor(getResources().getColorStateList(DialogRes.titleBarTintStateList));
        } else if (action instanceof TextAction) {
            action.setTextColor(textColor);
        } else {
            action.setTextColor(getResources().getColor(DialogRes.titleBarTint));
        }

        // Only icon actions get the drawable, replacing their own, and only after super has added
        // them.
        if (actionDrawable != null) {
            if (action instanceof IconAction) {
                ((IconAction) action).setDrawable(actionDrawable);
            }
        }
    }
}
