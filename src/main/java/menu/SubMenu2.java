/*
 * Submenu builder that pairs with AppMenuBuilder; its M override runs the superclass M and then
 * calls M, with the same flag, on the object i0 returns, cast to MenuBuilder.
 */
package menu;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.RestrictTo;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.SubMenuBuilder;

@SuppressLint("RestrictedApi")
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class SubMenu2 extends SubMenuBuilder  {

    public SubMenu2(Context context, AppMenuBuilder parentMenu, MenuItemImpl item) {
        super(context, parentMenu, item);
    }

    @Override
    public void M(boolean dispatchingItemsChanged) {
        super.M(dispatchingItemsChanged);
        ((MenuBuilder) i0()).M(dispatchingItemsChanged);
    }
}
