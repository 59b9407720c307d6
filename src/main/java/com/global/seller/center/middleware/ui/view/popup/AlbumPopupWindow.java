/*
 * A dropdown popup that shows rows with a title and a subtitle under an anchor view, with the
 * current selection drawn in a different colour. addItem and the setters only record state. The
 * window is built from that state by buildPopup when togglePopupWindow finds no existing popup.
 * dismissPopup sets popupWindow back to null, so each later show builds a new window with the
 * current items and styling. Tapping a row marks its title as current, closes the popup and calls
 * the listener registered for that title.
 */
package com.global.seller.center.middleware.ui.view.popup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import app.shared.lib.core.module.log.impl.AppLogger;
import app.shared.lib.core.module.util.helper.ScreenUtils;
import app.shared.lib.core.module.util.helper.StringUtils2;
import app.shared.lib.core.module.ui.AppResources;

import com.taobao.qui.cell.CeDivider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 向下弹出相册列表样式
 */
public class AlbumPopupWindow {

    private int popupAlign = Gravity.LEFT;
    /**
     * The default offset places the popup 10dp to the left of the anchor's left edge.
     */
    private int offsetX = -ScreenUtils.dp2px(10);
    private int offsetY = 0;
    private int bgRes = AppResources.drawable.popup_bg_right;
    private int popupWidth = ScreenUtils.dp2px(200);
    private int itemHeight = ScreenUtils.dp2px(60);
    private int itemLeftPadding = ScreenUtils.dp2px(14);
    /**
     * TextView.setTextSize(float) reads the value as sp. The subtitle size below is also in sp.
     */
    private float textSize = 14;//sp
    private float subTextSize = 10;
    /**
     * The four colour fields hold colour resource ids, resolved through getColor only when the
     * rows are built.
     */
    private int textColor = AppResources.color.qn_3a434d;
    private int selectedTextColor = AppResources.color.qn_999999;
    private int dividerColor = AppResources.color.qn_26ffffff;
    private int menuBgColor = AppResources.color.qn_ffffff;
    private PopupWindow popupWindow;
    private LinearLayout container;
    /**
     * Keyed by title, so two items with the same title share the listener added last.
     */
    private Map<String, View.OnClickListener> clickListeners = new ArrayMap<>();
    private List<String> items = new ArrayList<>();
    private List<String> subItems = new ArrayList<>();
    private View anchor;
    private Context context;
    private PopupWindow.OnDismissListener dismissListener;
    private String currentText;
    private Drawable bgDrawable = null;

    public AlbumPopupWindow(Context context, View anchor) {
        this.anchor = anchor;
        this.context = context;
    }

