/*
 * Extends a tab layout so it can be fed by a ViewPager, a ViewPager2 or a plain list, keeping just
 * one binding at a time. Attaching one source clears the other two by passing null to their setup
 * methods, whose null branch skips the clearing step, so the calls do not recurse. The ViewPager2
 * and list bindings go through mediators that share one TabTitleConfigurator. That configurator
 * takes titles from an adapter that is a TabTitleProvider and passes each tab, with its list item,
 * to an optional listener. The class also paints an optional line along the bottom edge, whose
 * bounds onDraw recomputes lazily after a layout or a height change, and it can stop its parent
 * from intercepting touch gestures.
 */
package com.alibaba.aliexpress.uikit.widget.tabs;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.BaseAETabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import tabs.ListTabLayoutMediator;
import tabs.TabTitleProvider;

import resources.StyleableIds;

import java.util.List;

/**
 * TabLayout that can be bound to a {@link ViewPager}, a {@link ViewPager2} or a plain list
 * ({@link #setupWithList}), and that can draw a line along its bottom edge.
 */
public class AETabLayout extends BaseAETabLayout {

    /**
     * Created on first use in updateLineBounds with the colour current at that moment; after that,
     * setLineColor keeps it in step.
     */
    public Paint linePaint;
    /**
     * Stays null until a non-zero line height is laid out; when the height drops to 0, the Rect is
     * emptied rather than dropped.
     */
    public Rect lineBounds;

    public int lineHeight = 0;
    public int lineColor = 0;
    @LayoutRes
    public int tabLayoutRes = -1;
    /**
     * Set by onLayout and setLineHeight and cleared when updateLineBounds recomputes, so the
     * bounds follow changes in size and padding without being rebuilt on every frame.
     */
    public boolean lineDirty = true;
    public boolean disallowParentIntercept;

    /**
     * Created lazily and reused by both the list and the ViewPager2 mediators; as an inner class
     * it reads viewPager2, tabItems and tabConfigurationListener at the moment each tab is
     * configured.
     */
    public TabTitleConfigurator tabTitleConfigurator;

    /**
     * iTem bean set
     */
    public List<?> tabItems;
    /**
     * List to TabLayout Mediator
     */
    public ListTabLayoutMediator<?> listMediator;
    /**
     * ViewPager2 to mediator
     */
    public TabLayoutMediator tabMediator;
    public TabConfigurationListener tabConfigurationListener;


    /**
     * Holds the bound ViewPager2, or null once that binding is cleared; the configurator reads its
     * adapter to get titles.
     */
    public ViewPager2 viewPager2;


