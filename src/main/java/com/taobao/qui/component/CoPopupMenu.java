/*
 * Shows a drop-down list of text rows anchored to a view, drawn on a background picked by a
 * direction code, and reports the tapped row's id and title to a listener. Rows are kept as Item
 * records in menuItems. addMenu, removeMenu, setMenus and showBubble only edit that list and set
 * the invalidate flag, and show() rebuilds the row views from the list just before displaying.
 * Each row view carries its Item as a tag, which onClick reads back to call the listener after
 * dismissing. Showing and dismissing are skipped when Utils.isActivityActive rejects the stored
 * context.
 */
package com.taobao.qui.component;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taobao.qui.QUI;
import com.taobao.qui.R;
import com.taobao.qui.cell.CeDivider;
import com.taobao.qui.util.Utils;

import java.util.ArrayList;
import java.util.Iterator;

public class CoPopupMenu extends PopupWindow implements View.OnClickListener {

    /**
     * One menu row. type selects a plain text row or the red-dot layout, and arg is read only for
     * bubble rows, where a value above 0 shows the dot.
     */
    public class Item {
        int arg;
        int itemId;
        String title;
        int type = TYPE_NORMAL;

        private Item() {
        }
    }

    public interface OnSelectMenuListener {
        void onSelectMenu(int menuID, String title);
    }

    public static final int DEF_ITEM_HEIGHT = 43;
    public static final int DEF_ITEM_PADDING = 16;
    /**
     * This is an ARGB colour int; -1 has every bit set, which is opaque white.
     */
    public static final int DEF_TEXT_COLOR = -1;
    public static final float DEF_TEXT_SIZE = 16.0f;

    public static final int DIR_LEFT_DOWN = 2;
    public static final int DIR_RIGHT_DOWN = 1;
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_WITH_BUBBLE = 2;
    private Context context;
    private int itemHeight;
    private LinearLayout rootView;
    private OnSelectMenuListener listener;
    private ArrayList<Item> menuItems = new ArrayList<>(5);
    /**
     * Only 1 (DIR_RIGHT_DOWN) and 2 (DIR_LEFT_DOWN) pick a background in the constructor and let
     * show() display the menu.
     */
    int mDirection;
    /**
     * Every change to menuItems sets this flag and buildContentView clears it, so row views are
     * rebuilt only when the list has changed since the last show.
     */
    boolean invalidate = false;
    private int padding;

    public CoPopupMenu(Context context, int dir) {
        this(context, dir, null);
    }

