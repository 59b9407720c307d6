/*
 * Toolbar subclass that names the default menu entries with their ids, the navigation icon kinds
 * and icon colours; its icon and menu setters here only log an error asking for initToolbar, and
 * getCustomNavigationIcon returns null.
 */
package com.zalnotra.android.base;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import res.Colors;
import res.Ids;

import java.util.List;

public class LazToolbar extends Toolbar {

    public LazToolbar(Context context, @Nullable AttributeSet attrs){
        super(context, attrs);
    }

    public LazToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
    }

    public enum EDefaultMenu {
            Search(Ids.menu_search),

            Cart(Ids.menu_cart),

            Home(Ids.menu_home),

            /**
             * Category and More carry -1 and -2 instead of menu resource ids.
             */
            Category(-1),

            More(-2),

            Message(Ids.menu_message),

            Account(Ids.menu_account),

            Help(Ids.menu_help),

            FEEDBACK(Ids.menu_feedback),

            Share(Ids.menu_share);

        private int menuId;
        /**
         * Set through setLink on the enum constant itself, so one value is shared by every user of
         * that constant.
         */
        private String link;

        /**
         * menuId is fixed per constant; link stays null until setLink is called.
         */
        EDefaultMenu(int id) {
            menuId = id;
        }

        public int getId() {
            return menuId;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        /**
         * True only for the ids of Search, Cart and Share.
         */
        public static boolean isAlwaysItem(int id) {
            return id == Search.menuId || id == Cart.menuId || id == Share.menuId;
        }
    }

    public static final int NAV_ICON_COLOR = Colors.nav_icon_color;

    public static final int NAV_ICON_COLOR_ACTIVE = Colors.nav_icon_color_active;

    public static final int NAV_ICON_COLOR_DISABLED = Colors.nav_icon_color_disabled;

    public enum ENavIcon {
        ARROW,

        BURGER,

        CLOSE,

        NONE
    }

    @Nullable
    public ENavIcon getCustomNavigationIcon() {
        return null;
    }

    public void setCustomNavigationIcon(@NonNull ENavIcon icon) {
        Log.e("LazToolbar", "Call initToolbar first !");
    }

    public void setMenus(List<Object> menus) {
        Log.e("LazToolbar", "Call initToolbar first !");
    }
}
