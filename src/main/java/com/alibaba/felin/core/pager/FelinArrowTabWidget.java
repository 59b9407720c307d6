/*
 * Shows one tab per page of a ViewPager's adapter inside a TabHost, and draws a stretched arrow
 * bitmap over the tabs. populateTabs rebuilds the tabs from the adapter and selects one. It takes
 * each tab view from an ArrowTabAdapter or from a default layout showing the page title.
 * onTabChanged then scrolls the pager to the chosen tab's index. The tabHost and viewPager fields
 * are public and set from outside; this class only reads them, apart from clearing viewPager on
 * detach. While attached, a DataSetObserver rebuilds the tabs whenever the adapter changes, and
 * the selected index travels through SavedState.
 */
package com.alibaba.felin.core.pager;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics;

public class FelinArrowTabWidget extends TabWidget implements TabHost.TabContentFactory, TabHost.OnTabChangeListener {

    /**
     * Implemented by the pager's adapter when customTabs is true; the tab-building and
     * select/deselect code casts the adapter to this type, so an adapter that does not implement
     * it fails with ClassCastException there.
     */
    public interface ArrowTabAdapter {
        View createTabView(ViewGroup parent, int position);

        void onTabSelected(View v);

        void onTabDeselected(View v);
    }

    /**
     * Carries selectedTab on top of the TabWidget's own saved state; the parcel order, super state
     * then the int, must match between writeToParcel and the Parcel constructor.
     */
    public static class SavedState extends View.BaseSavedState {
        public int selectedTab;

        public SavedState(Parcelable parcelable) {
            super(parcelable);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(selectedTab);
        }

        public SavedState(Parcel in) {
            super(in);
            selectedTab = in.readInt();
        }

        /**
         * Required by Parcelable so the framework can rebuild SavedState from a parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    /**
     * Number of tabs built by the last populateTabs; dispatchDraw draws the arrow only when this
     * is above zero, and updateTabSelection walks this many children.
     */
    public int tabCount;
    public ViewPager viewPager;
    public TabHost tabHost;
    /**
     * When true, tab views come from the adapter cast to ArrowTabAdapter, and the select and
     * deselect hooks are forwarded to it as well.
     */
    public boolean customTabs;
    public final AdapterDataObserver dataObserver = new AdapterDataObserver();
    public int selectedTab = 0;

    public final int screenWidth;
    /**
     * Width given to the arrow bitmap, so a 1080-pixel screen yields a 2160-pixel-wide bitmap that
     * can be shifted by the offsets below.
     */
    public final int doubleScreenWidth;
    /**
     * scrollOffset plus arrowOffset is the arrow's left edge in dispatchDraw; a new value shows
     * only after the view is redrawn.
     */
    public float scrollOffset;
    public float arrowOffset;
    public Bitmap arrowBitmap;

    /**
     * The screen width is read once here, so both width fields stay fixed for the life of the
     * view.
     */
    public FelinArrowTabWidget(Context context, AttributeSet attrs) throws Throwable {
        super(context, attrs);
        screenWidth = getScreenWidth(context);
        doubleScreenWidth = screenWidth * 2;
    }

