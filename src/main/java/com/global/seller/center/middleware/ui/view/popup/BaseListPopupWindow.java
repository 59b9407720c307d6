/*
 * Declares the operations of a dropdown list popup: adding titled items with click listeners,
 * clearing them, size and colour setters (the parameter names mark pixel or resource-id units), a
 * maximum height, selection state, showing a selected icon, a start and end time update, and
 * showing or closing the window. addItem here takes only a title. AlbumPopupWindow has a similar
 * API with subtitles but does not implement this interface.
 */
package com.global.seller.center.middleware.ui.view.popup;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * list pop window
 *
 */
public interface BaseListPopupWindow {

    public void addItem(String title, View.OnClickListener clickListener);

    public void clear();

    public void setBgDrawable(Drawable menuBg);

    public void setCurText(String curText);

    public void setDividColor(int colorRes);

    public void setItemHeight(int px);

    public void setItemLeftPadding(int px);

    public void setItemWidth(int px);

    public void setMaxHeight(int px);

    public void setMenuBgColor(int colorRes);

    public void setMenuBgRes(int res);

    public void setMenuSelectedTextRes(int textColorRes);

    public void setMenuTextRes(int textColorRes);

    public void setMenuTextSize(float sp);

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener);

    public void setSelectItem(String title);

    public void setShowSelectedIcon(boolean isShow);

    public void setTopMargin(int px);

    public boolean togglePopupWindow();

    public void updateTime(String startTime, String endTime);

    public void dismissPopWindow();
}
