package com.sc.lazada.app.activity.main;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/** One tab of the main page's bottom bar: its icon above its title, coloured by whether it is selected. */
public class BottomBarItemView extends TextView {
    private int normalColor;
    private int selectedColor;

    public BottomBarItemView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public void setParams(int index, int iconRes, String title, int normalColor, int selectedColor, int bgColor, boolean isActivity) {
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
        setTag(index);
        setText(title);
        setBackgroundColor(bgColor);
        setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
        setTextColor(false);
    }

    public void setTextColor(boolean selected) {
        setTextColor(selected ? selectedColor : normalColor);
    }
}