    /**
     * @param layoutResId  9-patch描述
     * @param outterWidth  外矩形宽度
     * @param outterHeight 外矩形高度
     * @param ctx          上下文
     * @return 使用9-patch生成的位图
     */
    public static Bitmap createArrowBitmap(int layoutResId, int outterWidth, int outterHeight, Context ctx) {
        final Bitmap neededBitmap = BitmapFactory.decodeResource(ctx.getResources(), layoutResId);
        // The chunk holds the nine-patch stretch data, so the drawable scales only the marked
        // regions when drawn at the requested size.
        final byte[] chunk = neededBitmap.getNinePatchChunk();
        final NinePatchDrawable patchDrawable = new NinePatchDrawable(ctx.getResources(), neededBitmap, chunk, new Rect(), null);
        patchDrawable.setBounds(0, 0, outterWidth, outterHeight);
        // ARGB_8888 keeps transparency and costs 4 bytes per pixel, e.g. 2160 × 48 is about 415
        // KB.
        final Bitmap finalBitmap = Bitmap.createBitmap(outterWidth, outterHeight, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(finalBitmap);
        patchDrawable.draw(canvas);
        return finalBitmap;
    }


    public static int getScreenWidth(Context context) throws Throwable {
        // A null context yields 0 instead of reading display metrics.
        if (context == null) {
            return 0;
        } else {
            return DisplayMetrics.getwidthPixels(context.getResources().getDisplayMetrics());
        }
    }

    /**
     * Clears and rebuilds every tab from the pager adapter, then selects the requested index,
     * falling back to 0 when it is out of range; with 3 pages a request for 5 selects tab 0.
     */
    public void populateTabs(int selected) {
        if (tabHost != null) {
            // Clearing first stops repeated calls, such as from the adapter observer, from
            // stacking duplicate tabs.
            tabHost.clearAllTabs();
        }
        tabCount = viewPager.getAdapter().getCount();
        for (int i = 0; i < tabCount; i++) {
            View v;
            if (customTabs) {
                v = ((ArrowTabAdapter) viewPager.getAdapter()).createTabView(this, i);
            } else {
                v = LayoutInflater.from(getContext()).inflate(R.layout.fatw_tab_item_view, null, false);
                TextView title = v.findViewById(R.id.fatw_tab_title);
                title.setText(viewPager.getAdapter().getPageTitle(i));
            }
            // Each tab is tagged "tab" plus its index, and uses this widget as content factory, so
            // its content is the blank view from createTabContent.
            tabHost.addTab(tabHost.newTabSpec("tab" + i).setIndicator(v).setContent(this));
        }
        // Redraw so the arrow appears once tabCount is nonzero.
        invalidate();

        if (selected >= viewPager.getAdapter().getCount()) {
            selected = 0;
        }
        // The TabHost selection is set first, and then updateTabSelection marks each indicator's
        // selected state directly.
        tabHost.setCurrentTab(selected);
        updateTabSelection(selected);
    }

    @Override
    public View createTabContent(String tag) {
        View v = new View(getContext());
        v.setMinimumHeight(0);
        v.setMinimumWidth(0);
        return v;
    }

    /**
     * Rebuilds the tabs on any adapter change, always reselecting tab 0; registered records
     * whether it is on the adapter, so attach and detach neither register it twice nor unregister
     * it when absent.
     */
    public class AdapterDataObserver extends DataSetObserver {
        public boolean registered = false;

        public AdapterDataObserver() {
        }

        public boolean getRegistered() {
            return registered;
        }

        public void setRegistered(boolean registered) {
            this.registered = registered;
        }

        @Override
        public void onChanged() {
            populateTabs(0);
        }
    }

    /**
     * Sets the default title view as selected when present, so selector-based styling applies;
     * with customTabs the adapter also receives the view.
     */
    public final void onTabSelected(View view) {
        if (view != null) {
            TextView title = view.findViewById(R.id.fatw_tab_title);
            if (title != null) {
                title.setSelected(true);
            }
            if (customTabs) {
                ((ArrowTabAdapter) viewPager.getAdapter()).onTabSelected(view);
            }
        }
    }

    public final void onTabDeselected(View view) {
        if (view != null) {
            TextView title = view.findViewById(R.id.fatw_tab_title);
            if (title != null) {
                title.setSelected(false);
            }
            if (customTabs) {
                ((ArrowTabAdapter) viewPager.getAdapter()).onTabDeselected(view);
            }
        }
    }

    /**
     * Treats child i as tab i and passes only the child at selectedIndex to onTabSelected, the
     * rest to onTabDeselected; an index outside 0..tabCount-1 leaves every tab deselected.
     */
    public final void updateTabSelection(int selectedIndex) {
        for (int i = 0; i < tabCount; i++) {
            View view = getChildAt(i);
            boolean isSelected = (i == selectedIndex);
            if (isSelected) {
                onTabSelected(view);
            } else {
                onTabDeselected(view);
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers at most once per attachment, and only if a pager has been set.
        if (viewPager != null && !dataObserver.getRegistered()) {
            viewPager.getAdapter().registerDataSetObserver(dataObserver);
            dataObserver.setRegistered(true);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (viewPager != null && dataObserver.getRegistered()) {
            // Unregister failures are swallowed, so detaching never throws from here.
            try {
                viewPager.getAdapter().unregisterDataSetObserver(dataObserver);
            } catch (IllegalArgumentException e) {
                e.getMessage();
            } catch (IllegalStateException e) {
                e.getMessage();
            }
            dataObserver.setRegistered(false);
            // With the pager dropped, a later attach skips registration until viewPager is set
            // again.
            viewPager = null;
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        selectedTab = savedState.selectedTab;
        // Only when a nonzero tab was saved and tabs exist does it move the selected look from tab
        // 0 to the saved tab; the TabHost's current tab is not changed here.
        if (selectedTab != 0 && getChildCount() > 0) {
            onTabDeselected(getChildAt(0));
            onTabSelected(getChildAt(selectedTab));
        }
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.selectedTab = selectedTab;
        return savedState;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (tabCount > 0) {
            // Drawn after the children so the arrow sits above them, at x = scrollOffset +
            // arrowOffset and y = 0.
            canvas.drawBitmap(arrowBitmap, scrollOffset + arrowOffset, 0, null);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // 按新的高度重新生成箭头位图
        if (arrowBitmap != null) {
            // The old bitmap is recycled before replacement to free its pixel memory immediately.
            arrowBitmap.recycle();
        }
        // The height follows the view; the width stays at twice the screen width.
        arrowBitmap = createArrowBitmap(R.drawable.fatw_ic_indicator_arrow,
                doubleScreenWidth, h, getContext());
    }

    // tab变化放发
    @Override
    public void onTabChanged(String tabId) {
        // Scrolls the pager to the tab's index with animation, ignoring indices outside the
        // adapter's range; tabId itself is not used.
        int selectedPage = tabHost.getCurrentTab();
        if (selectedPage >= 0 && selectedPage < viewPager.getAdapter().getCount()) {
            viewPager.setCurrentItem(selectedPage, true);
        }
    }
}
