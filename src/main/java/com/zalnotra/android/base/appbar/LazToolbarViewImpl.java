/*
 * Drives a LazToolbar's look and menus: initViews or pickDefaultMenus inflate a menu resource, set
 * up the navigation and overflow drawables, and look up the message, cart, search and share items
 * whose views later calls update. setMenus and the two append methods add items built from
 * LazMenuItem lists, decoding data-URI icons to a fixed height. Tint colour, cart count, badge
 * titles and nav-icon state are kept in fields, so a later re-inflation in pickDefaultMenus can
 * reapply the cart count and tint. Clicks on the bar, the navigation icon and the menu items go to
 * the single listener from setListener until onDestroy clears it.
 */
package com.zalnotra.android.base.appbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.DrawableCompat;

import com.zalnotra.android.base.LazToolbar;
import com.zalnotra.android.widgets.R;
import com.zalnotra.core.view.lazbar.view.DrawerArrowDrawable;

import java.util.List;

public class LazToolbarViewImpl implements ILazToolbarView {
    private static final String TAG = "LazToolbarViewImpl";

    /**
     * Target icon height in dp; getMenuIconDrawable converts it to pixels once and caches the
     * result in desireHeight.
     */
    private static final int MAX_ICON_SIZE = 32;

    private Context mContext;
    private LazToolbar mToolbar;

    private DrawerArrowDrawable navIconDrawable;
    private LazToolbar.ENavIcon navIconStatus;
    private OverflowDrawable overflowDrawable;
    private ToolbarConfig toolbarConfig;

    private MenuItem msgMenu;
    private NumBubbleDrawable titleNumDrawable;
    private Drawable titleDotDrawable;
    private CharSequence numMsgTitle;
    private CharSequence dotMsgTitle;

    private MenuItem cartMenu;
    private TextView txtGoodsCount;
    private int cartGoodsCount;

    /**
     * Zero means not yet computed; it is filled on the first getMenuIconDrawable call.
     */
    private int desireHeight = 0;

    /**
     * These point into the action views of the current menu, so clearMenu nulls them before the
     * menu is rebuilt and findSpecialMenu fills them again.
     */
    private ImageView iv_cart;
    private ImageView iv_search;
    private ImageView iv_share;

    private ILazToolbarClickListener mListener;

    /**
     * Null until a colour is first applied; afterwards it holds the last colour, so repeat calls
     * can be skipped and a rebuilt menu can be re-tinted.
     */
    private Integer tintColor = null;

    public LazToolbarViewImpl(Context context, LazToolbar toolbar) {
        mContext = context;
        mToolbar = toolbar;
        toolbarConfig = ToolbarConfig.getInstance(mContext);
    }

