/*
 * Stand-in for the mini-app runtime's menu (the maker's widget, not rebuilt): a dialog listing its
 * title, the app's extra items (in a row that may be hidden), and the built-in, app and custom
 * items, each a line with its icon; a tap tells the listener the item.
 */
package com.taobao.windmill.bundle.container.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.windmill.bundle.container.widget.navbar.IMenuAction;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MiniAppMenu {
    public interface SelectMenuListener {
        void onSelectMenu(MenuItemObj item);
    }

    public static class MenuItemObj {
        public String title;
        public int iconRes;
        public String iconUrl;
        public String openUrl;
        public String eventName;
        public IMenuAction.MENU_TYPE menuType;

        MenuItemObj(String title, int iconRes, String iconUrl, String openUrl, String eventName, IMenuAction.MENU_TYPE menuType) {
            this.title = title;
            this.iconRes = iconRes;
            this.iconUrl = iconUrl;
            this.openUrl = openUrl;
            this.eventName = eventName;
            this.menuType = menuType;
        }
    }

    public static class Builder {
        private final List<MenuItemObj> items = new ArrayList<>();
        private final List<MenuItemObj> extraItems = new ArrayList<>();
        private String title;
        private SelectMenuListener listener;

        public Builder addItems(String title, int iconRes, String openUrl, String eventName, IMenuAction.MENU_TYPE type) {
            items.add(new MenuItemObj(title, iconRes, null, openUrl, eventName, type));
            return this;
        }

        public Builder addAppItems(String title, String iconUrl, String openUrl, String eventName) {
            items.add(new MenuItemObj(title, 0, iconUrl, openUrl, eventName, null));
            return this;
        }

        public Builder addCustomItems(String title, String iconUrl, String openUrl, String eventName) {
            items.add(new MenuItemObj(title, 0, iconUrl, openUrl, eventName, IMenuAction.MENU_TYPE.CUSTOM));
            return this;
        }

        public Builder addExtraItems(String title, String iconUrl, String openUrl, String eventName) {
            extraItems.add(new MenuItemObj(title, 0, iconUrl, openUrl, eventName, null));
            return this;
        }

        public Builder removeItems(IMenuAction.MENU_TYPE type) {
            for (Iterator<MenuItemObj> it = items.iterator(); it.hasNext(); ) {
                if (it.next().menuType == type) {
                    it.remove();
                }
            }
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder setOnMenuSelectListener(SelectMenuListener listener) {
            this.listener = listener;
            return this;
        }

        public MiniAppMenu build(Context context) {
            return new MiniAppMenu(context, this);
        }
    }

    private final Dialog dialog;
    private final LinearLayout extraRow;

    private MiniAppMenu(Context context, Builder builder) {
        dialog = new Dialog(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        if (builder.title != null) {
            TextView title = new TextView(context);
            title.setText(builder.title);
            title.setPadding(32, 24, 32, 8);
            content.addView(title);
        }
        extraRow = new LinearLayout(context);
        for (MenuItemObj item : builder.extraItems) {
            extraRow.addView(line(context, item, builder.listener));
        }
        content.addView(extraRow);
        for (MenuItemObj item : builder.items) {
            content.addView(line(context, item, builder.listener));
        }
        dialog.setContentView(content);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    private static TextView line(Context context, final MenuItemObj item, final SelectMenuListener listener) {
        TextView line = new TextView(context);
        line.setText(item.title);
        line.setPadding(32, 24, 32, 24);
        line.setCompoundDrawablePadding(16);
        line.setCompoundDrawablesWithIntrinsicBounds(item.iconRes, 0, 0, 0);
        line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSelectMenu(item);
                }
            }
        });
        return line;
    }

    public void show() {
        dialog.show();
    }

    public void hide() {
        dialog.hide();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void hideExtraView() {
        extraRow.setVisibility(View.GONE);
    }

    public void showExtraView() {
        extraRow.setVisibility(View.VISIBLE);
    }
}
