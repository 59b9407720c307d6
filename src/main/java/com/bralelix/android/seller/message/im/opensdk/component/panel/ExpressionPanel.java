/*
 * Shows a pager of expression pages with a dot indicator under it and a horizontal bar of package
 * tabs, and keeps the three in step. The dots are driven by a second ViewPager built in code,
 * whose count-only adapter is sized to the expression adapter's tab count. Clicking a bar jumps
 * the expression pager to that bar's position, and selecting a page maps back through the
 * adapter's getPosition to scroll to and select the matching bar. Views are inflated in the
 * constructor unless the deferInit attribute is true, in which case the first setAdapter call
 * inflates them; refresh does nothing until setAdapter has finished and set ready.
 */
package com.bralelix.android.seller.message.im.opensdk.component.panel;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bralelix.android.seller.message.im.opensdk.component.panel.model.ExpressionBar;
import com.bralelix.android.seller.message.im.opensdk.view.CirclePageIndicator;
import com.taobao.message.kit.util.Env;

import app.res.ResStyleable;
import app.res.ResourceIds;
import app.res.ResourceIdsPrimary;

import im.expression.ExpressionManager;

import java.util.List;

import panel.ExpressionPanelListener;

import expression.BarAdapter;
import expression.CountPagerAdapter;
import expression.ExpressionPagerAdapter;

public class ExpressionPanel extends LinearLayout {

    /**
     * Built in initView rather than taken from the layout; it exists so pageIndicator has a
     * ViewPager whose page count comes from indicatorAdapter.
     */
    public ViewPager indicatorPager;
    public CountPagerAdapter indicatorAdapter;
    public ViewPager expressionPager;
    public CirclePageIndicator pageIndicator;
    public RecyclerView barRecycler;
    /**
     * Shared with barAdapter, so select flags changed here show up after
     * barAdapter.notifyDataSetChanged.
     */
    public List<ExpressionBar> expressionBars;

    public BarAdapter barAdapter;
    public ExpressionPagerAdapter expressionAdapter;
    public ExpressionPanelListener actionListener;
    public ExpressionPagerAdapter.OnExpressionClickListener itemClickListener;

    /**
     * Set to true only at the end of setAdapter.
     */
    public volatile boolean ready;
    public boolean deferInit;
    /**
     * Passed to the expression adapter as its wide-layout flag when setAdapter is called.
     */
    public boolean loopEnabled = true;
    public boolean enabled = true;