    @Override
    public void initViews(int menuResId) {
        Resources res = mContext.getResources();
        mToolbar.setContentInsetStartWithNavigation(0);
        mToolbar.setTitleTextColor(res.getColor(R.color.laz_ui_white));

        mToolbar.setBackgroundResource(R.drawable.laz_ui_action_bar_background);

        navIconDrawable = new DrawerArrowDrawable(mContext);
        navIconDrawable.s(res.getColor(R.color.laz_ui_white));
        navIconDrawable.w(res.getColor(R.color.laz_ui_orange_basic));
        navIconDrawable.x(res.getDimensionPixelSize(R.dimen.laz_ui_notification_toolbar_dot_radius));
        // The nav icon is set to ARROW before being attached so the drawable already has its
        // transform and progress when the toolbar first shows it.
        setNavigationIcon(LazToolbar.ENavIcon.ARROW);
        mToolbar.setNavigationIcon(navIconDrawable);

        if (mToolbar.getOverflowIcon() != null) {
            overflowDrawable = new OverflowDrawable(mToolbar.getOverflowIcon());
            overflowDrawable.setBubbleColor(res.getColor(R.color.laz_ui_orange_basic));
            overflowDrawable.setDotRadius(res.getDimensionPixelSize(R.dimen.laz_ui_notification_toolbar_dot_radius));
            overflowDrawable.setDotOffset(res.getDimensionPixelSize(R.dimen.laz_ui_notification_toolbar_dot_offset_x),
                res.getDimensionPixelSize(R.dimen.laz_ui_notification_toolbar_dot_offset_y));
            overflowDrawable.setNumRadius(res.getDimensionPixelSize(R.dimen.laz_ui_notification_toolbar_num_radius));
            overflowDrawable.setNumOffset(res.getDimensionPixelSize(R.dimen.laz_ui_notification_toolbar_num_offset_x),
                res.getDimensionPixelSize(R.dimen.laz_ui_notification_toolbar_num_offset_y));
            overflowDrawable.setNumTextSize(res.getDimensionPixelSize(R.dimen.laz_ui_notification_toolbar_textsize));
            // Zero count with type zero keeps the badge hidden until onNotificationChanged reports
            // messages.
            overflowDrawable.setShowNotification(0, 0); // hide it by default
            mToolbar.setOverflowIcon(overflowDrawable);
        }

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onNavigationClick(v);
                }
            }
        });

        mToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onBarViewClick(v);
                }
            }
        });

        // The menu is read before inflation; the loop below still sees the inflated items because
        // it queries this object after inflateMenu.
        Menu menu = mToolbar.getMenu();
        if (menuResId != 0) {
            // Clearing first keeps items from stacking when initViews runs on a toolbar that
            // already has a menu, and drops stale icon views.
            clearMenu();
            mToolbar.inflateMenu(menuResId);

            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                setMenuItemClickListener(item, null);

                // The share item is left as inflated; every other item's visibility comes from
                // ToolbarConfig, when one exists.
                if (item.getItemId() != R.id.laz_ui_item_share) {
                    if (toolbarConfig != null)
                        item.setVisible(toolbarConfig.isMenuItemVisible(item.getItemId()));
                }
            }
        }

        findSpecialMenu();
    }

    @Override
    public void setMenus(List<LazMenuItem> icons) {
        clearMenu();
        if (icons == null || icons.size() == 0) {
            return;
        }

        Menu menu = mToolbar.getMenu();
        for (LazMenuItem icon : icons) {
            // Each entry becomes an always-shown action item; its click listener and Intent extras
            // let the listener read menuId, title and link back from the MenuItem.
            MenuItem item = menu.add(Menu.NONE, icon.menuId, Menu.NONE, icon.title);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            Drawable drawable = getMenuIconDrawable(icon.icon);
            if (drawable != null) {
                item.setIcon(drawable);
            }
            setMenuItemClickListener(item, icon);
        }
    }

    @Override
    public void appendActionMenus(List<LazMenuItem> items) {
        if (items == null || items.size() == 0) {
            return;
        }

        Menu menu = mToolbar.getMenu();
        for (LazMenuItem icon : items) {
            // Same as setMenus but without clearing, so these items are added after whatever the
            // menu already holds.
            MenuItem item = menu.add(Menu.NONE, icon.menuId, Menu.NONE, icon.title);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            Drawable drawable = getMenuIconDrawable(icon.icon);
            if (drawable != null) {
                item.setIcon(drawable);
            }
            setMenuItemClickListener(item, icon);
        }
    }

    @Override
    public void appendPopMenus(List<LazMenuItem> items) {
        if (items == null || items.size() == 0) {
            return;
        }

        Menu menu = mToolbar.getMenu();
        for (LazMenuItem icon : items) {
            MenuItem item = menu.add(Menu.NONE, icon.menuId, Menu.NONE, icon.title);
            // These items go to the overflow popup, and no icon is decoded for them.
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            setMenuItemClickListener(item, icon);
        }
    }

    @Override
    public void clearMenu() {
        iv_search = null;
        iv_cart = null;
        iv_share = null;
        mToolbar.getMenu().clear();
    }

    @Override
    public void removeDefaultMenus(List<LazToolbar.EDefaultMenu> items) {
        if (items == null || items.size() == 0) {
            return;
        }

        Menu menu = mToolbar.getMenu();
        // Each enum value is removed by its id; an id not in the menu is just not found.
        for (int i = 0; i < items.size(); i++) {
            menu.removeItem(items.get(i).getId());
        }
    }

    @Override
    public void pickDefaultMenus(List<LazToolbar.EDefaultMenu> items, int menuRes) {
        // The menu is cleared even when the list is empty, so an empty or null list leaves the
        // toolbar with no menu.
        clearMenu();
        if (items == null || items.size() == 0) {
            return;
        }

        mToolbar.inflateMenu(menuRes);

        Menu menu = mToolbar.getMenu();
        int num = menu.size();
        int[] menuIds = new int[num];

        // With More in the list, the rules below keep unlisted non-always items instead of
        // removing them.
        boolean showMore = isShowMore(items);

        // After this loop a zero in menuIds means keep and a non-zero id means remove. Example:
        // items Search and More, menu Search, Cart, Share. Search matches and becomes zero; with
        // More, Cart or Share also becomes zero unless isAlwaysItem is true for it, in which case
        // it stays and is removed. Without More, every unlisted id stays and is removed.
        for (int i = 0; i < num; i++) {
            MenuItem item = menu.getItem(i);
            menuIds[i] = item.getItemId();

            for (int j = 0; j < items.size(); j++) {
                LazToolbar.EDefaultMenu menuItem = items.get(j);
                if (menuIds[i] == menuItem.getId()) {
                    // A listed item with a link gets it attached as the Intent extra "link"; items
                    // without a link keep no Intent from this loop.
                    if (!TextUtils.isEmpty(menuItem.getLink())) {
                        bindLinkToMenuItem(item, menuItem.getLink());
                    }
                    // this item's uri is set
                    menuIds[i] = 0;
                }
            }
            // 1) hide unseen default menu
            // 2) keep always item
            // 3) show flex menu
            if (showMore && menuIds[i] != 0 && !LazToolbar.EDefaultMenu.isAlwaysItem(menuIds[i])) {
                menuIds[i] = 0;
            }
        }

        // Removal runs in a second pass so the first loop's indexes into the menu stay valid while
        // it iterates.
        for (int i = 0; i < num; i++) {
            if (menuIds[i] != 0) { // remove it
                menu.removeItem(menuIds[i]);
            }
        }

        // Share is forced visible if it survived, whatever its inflated visibility was.
        MenuItem shareItem = menu.findItem(R.id.laz_ui_item_share);
        if (shareItem != null) {// sharable
            shareItem.setVisible(true);
        }

        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            setMenuItemClickListener(item);
        }

        // Fresh inflation created new action views, so the cart count and tint stored earlier are
        // reapplied to them; the colour is forced because it matches tintColor and would otherwise
        // be skipped.
        findSpecialMenu();

        setCartCount(cartGoodsCount);
        if (tintColor != null) {
            setNavigationColor(true, tintColor);
        }
    }

    @Override
    public void showMaxCount(int max) {
        Menu menu = mToolbar.getMenu();
        // Every item is shown first so that a later, larger max can reveal items hidden by an
        // earlier call.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            item.setVisible(true);
        }

        // A negative max leaves all items visible; for example max 2 on a five-item menu hides
        // items three to five, and max 0 hides them all.
        if (max >= 0) {
            for (int i = max; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                item.setVisible(false);
            }
        }
    }

    @Override
    public void setNavigationColor(int color) {
        setNavigationColor(false, color);
    }

    private void setNavigationColor(boolean force, @ColorInt int color) {
        // Skips the work when the colour equals the stored one, unless forced; the first call
        // always passes because tintColor starts null.
        if (!force && tintColor != null && color == tintColor) {
            return;
        } else {
            tintColor = color;
        }
        // The colour is applied to the nav drawable, the overflow base drawable and the three icon
        // views that findSpecialMenu found.
        if (navIconDrawable != null)
            navIconDrawable.s(color);
        if (overflowDrawable != null)
            overflowDrawable.setBaseDrawableColor(color);

        updateImageViewTint(iv_search, color);
        updateImageViewTint(iv_cart, color);
        updateImageViewTint(iv_share, color);

        invalidateMenuColor();
    }

    private void updateImageViewTint(ImageView imageView, @ColorInt int color) {
        if (imageView != null) {
            Drawable d = imageView.getDrawable();
            if (d != null) {
                // The drawable is wrapped and mutated so the tint does not spread to other users
                // of the same drawable resource.
                Drawable wrapDrawable = DrawableCompat.wrap(d);
                DrawableCompat.setTint(wrapDrawable.mutate(), color);
            }
        }

    }

    /**
     * postInvalidate asks each icon view to redraw with its new tint and may be called from any
     * thread.
     */
    private void invalidateMenuColor() {
        if (iv_cart != null)
            iv_cart.postInvalidate();
        if (iv_search != null)
            iv_search.postInvalidate();
        if (iv_share != null)
            iv_share.postInvalidate();
    }

    @Override
    public void setCartCount(int count) {
        Log.i(TAG, "Cart changed " + count);
        // The count is stored even when no cart view exists yet, so pickDefaultMenus can apply it
        // after inflating.
        cartGoodsCount = count;
        if (cartMenu != null && txtGoodsCount != null) {
            // Zero or negative counts hide the badge; above 99 the text is capped, e.g. 150 shows
            // "99+" and 7 shows "7".
            boolean cartVisible = count > 0;
            txtGoodsCount.setVisibility(cartVisible ? View.VISIBLE : View.GONE);

            if (cartVisible) {
                txtGoodsCount.setText(count > 99 ? "99+" : String.valueOf(count));
            }
        }
    }

    @Override
    public void setNavigationIcon(LazToolbar.ENavIcon icon) {
        if (navIconDrawable == null) {
            return;
        }

        // Leaving NONE removes the null set below, so the drawable is put back on the toolbar
        // before its shape changes.
        if (navIconStatus == LazToolbar.ENavIcon.NONE && navIconStatus != icon) {
            mToolbar.setNavigationIcon(navIconDrawable);
        }

        navIconStatus = icon;

        // ARROW and any value without its own case take the default branch.
        switch (icon) {
        case NONE:
            mToolbar.setNavigationIcon(null);
            break;
        default:
            navIconDrawable.B(DrawerArrowDrawable.TransformType.ARROW_X);
            navIconDrawable.y(1);
            break;
        case CLOSE:
            navIconDrawable.B(DrawerArrowDrawable.TransformType.BURGER_X);
            navIconDrawable.y(2);
            break;
        case BURGER:
            navIconDrawable.B(DrawerArrowDrawable.TransformType.BURGER_ARROW);
            navIconDrawable.y(0);
            break;
        }
    }

    @Override
    public LazToolbar.ENavIcon getNavigationIcon() {
        return navIconStatus;
    }

    @Override
    public void animateNavigation(float thresh) {
        if (navIconDrawable != null) {
            navIconDrawable.y(thresh);
        }
    }

    @Override
    public void onNotificationChanged(int num, int type) {
        Log.i(TAG, "Message changed count=" + num + " type=" + type);
        if (overflowDrawable != null) {
            // The overflow badge is redrawn at once; the message item's title gets the matching
            // dot or number image.
            overflowDrawable.setShowNotification(num, type);
            overflowDrawable.invalidateSelf();
        }

        if (msgMenu != null) {
            msgMenu.setTitle(getNotificationTitle(num, type));
        }
    }

    @Override
    public void onDestroy() {
        mListener = null;
    }

    @Override
    public void setListener(ILazToolbarClickListener listener) {
        mListener = listener;
    }

    /**
     * Looks items up by id in the current menu and fetches their views from the action layouts;
     * items missing from the menu leave the fields unchanged.
     */
    private void findSpecialMenu() {
        Menu menu = mToolbar.getMenu();
        if (menu == null || menu.size() <= 0) {
            return;
        }

        msgMenu = menu.findItem(R.id.laz_ui_item_message);

        cartMenu = menu.findItem(R.id.laz_ui_item_cart);
        if (cartMenu != null) {
            View actView = cartMenu.getActionView();
            if (actView != null) {
                txtGoodsCount = (TextView) actView.findViewById(R.id.txt_goods_count);
                iv_cart = (ImageView) actView.findViewById(R.id.iv_cart);
            }
        }

        MenuItem searchItem = menu.findItem(R.id.laz_ui_item_search);
        if (searchItem != null) {
            View actView = searchItem.getActionView();
            if (actView != null) {
                iv_search = (ImageView) actView.findViewById(R.id.iv_search);
            }
        }

        MenuItem shareItem = menu.findItem(R.id.laz_ui_item_share);
        if (shareItem != null) {
            View actView = shareItem.getActionView();
            if (actView != null) {
                iv_share = (ImageView) actView.findViewById(R.id.iv_share);
            }
        }
    }

    private boolean isShowMore(List<LazToolbar.EDefaultMenu> items) {
        if (items == null) {
            return false;
        }
        return items.contains(LazToolbar.EDefaultMenu.More);
    }

    private void setMenuItemClickListener(final MenuItem menuItem) {
        // Taps on a custom action view do not fire the menu item listener, so the view gets its
        // own listener that forwards the MenuItem.
        if (menuItem.getActionView() != null) {
            menuItem.getActionView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menuItemClickListener.onMenuItemClick(menuItem);
                }
            });
        } else {
            menuItem.setOnMenuItemClickListener(menuItemClickListener);
        }
    }

    private void setMenuItemClickListener(final MenuItem menuItem, @Nullable LazMenuItem item) {
        setMenuItemClickListener(menuItem);

        // With a LazMenuItem, its id, title and link travel on the MenuItem's Intent; with null,
        // no Intent is set.
        if (item != null) {
            Intent data = new Intent();
            data.putExtra("menuId", item.menuId);
            data.putExtra("title", item.title);
            data.putExtra("link", item.link);
            menuItem.setIntent(data);
        }
    }

    private Drawable getMenuIconDrawable(String icon) {
        if (desireHeight == 0) {
            // Pixel height is dp times density, rounded: 32 at density 3 gives 96.5 and then 96.
            desireHeight = (int) (MAX_ICON_SIZE * mContext.getResources().getDisplayMetrics().density + 0.5f);
        }

        // Null or empty icon strings give no drawable, and callers then leave the item without an
        // icon.
        if (TextUtils.isEmpty(icon)) {
            return null;
        }

        if (icon.startsWith("data:")) {
            try {
                byte[] bytes = Base64.decode(icon.substring(icon.indexOf(",")), 0);

                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first decode only reads dimensions, so the sample size can be chosen before
                // allocating the full bitmap.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                options.inJustDecodeBounds = false;

                // Integer division picks a downsample factor: a 400-pixel-high image with
                // desireHeight 96 gives 4, decoding about 100 pixels high.
                int sampleSize = options.outHeight / desireHeight;
                options.inSampleSize = sampleSize;
                options.outWidth = options.outWidth * desireHeight / options.outHeight;
                options.outHeight = desireHeight;

                Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                // Sampling rarely hits the target exactly, so the bitmap is scaled; 100 pixels
                // high becomes 96 with scale 0.96, and width keeps the same ratio.
                if (bmp.getHeight() != desireHeight) {
                    Matrix matrix = new Matrix();
                    float scale = desireHeight * 1f / bmp.getHeight();
                    matrix.postScale(scale, scale); // width is not a problem

                    Bitmap orig = bmp;
                    bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
                    // The source bitmap is recycled only when createBitmap returned a new one,
                    // since it may hand back the same object.
                    if (bmp != orig) {
                        orig.recycle();
                    }
                }
                return new BitmapDrawable(mContext.getResources(), bmp);
            } catch (Throwable e) {
                Log.e(TAG, "getMenuIconDrawable base64", e);
            }
        } else if (icon.startsWith("http")) {
        } else if (icon.startsWith("local")) {
        }
        // Reached for failed data URIs and for every other prefix, which produce no drawable.
        Log.i(TAG, "getMenuIconDrawable not supported: " + icon);
        return null;
    }

    private void bindLinkToMenuItem(MenuItem item, String uri) {
        // An empty link leaves the item's existing Intent untouched.
        if (!TextUtils.isEmpty(uri)) {
            Intent data = new Intent();
            data.putExtra("link", uri);
            item.setIntent(data);
        }
    }

    @SuppressLint("DefaultLocale")
    private CharSequence getNotificationTitle(final int num, int type) {
        Resources res = mContext.getResources();
        String title = res.getString(R.string.laz_uik_menu_name_messages);
        // type 0 shows a dot, type 1 shows the number
        if (num > 0 && type == 0) {
            if (dotMsgTitle == null) {
                // The title is built once and cached; Html.fromHtml calls the ImageGetter while
                // parsing, which turns the resource id in the img source back into a drawable.
                dotMsgTitle = Html
                    .fromHtml(String.format("%s <img src='%d' />", title, R.drawable.laz_ui_pop_menu_dot),
                        new Html.ImageGetter() {
                            @Override
                            public Drawable getDrawable(String source) {
                                int resId = Integer.parseInt(source);
                                titleDotDrawable = mContext.getResources().getDrawable(resId);
                                // The local copy reads back the field just set, and the drawable
                                // is sized to its intrinsic bounds so it renders inline.
                                Drawable titleDotDrawable = LazToolbarViewImpl.this.titleDotDrawable;
                                titleDotDrawable
                                    .setBounds(0, 0, titleDotDrawable.getIntrinsicWidth(), titleDotDrawable.getIntrinsicHeight());
                                return titleDotDrawable;
                            }
                        }, null);
            }
            return dotMsgTitle;
        } else if (num > 0 && type == 1) {
            if (numMsgTitle == null) {
                numMsgTitle = Html
                    .fromHtml(String.format("%s <img src='%d' />", title, R.drawable.laz_ui_pop_menu_num),
                        new Html.ImageGetter() {
                            @Override
                            public Drawable getDrawable(String source) {
                                int resId = Integer.parseInt(source);
                                titleNumDrawable =
                                    new NumBubbleDrawable(mContext.getResources().getDrawable(resId));
                                titleNumDrawable.setTextSize(mContext.getResources()
                                    .getDimensionPixelSize(R.dimen.laz_ui_notification_toolbar_textsize));
                                // This sets the number seen on the first build; later calls update
                                // the cached drawable below instead of rebuilding the text.
                                titleNumDrawable.setNumber(num);
                                titleNumDrawable.setBounds(0, 0, titleNumDrawable.getIntrinsicWidth(),
                                    titleNumDrawable.getIntrinsicHeight());
                                return titleNumDrawable;
                            }
                        }, null);
            }
            // The cached title holds this drawable, so changing its number updates the shown count
            // without new HTML.
            if (titleNumDrawable != null) {
                titleNumDrawable.setNumber(num);
            }
            return numMsgTitle;
        }
        return title;
    }

    /**
     * Returns true, marking the click handled, only when a listener is set; otherwise false leaves
     * the item's default handling, such as its Intent.
     */
    private MenuItem.OnMenuItemClickListener menuItemClickListener = new MenuItem.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            if (mListener != null) {
                mListener.onMenuItemClick(item);
                return true;
            }
            return false;
        }
    };
}
