/*
 * Menu builder whose addSubMenu hands back SubMenu2 instances, so every submenu created through it
 * is a SubMenu2 tied to this menu.
 */
package menu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.SubMenu;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;

@SuppressLint("RestrictedApi")
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class AppMenuBuilder extends MenuBuilder {
    public AppMenuBuilder(Context context) {
        super(context);
    }

    @Override
    @NonNull
    public SubMenu addSubMenu(int group, int id, int categoryOrder, CharSequence title) {
        // The item from a is cast to MenuItemImpl and gets the new SubMenu2 attached before it is
        // returned.
        final MenuItemImpl item = (MenuItemImpl) a(group, id, categoryOrder, title);
        final SubMenu2 subMenu = new SubMenu2(w(), this, item);
        item.setSubMenu(subMenu);
        return subMenu;
    }

}