    public ExpressionPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray arr = context.obtainStyledAttributes(attrs, ResStyleable.expressionPanel);
        // When the styled array is empty, deferInit keeps its default of false and views are
        // inflated at once.
        if (arr.length() != 0) {
            deferInit = arr.getBoolean(ResStyleable.expressionPanelDeferInit, false);
            arr.recycle();
        }
        if (!deferInit) {
            initView();
        }
    }

    /**
     * Marks only the bar at index as selected. For example, index 2 with four bars leaves bar 2
     * true and bars 0, 1 and 3 false; an index outside the list clears every bar.
     */
    private void setBarItemSelected(int index) {
        for (int i = 0; i < expressionBars.size(); i++) {
            if (i == index) {
                expressionBars.get(i).setSelect(true);
            } else {
                expressionBars.get(i).setSelect(false);
            }
        }
        barAdapter.notifyDataSetChanged();
    }

    /**
     * Does nothing until a listener is set; otherwise the index is reported as a package-control
     * click.
     */
    public final void notifyActionPage(int index) {
        if (actionListener == null) {
            return;
        }
        actionListener.onPackageCtrlClick(index);
    }

    /**
     * Skips work when the count is unchanged. For example, a count of 3 and 5 tabs sets the count
     * to 5, then refreshes the count adapter and redraws the dots.
     */
    public final void updateIndicatorCount(int newCount) {
        if (indicatorAdapter == null) {
            return;
        }
        if (indicatorAdapter.getCount() == newCount) {
            return;
        }
        indicatorAdapter.setCount(newCount);
        indicatorAdapter.notifyDataSetChanged();
        pageIndicator.notifyDataSetChanged();
    }

    public final void refreshPagerAdapter() {
        if (expressionAdapter != null) {
            expressionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Inflates the layout into this panel, so the findViewById calls below search the inflated
     * children.
     */
    public final void initView() {
        LayoutInflater.from(getContext()).inflate(ResourceIdsPrimary.expressionPanelLayout, this, true);

        expressionPager = (ViewPager) findViewById(ResourceIds.viewPager);
        indicatorPager = new ViewPager(getContext());
        indicatorAdapter = new CountPagerAdapter();

        pageIndicator = (CirclePageIndicator) findViewById(ResourceIds.pageIndicator);
        // The dot radius is scaled to pixels, so a density of 2 gives 6-pixel dots.
        DisplayMetrics dm = Env.getApplication().getResources().getDisplayMetrics();
        float density = dm.density;
        pageIndicator.setBackgroundColor(Color.TRANSPARENT);
        pageIndicator.setRadius(3 * density);
        pageIndicator.setPageColor(Color.LTGRAY);//未选中的部分
        pageIndicator.setFillColor(0xFFFF5000);//选中的部分
        pageIndicator.setStrokeWidth(0);
        pageIndicator.setFocusable(false);
        // The indicator does not take focus and is disabled, but it stays clickable.
        pageIndicator.setEnabled(false);
        pageIndicator.setClickable(true);

        barRecycler = (RecyclerView) findViewById(ResourceIds.barRecycler);
        expressionBars = ExpressionManager.getInstance().getBars();
        // The bar strip is shown only when the manager returns at least one bar; otherwise its
        // container is hidden and barAdapter stays null.
        if (expressionBars != null && !expressionBars.isEmpty()) {
            findViewById(ResourceIds.barContainer).setVisibility(VISIBLE);

            barRecycler.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            barRecycler.setLayoutManager(layoutManager);
            barAdapter = new BarAdapter(getContext(), expressionBars);
            barRecycler.setAdapter(barAdapter);
            barAdapter.setListener(new BarAdapter.OnBarClickListener() {
                @Override
                public void onBarClick(ExpressionBar bar) {
                    if (bar == null) {
                        return;
                    }
                    // Positions below the bar count name expression pages; any other position is
                    // handled as the action entry.
                    int position = bar.getPosition();
                    if (position < expressionBars.size()) {
                        expressionPager.setCurrentItem(position, false);
                        // Moves the dot indicator back to its first dot.
                        indicatorPager.setCurrentItem(0);
                        for (int i = 0; i < expressionBars.size(); i++) {
                            if (i == position) {
                                expressionBars.get(i).setSelect(true);
                            } else {
                                expressionBars.get(i).setSelect(false);
                            }
                        }
                    } else {
                        //Action click
                        notifyActionPage(1);
                    }
                    barAdapter.notifyDataSetChanged();
                }
            });
        } else {
            findViewById(ResourceIds.barContainer).setVisibility(GONE);
        }
        // The action button reports a delete click, and only when a listener is set.
        findViewById(ResourceIds.actionButton).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actionListener != null) {
                    actionListener.onDeleteClick();
                }
            }
        });
        // Has no effect until an expression adapter has been set, as in the constructor path.
        refreshPagerAdapter();
    }

    /**
     * Refreshes the page content and bar selection only once setAdapter has completed.
     */
    public void refresh() {
        if (!ready) {
            return;
        }
        if (expressionAdapter != null) {
            expressionAdapter.refresh();
        }
        if (barAdapter != null) {
            barAdapter.notifyDataSetChanged();
        }
    }

    public void setAdapter(@NonNull ExpressionPagerAdapter adapter) {
        // The loop flag and any stored item listener are applied before the adapter is attached to
        // the pager.
        this.expressionAdapter = adapter;
        this.expressionAdapter.setWideLayout(loopEnabled);
        this.expressionAdapter.setListener(itemClickListener);
        // Inflates now when the constructor deferred it.
        if (expressionPager == null) {
            initView();
        }
        expressionPager.setAdapter(expressionAdapter);
        expressionPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                if (expressionAdapter != null) {
                    // Maps the pager page to a bar index; the page is ignored when there are no
                    // tabs or the index is past the last tab.
                    int barIndex = expressionAdapter.getPosition(i);
                    if (expressionAdapter.getTabs() == null || expressionAdapter.getTabs().size() <= barIndex) {
                        return;
                    }
                    updateIndicatorCount(expressionAdapter.getTabs().size());
                    barRecycler.scrollToPosition(barIndex);
                    // The dot pager follows the raw page number i, not the bar index.
                    indicatorPager.setCurrentItem(i);
                    setBarItemSelected(barIndex);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The dot count is set only for a non-empty tab list; otherwise the count adapter keeps
        // its current count.
        if (expressionAdapter != null && expressionAdapter.getTabs() != null && !expressionAdapter.getTabs().isEmpty()) {
            indicatorAdapter.setCount(expressionAdapter.getTabs().size());
        }
        indicatorPager.setAdapter(indicatorAdapter);
        // Bound only after indicatorPager has its adapter, so the indicator can read the page
        // count.
        pageIndicator.setViewPager(indicatorPager);
        barRecycler.scrollToPosition(0);
        ready = true;
    }

    /**
     * The listener is stored so that an adapter set later also receives it through setAdapter.
     */
    public void setOnExpressionItemClick(ExpressionPagerAdapter.OnExpressionClickListener listener) {
        this.itemClickListener = listener;
        if (expressionAdapter != null) {
            expressionAdapter.setListener(listener);
        }
    }

    public void setOnExpressionPanelActionListener(ExpressionPanelListener listener) {
        this.actionListener = listener;
    }
}