    public CoPopupMenu(Context context, int dir, OnSelectMenuListener l) {
        super(context);
        this.listener = l;
        this.context = context;
        this.mDirection = dir;
        // Row height and side padding come from QUI.dp2px, using the same 43 and 16 as
        // DEF_ITEM_HEIGHT and DEF_ITEM_PADDING.
        this.itemHeight = QUI.dp2px(context, 43.0f);
        this.padding = QUI.dp2px(context, 16.0f);
        this.rootView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.qui_popup_menu, null);
        switch (this.mDirection) {
            case 1:
                this.rootView.setBackgroundResource(R.drawable.qui_popup_menu_right_down);
                break;
            case 2:
                this.rootView.setBackgroundResource(R.drawable.qui_popup_menu_left_down);
                break;
        }
        setContentView(this.rootView);
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the window takes the measured size of its
        // rows.
        setWidth(-2);
        setHeight(-2);
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(false);
        setFocusable(true);
        setTouchable(true);
    }

    /**
     * Appends one row to rootView, with a divider in front when asked. Plain rows are built in
     * code and bubble rows are inflated from qui_pop_menu_redhint_item. Both kinds get the Item as
     * their tag and this menu as their click listener, which onClick depends on.
     */
    private void addMenu(Item item, boolean hasTopDivider) {
        if (item != null) {
            if (hasTopDivider) {
                CeDivider divider = new CeDivider(this.context);
                // The divider is full width and 1px tall.
                divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                divider.setBackgroundColor(this.context.getResources().getColor(R.color.qui_opacity_light02));
                this.rootView.addView(divider);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, this.itemHeight);
            params.gravity = Gravity.LEFT;
            if (item.type != TYPE_WITH_BUBBLE) {
                TextView tv = new TextView(context);
                tv.setLayoutParams(params);
                tv.setPadding(this.padding, 0, this.padding, 0);
                tv.setGravity(Gravity.CENTER_VERTICAL);
                tv.setTextSize(DEF_TEXT_SIZE);
                tv.setTextColor(DEF_TEXT_COLOR);
                tv.setText(item.title);
                tv.setTag(item);
                tv.setOnClickListener(this);
                rootView.addView(tv);
                return;
            }
            View v = LayoutInflater.from(context).inflate(R.layout.qui_pop_menu_redhint_item, null);
            v.setLayoutParams(params);
            TextView title = (TextView) v.findViewById(R.id.tv_text);
            title.setText(item.title);
            View redDot = v.findViewById(R.id.red_dot);
            // If no red_dot view is found, the row shows only its title.
            if (redDot != null) {
                redDot.setVisibility(item.arg > 0 ? View.VISIBLE : View.GONE);
            }
            v.setTag(item);
            v.setOnClickListener(this);
            rootView.addView(v);
        }
    }

    private void buildContentView() {
        if (this.invalidate) {
            this.invalidate = false;
            // All children, dividers included, are dropped and recreated from the list. With three
            // items this adds item, divider, item, divider, item: five children in all.
            this.rootView.removeAllViews();
            int i = 0;
            Iterator<Item> iterator = this.menuItems.iterator();
            while (iterator.hasNext()) {
                addMenu(iterator.next(), i > 0);
                i++;
            }
        }
    }

    public void addMenu(int itemId, String title) {
        Item item = new Item();
        item.itemId = itemId;
        item.title = title;
        this.menuItems.add(item);
        this.invalidate = true;
    }

    public void addMenu(String title) {
        Item item = new Item();
        // The id is the list size at the time of the call. After adding A and B (ids 0 and 1) and
        // removing id 0, adding C gives id 1 again, and removeMenu(int) and showBubble then act
        // only on the first row with that id.
        item.itemId = this.menuItems.size();
        item.title = title;
        this.menuItems.add(item);
        this.invalidate = true;
    }

    public void addMenus(String[] menus) {
        if (menus != null && menus.length > 0) {
            int k = 0;
            while (k < menus.length) {
                // Ids follow array positions 0, 1, 2 and so on, whatever ids the list already
                // holds.
                addMenu(k, menus[k]);
                k++;
            }
        }
    }

    public void destroy() {
        if (isShowing()) {
            dismiss();
        }
        // The context is dropped and the list emptied, but the listener and the already built row
        // views are kept.
        this.context = null;
        this.menuItems.clear();
    }

    @Override
    public void dismiss() {
        if (Utils.isActivityActive(this.context)) {
            super.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        Item item = (Item) v.getTag();
        // With no listener a tap does nothing and the menu stays open.
        if (this.listener != null && item != null) {
            // The menu is dismissed before the callback, so the listener runs with it already
            // closed.
            dismiss();
            this.listener.onSelectMenu(item.itemId, item.title);
        }
    }

    public void removeMenu(int menuId) {
        int i = 0;
        while (i < this.menuItems.size()) {
            if (this.menuItems.get(i).itemId == menuId) {
                this.invalidate = true;
                // Only the first match is removed; later rows with the same id stay.
                this.menuItems.remove(i);
                return;
            }
            i++;
        }
    }

    public void removeMenu(String title) {
        int i = 0;
        while (i < this.menuItems.size()) {
            // TextUtils.equals treats two nulls as equal, so removeMenu(null) removes the first
            // row that was added with a null title.
            if (TextUtils.equals(title, this.menuItems.get(i).title)) {
                this.invalidate = true;
                this.menuItems.remove(i);
                return;
            }
            i++;
        }
    }

    public void setMenus(String[] menus) {
        if (menus != null) {
            // A null array leaves the menu unchanged. An empty array empties the list without
            // setting invalidate, and show() then skips because the list is empty.
            this.menuItems.clear();
            addMenus(menus);
        }
    }

    public void setOnSelectMenuListener(OnSelectMenuListener listener) {
        this.listener = listener;
    }

    public void show(View v) {
        show(v, 0, 0);
    }

    public void show(View v, int offsetX, int offsetY) {
        // show works as a toggle: a call while the menu is showing only dismisses it.
        if (isShowing()) {
            dismiss();
            return;
        }
        try {
            // An empty list shows nothing. A direction other than 1 or 2 also shows nothing,
            // although the rows are still rebuilt.
            if (this.menuItems.size() != 0) {
                buildContentView();
                switch (this.mDirection) {
                    case 1:
                    case 2:
                        showAsDropDown(v, offsetX, offsetY);
                        return;
                    default:
                        return;
                }
            }
        } catch (Exception e) {
            // Exceptions from building or showing are logged and swallowed, so they never reach
            // the caller.
            Log.e("Popmenu", e.getMessage(), e);
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        if (Utils.isActivityActive(this.context)) {
            super.showAsDropDown(anchor, xoff, yoff);
        }
    }

    /**
     * This turns a row into a bubble row permanently: passing false sets arg to 0, which hides the
     * dot but keeps the bubble layout. An unknown id changes nothing and leaves invalidate as it
     * was.
     */
    public void showBubble(int itemId, boolean show) {
        if (this.menuItems != null) {
            Iterator<Item> iterator = this.menuItems.iterator();
            while (iterator.hasNext()) {
                Item item = iterator.next();
                if (item.itemId == itemId) {
                    item.arg = show ? 1 : 0;
                    item.type = TYPE_WITH_BUBBLE;
                    this.invalidate = true;
                    return;
                }
            }
        }
    }
}