    public AETabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0);
    }


    public AETabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr);

    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.AETabLayout, defStyleAttr, 0);

        lineHeight = a.getDimensionPixelSize(StyleableIds.AETabLayout_lineHeight, 0); //默认0
        lineColor = a.getColor(StyleableIds.AETabLayout_lineColor, 0);  //默认0
        // Only an attribute that is present overwrites the -1 sentinel, which newTab treats as
        // meaning no custom layout.
        if (a.hasValue(StyleableIds.AETabLayout_tabLayout)) {
            tabLayoutRes = a.getResourceId(StyleableIds.AETabLayout_tabLayout, -1); //默认-1
        }

        disallowParentIntercept = a.getBoolean(StyleableIds.AETabLayout_disallowParentIntercept, false);  //默认false
        a.recycle();

        // Layout previews show three sample tabs, built through newTab so they pick up the custom
        // tab layout.
        if (isInEditMode()) {
            addTextTab("Tab 1");
            addTextTab("Tab 2");
            addTextTab("Tab 3");
        }
    }

    @NonNull
    @Override
    public Tab newTab() {
        Tab tab = super.newTab();
        // Every tab made through this method, including the preview tabs, gets the custom view
        // when a layout resource was given.
        if(tabLayoutRes != -1){
            tab.setCustomView(tabLayoutRes);
        }
        return tab;
    }

    /**
     * Unbinds any ViewPager2 or list before a non-null ViewPager is linked.
     *
     * @param viewPager   the ViewPager to link to this layout, or null to unlink
     * @param autoRefresh whether the tabs follow changes of the pager's adapter
     */
    @Override
    public void setupWithViewPager(@Nullable ViewPager viewPager, boolean autoRefresh) {
        // Other bindings are only cleared when a ViewPager is given
        if (viewPager != null) {
            setupWithViewPager2(null);
            setupWithList(null);
        }
        super.setupWithViewPager(viewPager, autoRefresh);
    }

    public final void addTextTab(String tabText) {
        Tab tab = newTab();
        tab.setText(tabText);
        addTab(tab);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (disallowParentIntercept) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // The request is made on the first event of each gesture, and the parent honours
                // it until that gesture ends.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Any layout pass may change the width, height or padding, so the line bounds are marked
        // stale.
        lineDirty = true;
    }

    /**
     * Returns true only when there is a non-empty line to draw; with lineHeight 0 the bounds are
     * emptied and it returns false.
     */
    public final boolean updateLineBounds() {
        if (lineDirty) {
            lineDirty = false;
            if (lineHeight == 0) {
                if (lineBounds != null) {
                    lineBounds.setEmpty();
                }
            } else {
                if (linePaint == null) {
                    linePaint = new Paint();
                    linePaint.setStyle(Paint.Style.FILL);
                    linePaint.setAntiAlias(true);
                    linePaint.setColor(lineColor);
                }

                if (lineBounds == null) {
                    lineBounds = new Rect();
                }

                int left;
                int right;
                int bottom;

                if (getClipToPadding()) {
                    left = this.getPaddingLeft();
                    right = this.getWidth() - this.getPaddingRight();
                    bottom = this.getHeight() - this.getPaddingBottom();
                } else {
                    left = 0;
                    right = this.getWidth();
                    bottom = this.getHeight();
                }

                // Example: height 48, paddingBottom 0 and lineHeight 2 give a line from top 46 to
                // bottom 48 across the width.
                int top = bottom - lineHeight;
                lineBounds.set(left, top, right, bottom);
            }
        }
        return lineBounds != null && !lineBounds.isEmpty();
    }

    public void attachList(List<?> items, int offset) {
        // The previous list mediator is detached before any new one is made, and tabItems is
        // replaced even when items is null.
        if (listMediator != null) {
            listMediator.detach();
            listMediator = null;
        }

        this.tabItems = items;

        if (items != null) {
            // Both calls pass null and so take only their unbinding path; the ViewPager and
            // ViewPager2 bindings are dropped without re-entering this method.
            setupWithViewPager(null);
            setupWithViewPager2(null);

            if (tabTitleConfigurator == null) {
                tabTitleConfigurator = new TabTitleConfigurator();
            }

            // offset is passed through as given; setupWithList passes -1.
            listMediator = new ListTabLayoutMediator<>(this, items, offset, tabTitleConfigurator);
            listMediator.attach();
        }
    }

    public final void attachViewPager2Mediator(@Nullable ViewPager2 viewPager2, boolean autoRefresh, boolean smoothScroll) {
        // The old mediator is detached first, and viewPager2 is stored before binding so that the
        // configurator sees the new adapter.
        if (tabMediator != null) {
            tabMediator.detach();
            tabMediator = null;
        }

        this.viewPager2 = viewPager2;

        if (viewPager2 != null) {
            setupWithViewPager(null);
            // Clearing the list binding also sets tabItems to null, so the listener receives a
            // null item for tabs that come from the ViewPager2.
            setupWithList(null);

            if (tabTitleConfigurator == null) {
                tabTitleConfigurator = new TabTitleConfigurator();
            }

            tabMediator = new TabLayoutMediator(this, viewPager2, autoRefresh, smoothScroll, tabTitleConfigurator);
            tabMediator.attach();
        }
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        // A lineColor of 0 is fully transparent, so drawing is skipped; updateLineBounds is
        // evaluated first, so the dirty flag is still cleared.
        if (updateLineBounds() && lineColor != 0) {
            // The bounds are in view coordinates, while the canvas is offset by the horizontal
            // scroll; translating by scrollX keeps the line under the visible area while the tabs
            // scroll.
            int dx = getScrollX();
            boolean updateIndicatorPosition = dx != 0;

            if (updateIndicatorPosition) {
                canvas.save();
                canvas.translate(dx, 0);
            }

            canvas.drawRect(lineBounds, linePaint);

            if (updateIndicatorPosition) {
                canvas.restore();
            }
        }
    }

    public void setLineColor(int color) {
        // Colour does not affect the bounds, so the view is only invalidated and the line is not
        // marked dirty.
        if (this.lineColor != color) {
            this.lineColor = color;
            if (linePaint != null) {
                linePaint.setColor(color);
            }
            invalidate();
        }
    }

    public void setLineHeight(int height) {
        if (this.lineHeight != height) {
            this.lineHeight = height;
            this.lineDirty = true;
            this.invalidate();
        }
    }

    /**
     * Called for each configured tab with the ViewPager2 adapter or null, the tab, its position,
     * and the list item at that position or null.
     */
    public interface TabConfigurationListener {

        void onConfigureTab(RecyclerView.Adapter<?> adapter, @NonNull Tab tab, int pos, @Nullable Object item);
    }

    public void setTabConfigurationListener(TabConfigurationListener tabConfigurationListener) {
        this.tabConfigurationListener = tabConfigurationListener;
    }

    public void setupWithList(List<?> items) {
        attachList(items, -1);
    }

    public void setupWithViewPager2(@Nullable ViewPager2 viewPager2) {
        // Passes true for both autoRefresh and smoothScroll through attachViewPager2.
        attachViewPager2(viewPager2, true);
    }

    public void attachViewPager2(@Nullable ViewPager2 viewPager2, boolean smoothScroll) {
        attachViewPager2Mediator(viewPager2, true, smoothScroll);
    }

    public class TabTitleConfigurator implements TabLayoutMediator.TabConfigurationStrategy {

        @Override
        public void onConfigureTab(@NonNull Tab tab, int position) {
            // Under a list binding viewPager2 has been cleared, so adapter is null and only the
            // listener sets up the tab.
            RecyclerView.Adapter<?> adapter = viewPager2 == null ? null : viewPager2.getAdapter();
            if (adapter instanceof TabTitleProvider) {
                tab.setText(((TabTitleProvider) adapter).getPageTitle(position));
            }

            if (tabConfigurationListener != null) {
                // A missing list or a position outside tabItems yields a null item instead of an
                // exception.
                Object item = tabItems == null || position < 0
                        || position >= tabItems.size() ? null : tabItems.get(position);
                tabConfigurationListener.onConfigureTab(adapter, tab, position, item);
            }
        }
    }


}