    /**
     * Each row is a vertical LinearLayout of popupWidth by itemHeight, holding the title and then
     * the subtitle. setSelectItem depends on the title being the row's first child.
     */
    private void addItemView(String title, String subTitle, boolean isLast) {
        if (isLast) {
            CeDivider divider = new CeDivider(context);
            ViewGroup.LayoutParams dividerParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
            divider.setLayoutParams(dividerParams);
            divider.setBackgroundColor(context.getResources().getColor(dividerColor));
            container.addView(divider);
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(popupWidth, itemHeight);
        LinearLayout row = new LinearLayout(context);
        row.setPadding(itemLeftPadding, 0, itemLeftPadding, 0);
        row.setLayoutParams(lp);
        // Resource ids are positive, so setting a menu background of 0 leaves the rows without a
        // background colour.
        if (menuBgColor > 0) {
            row.setBackgroundColor(context.getResources().getColor(menuBgColor));
        }
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView text = new TextView(context);
        text.setTextSize(textSize);
        // The title is compared with currentText, which decides whether it gets the selected
        // colour. Subtitles always use the selected colour.
        if (title.equals(currentText)) {
            text.setTextColor(context.getResources().getColor(selectedTextColor));
        } else {
            text.setTextColor(context.getResources().getColor(textColor));
        }
        text.setText(title);
        text.setLayoutParams(tvLp);
        row.addView(text);
        LinearLayout.LayoutParams subTvLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView subText = new TextView(context);
        subText.setTextSize(subTextSize);
        subText.setTextColor(context.getResources().getColor(selectedTextColor));
        subText.setText(subTitle);
        subText.setLayoutParams(subTvLp);
        row.addView(subText);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // currentText is updated before dismissing, so the next build shows this row as
                // selected.
                currentText = title;
                dismissPopup();
                clickListeners.get(title).onClick(v);
            }
        });
        container.addView(row);
    }

    /**
     * Exceptions are logged, not thrown. Setting the field to null makes the next toggle build a
     * new window.
     */
    private void dismissPopup() {
        try {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            popupWindow = null;
        } catch (Exception e) {
            AppLogger.d("", e.getMessage());
        }
    }

    private void buildPopup() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(AppResources.layout.widget_popup, null, false);
        container = (LinearLayout) view.findViewById(AppResources.id.list_container);
        container.setBackgroundColor(context.getResources().getColor(AppResources.color.qn_ffffff));
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(-1);
        // The caller's dismiss listener runs on every dismissal, including ones the window starts
        // itself, such as a back press. dismissPopup then clears the field.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
                dismissPopup();
            }
        });
        // addItem appends to items and subItems together, so in practice this check just requires
        // at least one item.
        if (items.size() > 0 && subItems.size() > 0 && subItems.size() == items.size()) {
            for (int i = 0; i < items.size(); i++) {
                addItemView(items.get(i), subItems.get(i), false);
            }
            // The background view is added after the rows and fills the remaining space. Tapping
            // it closes the popup.
            if (bgDrawable != null) {
                View bgView = new View(context);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                bgView.setLayoutParams(lp);
                bgView.setBackgroundDrawable(bgDrawable);
                bgView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissPopup();
                    }
                });
                container.addView(bgView);
            }
        }

        if (popupAlign == Gravity.CENTER_HORIZONTAL) {
            popupWindow.getContentView().measure(0, 0);
            int windowW = popupWindow.getContentView().getMeasuredWidth();
            offsetX = (anchor.getWidth() - 6 - windowW) / 2;
        }

    }


    /**
     * An item is dropped unless both the title and the subtitle are non-empty. The first accepted
     * item becomes the current selection.
     */
    public void addItem(String title, String subTitle, View.OnClickListener clickListener) {
        if (StringUtils2.isNotEmpty(title) && StringUtils2.isNotEmpty(subTitle)) {
            if (items.size() == 0) {
                currentText = title;
            }
            items.add(title);
            clickListeners.put(title, clickListener);
            subItems.add(subTitle);
        }
    }

    /**
     * Only the recorded lists are cleared. A popup that is already showing keeps its rows until it
     * is built again.
     */
    public void clear() {
        if (items != null) {
            items.clear();
            subItems.clear();
        }
    }

    public void setBgDrawable(Drawable menuBg) {
        this.bgDrawable = menuBg;
    }

    public void setCurText(String curText) {
        currentText = curText;
    }

    public void setDividColor(int colorRes) {
        this.dividerColor = colorRes;
    }

    public void setItemHeight(int px) {
        this.itemHeight = px;
    }

    public void setItemLeftPadding(int px) {
        this.itemLeftPadding = px;
    }

    public void setItemWidth(int px) {
        this.popupWidth = px;
    }

    public void setMenuBgColor(int colorRes) {
        this.menuBgColor = colorRes;
    }

    public void setMenuBgRes(int res) {
        this.bgRes = res;
    }

    public void setMenuSelectedTextRes(int textColorRes) {
        this.selectedTextColor = textColorRes;
    }

    public void setMenuTextRes(int textColorRes) {
        this.textColor = textColorRes;
    }

    public void setMenuTextSize(float sp) {
        this.textSize = sp;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        this.dismissListener = onDismissListener;
    }

    /**
     * If the popup has been built, this recolours rows in the last-built container by matching
     * each row's first TextView against the title. Otherwise it only records the title for the
     * next build.
     */
    public void setSelectItem(String title) {
        currentText = title;
        if (container != null) {
            int childCount = container.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = container.getChildAt(i);
                if (child instanceof LinearLayout && ((LinearLayout) child).getChildCount() > 0
                        && ((LinearLayout) child).getChildAt(0) instanceof TextView) {
                    TextView text = (TextView) ((LinearLayout) child).getChildAt(0);
                    if (title.equals(text.getText().toString())) {
                        text.setTextColor(context.getResources().getColor(selectedTextColor));
                    } else {
                        text.setTextColor(context.getResources().getColor(textColor));
                    }
                }
            }
        }
    }

    public void setTopMargin(int px) {
        offsetY = px;
    }

    /**
     * Returns false only when it closed a popup that was showing. It returns true after showing
     * the popup, and also when showing fails and the exception is logged.
     */
    public boolean togglePopupWindow() {

        try {
            if (popupWindow != null && popupWindow.isShowing()) {
                dismissPopup();
                return false;
            }
            if (popupWindow == null) {
                buildPopup();
            }
            popupWindow.showAsDropDown(anchor, offsetX, offsetY);
            popupWindow.update();
        } catch (Exception e) {
            AppLogger.e("WWOnlineStatus", e.getMessage(), e);
        }

        return true;

    }

}
