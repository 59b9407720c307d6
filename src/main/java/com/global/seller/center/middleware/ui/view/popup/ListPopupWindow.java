/*
 * Shows a dropdown menu of text rows under an anchor view, building it from the titles registered
 * with addItem. The setters only store values, which take effect when togglePopupWindow next
 * creates the window, because createPopupWindow reads them while building the content. Every
 * dismissal ends by setting the PopupWindow field to null, so the next toggle rebuilds the rows
 * from the current items and selection. Clicking a row records its title as the current text,
 * closes the menu, then calls the listener registered under that title.
 */
package com.global.seller.center.middleware.ui.view.popup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import common.lib.base.core.kit.foundation.log.AppLogger;
import common.lib.base.core.kit.support.util.ScreenUtils;
import common.lib.base.core.kit.support.util.StringUtils2;
import common.lib.base.core.kit.ui.AppResources;

import com.taobao.qui.cell.CeDivider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ListPopupWindow implements BaseListPopupWindow {
    private View anchorView;
    private PopupWindow popupWindow;
    private Context context;
    private LinearLayout container;

    /**
     * Title drawn in the selected color, and with the selected icon when enabled. It is set by the
     * first addItem after a clear, by setCurText, by setSelectItem and by a row click.
     */
    private String curText;

    private PopupWindow.OnDismissListener dismissListener;

    private int alignMode = 3;
    private int offsetX = 0;
    /**
     * Vertical offset passed to showAsDropDown; the negative default lifts the menu 8dp up toward
     * the anchor.
     */
    private int topMargin = -ScreenUtils.dpToPx(8);
    private int menuBgRes = AppResources.DrawableRes.popup_bg_right;
    private int itemWidth = ScreenUtils.dpToPx(177);
    private int itemHeight = ScreenUtils.dpToPx(48);
    private int itemLeftPadding = ScreenUtils.dpToPx(28);

    /**
     * Zero or negative means the window wraps its content; a positive value is used as a fixed
     * window height in pixels.
     */
    private int maxHeight = 0;
    private float menuTextSize = 14f;
    private int menuTextRes = AppResources.ColorRes.qn_ffffff;
    private int menuSelectedTextRes = AppResources.ColorRes.qn_ff7008;
    private boolean showSelectedIcon = false;
    private int dividerColor = AppResources.ColorRes.qn_26ffffff;// color-26色值

    /**
     * Color resource for each row's own background, applied only when greater than zero, so 0
     * leaves rows on the container background.
     */
    private int menuBgColor = 0;// 普通颜色

    private List<String> allItems = new ArrayList<>();
    /**
     * Keyed by title, so adding the same title twice keeps only the last listener, while items
     * gets two rows that both call it.
     */
    private Map<String, View.OnClickListener> itemListeners = new ArrayMap<>();
    private List<String> items = new ArrayList<>();
    private Drawable bgDrawable = null;

    public ListPopupWindow(Context context, View anchorView) {
        this.anchorView = anchorView;
        this.context = context;
    }

    @Override
    public void setBgDrawable(Drawable bgDrawable) {
        this.bgDrawable = bgDrawable;
    }

    @Override
    public void updateTime(String chooseSiteText, String time) {

    }

    @Override
    public boolean togglePopupWindow() {
        try {
            // A call while the menu is showing closes it and returns false; every other path
            // returns true, including when showing threw and the error was only logged.
            if (popupWindow != null && popupWindow.isShowing()) {
                dismissPopWindow();
                return false;
            }
            // dismissPopWindow sets the field to null, so the window is rebuilt here and any
            // setter called since the last showing is applied.
            if (popupWindow == null) {
                createPopupWindow();
            }
            popupWindow.showAsDropDown(anchorView, offsetX, topMargin);
            popupWindow.update();
        } catch (Exception e) {
            AppLogger.e("WWOnlineStatus", e.getMessage(), e);
        }
        return true;
    }

    @Override
    public void addItem(String itemTitle, View.OnClickListener click) {
        if (StringUtils2.isNotEmpty(itemTitle)) {
            // Null or empty titles are ignored. The first title added since construction or clear
            // becomes the selection, because the listener map is still empty at that point.
            if (itemListeners.size() == 0) {
                this.curText = itemTitle;
            }
            items.add(itemTitle);
            this.itemListeners.put(itemTitle, click);
            this.allItems.add(itemTitle);
        }
    }

    @Override
    public void clear() {
        // Only the stored data is reset; a container built earlier keeps its rows until the window
        // is created again.
        this.curText = null;
        items.clear();
        itemListeners.clear();
        allItems.clear();
    }

    @Override
    public void setCurText(String curText) {
        // Affects only rows built later; setSelectItem also recolors the rows of an existing
        // container.
        this.curText = curText;
    }

    @Override
    public void setSelectItem(String selectItem) {
        // Recolors rows in the last built container, whose first child is the TextView; dividers
        // and the background view fail the instanceof checks and are skipped. The icon is neither
        // added nor removed, and selectItem must not be null because equals is called on it.
        this.curText = selectItem;
        if (container != null) {
            int count = container.getChildCount();
            for (int i = 0; i < count; i++) {
                View childView = container.getChildAt(i);
                if (childView instanceof LinearLayout
                        && ((LinearLayout) childView).getChildAt(0) instanceof TextView) {
                    TextView rowText = (TextView) ((LinearLayout) childView).getChildAt(0);
                    if (selectItem.equals(rowText.getText().toString())) {
                        rowText.setTextColor(context.getResources().getColor(menuSelectedTextRes));
                    } else {
                        rowText.setTextColor(context.getResources().getColor(menuTextRes));
                    }
                }
            }
        }
    }

    @Override
    public void dismissPopWindow() {
        try {
            // The field is set to null even when the window is not showing. This call also comes
            // from the dismiss listener after the framework has already closed the window; then
            // isShowing is false and only the reset happens.
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            popupWindow = null;
        } catch (Exception e) {
            AppLogger.d("", e.getMessage());
        }
    }

    @Override
    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    private void createPopupWindow() {
        View view = LayoutInflater.from(context).inflate(AppResources.LayoutRes2.widget_popup, null, false);
        container = view.findViewById(AppResources.IdRes2.list_container);
        container.setBackgroundResource(menuBgRes);

        // The final true makes the window focusable; the height is either wrap content or
        // maxHeight.
        this.popupWindow =
            new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                maxHeight <= 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : maxHeight, true);
        if (maxHeight <= 0) {
            this.popupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            this.popupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, maxHeight);
        }
        this.popupWindow.setOutsideTouchable(false);
        this.popupWindow.setFocusable(true);
        this.popupWindow.setTouchable(true);
        this.popupWindow.setAnimationStyle(-1);
        // Runs for every dismissal, such as a back press or a row click. The external listener
        // runs first, then the field is cleared so the next toggle rebuilds the window.
        this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
                dismissPopWindow();
            }
        });
        if (items.size() > 0) {
            int i = 0;
            for (String item : items) {
                // A divider goes before every row except the first; three items give row, divider,
                // row, divider, row.
                addRow(item, i != 0);// 第一个的时候不加分割线
                i++;
            }
            // The drawable is added after the rows as a match-parent view, and tapping it closes
            // the menu.
            if (this.bgDrawable != null) {
                View view2 = new View(context);
                view2.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
                view2.setBackgroundDrawable(this.bgDrawable);
                view2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissPopWindow();
                    }
                });
                container.addView(view2);
            }
        }

        // measure(0, 0) uses unspecified specs, giving the menu's natural width. The offset is
        // (anchorWidth - 6 - menuWidth) / 2; for example anchor 300 and menu 200 give 47. The
        // value stays in offsetX and is recomputed on each creation.
        if (alignMode == Gravity.CENTER_HORIZONTAL) {
            //自己测量一次
            popupWindow.getContentView().measure(0, 0);
            offsetX = (anchorView.getWidth() - 6 - popupWindow.getContentView().getMeasuredWidth()) / 2;
        }
    }

    /**
     * 增加一行View
     *
     * @param text
     * @param divider
     */
    private void addRow(final String text, boolean divider) {
        if (divider) {
            CeDivider line = new CeDivider(context);
            // Divider one pixel high across the full width.
            line.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            line.setBackgroundColor(context.getResources().getColor(dividerColor));
            container.addView(line);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        LinearLayout layout = new LinearLayout(context);
        layout.setPadding(itemLeftPadding, 0, itemLeftPadding, 0);
        layout.setLayoutParams(params);
        if (menuBgColor > 0) {
            layout.setBackgroundColor(context.getResources().getColor(menuBgColor));
        }
        layout.setGravity(Gravity.CENTER_VERTICAL);

        // Weight 1 lets the text fill the remaining width, which pushes the optional icon to the
        // row's right end.
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.weight = 1.0f;

        TextView textView = new TextView(context);
        textView.setTextSize(menuTextSize);
        // When curText is null no row matches, so every row uses the normal color.
        if (text.equals(curText)) {
            textView.setTextColor(context.getResources().getColor(menuSelectedTextRes));
        } else {
            textView.setTextColor(context.getResources().getColor(menuTextRes));
        }

        textView.setText(text);
        textView.setLayoutParams(params2);

        layout.addView(textView);

        if (showSelectedIcon && text.equals(curText)) {
            ImageView imageView = new ImageView(context);
            LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(params3);
            imageView.setImageResource(AppResources.DrawableRes.ic_selected);
            layout.addView(imageView);
        }

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // curText is updated before dismissing so the rebuilt rows highlight this title.
                // The listener is looked up by title at click time, so a later addItem with the
                // same title replaces the one called here.
                ListPopupWindow.this.curText = text;
                dismissPopWindow();
                View.OnClickListener listener = itemListeners.get(text);
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });

        container.addView(layout);
    }

    @Override
    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    @Override
    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    @Override
    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    @Override
    public void setMenuBgRes(int menuBgRes) {
        this.menuBgRes = menuBgRes;
    }


    @Override
    public void setItemLeftPadding(int itemLeftPadding) {
        this.itemLeftPadding = itemLeftPadding;
    }

    @Override
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }


    @Override
    public void setMenuTextSize(float menuTextSize) {
        this.menuTextSize = menuTextSize;
    }

    @Override
    public void setShowSelectedIcon(boolean showSelectedIcon) {
        this.showSelectedIcon = showSelectedIcon;
    }

    @Override
    public void setMenuBgColor(int menuBgColor) {
        this.menuBgColor = menuBgColor;
    }

    @Override
    public void setMenuTextRes(int menuTextRes) {
        this.menuTextRes = menuTextRes;
    }

    @Override
    public void setMenuSelectedTextRes(int menuSelectedTextRes) {
        this.menuSelectedTextRes = menuSelectedTextRes;
    }

    @Override
    public void setDividColor(int dividerColor) {
        this.dividerColor = dividerColor;
    }
}
