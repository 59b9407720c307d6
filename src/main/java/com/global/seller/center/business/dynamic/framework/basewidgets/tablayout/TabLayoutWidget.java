/*
 * Shows a row of tabs. Each tab is a page whose content is built from nested widget definitions,
 * and a drop-down list offers another way to pick a tab. onCreateView inflates the layout and
 * wires the pager, indicator and list listeners. bindData then reads the model's "widgets" array,
 * builds one title per entry, installs a TabPagerAdapter and moves to "currentIndex".
 * selectedIndex is the shared state: bindData, pager swipes and list picks write it, and the list
 * adapter reads it to mark its selected row. Page content is built on demand through a
 * WidgetManager, and each created child widget is told its tab position.
 */
package com.global.seller.center.business.dynamic.framework.basewidgets.tablayout;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.shared.core.lib.business.dynamic.framework.R;
import app.shared.core.lib.business.dynamic.framework.WidgetManager;
import app.shared.core.lib.business.dynamic.framework.utils.SizeUtils;
import app.shared.core.lib.foundation.log.LogUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.business.dynamic.framework.base.BaseWidget;
import com.global.seller.center.business.dynamic.framework.base.IWidget;
import com.global.seller.center.business.dynamic.framework.base.WidgetEntity;
import com.global.seller.center.middleware.ui.view.tablayout.CommonTabLayout;

import java.util.ArrayList;
import java.util.List;

public class TabLayoutWidget extends BaseWidget {
    private CommonTabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Tapping the indicator area opens or closes the tab list. The icon shows an up arrow while
     * the list is open and a down arrow while it is closed.
     */
    private View indicatorContainer;
    private ImageView indicatorIcon;

    private View tabListContainer;
    private ListView tabListView;
    /**
     * The selected index of this instance. The tab list reads it to highlight its selected row.
     */
    public int selectedIndex;
    /**
     * Stays null until bindData finds at least one entry, so until then the list adapter reports
     * zero rows.
     */
    private List<String> tabTitles;

    private TabListAdapter tabListAdapter;
    private TabPagerAdapter pagerAdapter;

    /**
     * Static, so all instances share it. getLogTag exposes it to the listeners and inner classes.
     */
    private static final String logTag3 = TabLayoutWidget.class.getSimpleName();
    private View tabItemRoot;
    private View noDataView;

    public TabLayoutWidget(Context context, WidgetClickListener widgetClickListener) {
        super(context, "TabLayoutWidget", widgetClickListener);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container) {
        LogUtil.d("dynamic_fw", logTag3, "onCreateView()");
        // Inflated with a null parent, so the root's own layout_ attributes are not applied here.
        rootView = layoutInflater.inflate(R.layout.tab_layout_widget, null);

        tabItemRoot = rootView.findViewById(R.id.tabitem_root);
        tabLayout = rootView.findViewById(R.id.tabs);
        noDataView = rootView.findViewById(R.id.no_data_view);
        indicatorContainer = rootView.findViewById(R.id.tab_indicator_container);
        indicatorIcon = rootView.findViewById(R.id.tab_indicator);
        tabListContainer = rootView.findViewById(R.id.tab_list_container);
        tabListView = rootView.findViewById(R.id.list_view);
        // The adapter starts with no rows and gets its titles once bindData sets tabTitles.
        tabListAdapter = new TabListAdapter();
        tabListView.setAdapter(tabListAdapter);

        viewPager = rootView.findViewById(R.id.view_pager);
        // With this limit, destroyItem runs only for pages more than 20 positions away from the
        // current one.
        viewPager.setOffscreenPageLimit(20); // 设置缓存页数为20页

        // add listeners
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                LogUtil.d("dynamic_fw", getLogTag(), "onPageSelected: " + i);
                // Swipes update this instance's index; the list reads it the next time it is opened.
                selectedIndex = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        indicatorContainer.setOnClickListener(v -> toggleTabList(v));
        tabListContainer.setOnClickListener(v -> hideTabList(v));
        // A pick in the list updates the shared index, closes the list and syncs both the tab bar
        // and the pager to the chosen position.
        tabListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex = position;
                indicatorIcon.setImageResource(R.drawable.product_list_sort_indicator_down);
                tabListContainer.setVisibility(View.GONE);
                tabLayout.setSelectedTab(selectedIndex);
                // false jumps without a smooth scroll. If the page changes, onPageSelected also
                // fires and stores the same index.
                viewPager.setCurrentItem(selectedIndex, false);
            }
        });
        super.onCreateView(layoutInflater, container);
        return rootView;
    }


    private void toggleTabList(View v) {
        // The indicator is disabled for 1000 ms so that rapid repeated taps cannot toggle the list
        // back and forth.
        indicatorContainer.setEnabled(false);
        indicatorContainer.postDelayed(() -> enableIndicator(), 1000);
        if (tabListContainer.getVisibility() == View.VISIBLE) {
            indicatorIcon.setImageResource(R.drawable.product_list_sort_indicator_down);
            tabListContainer.setVisibility(View.GONE);
        } else {
            indicatorIcon.setImageResource(R.drawable.product_list_sort_indicator_up);
            tabListContainer.setVisibility(View.VISIBLE);
            // Rows are refreshed on opening so the highlight matches any index change made by
            // swiping.
            tabListAdapter.notifyDataSetChanged();
        }
    }

    private void enableIndicator() {
        indicatorContainer.setEnabled(true);
    }

    /**
     * A tap on the list container itself closes the list without changing the selection.
     */
    private void hideTabList(View v) {
        indicatorIcon.setImageResource(R.drawable.product_list_sort_indicator_down);
        tabListContainer.setVisibility(View.GONE);
    }

    /**
     * Returns null when the entity, its data or its model is missing. The model is cast to
     * JSONObject.
     */
    private JSONArray getWidgetsArray() {
        if (widgetEntity != null) {
            WidgetEntity.Data data = widgetEntity.data;
            if (data != null) {
                Object model = data.model;
                if (model != null) {
                    return ((JSONObject) model).getJSONArray("widgets");
                }
            }
        }
        return null;
    }

    @Override
    public void bindData() {
        LogUtil.d("dynamic_fw", logTag3, "bindData()");
        JSONArray widgetsArray = getWidgetsArray();
        // A missing or empty array only shows the no-data view. The pager and titles keep their
        // previous state.
        if (widgetsArray != null && widgetsArray.size() > 0) {
            List<String> titles = new ArrayList<>();
            for (int i = 0; i < widgetsArray.size(); i++) {
                // Each entry must contain data.model. The title is "text(count)", for example text
                // "Active" and count "3" give "Active(3)". An empty count gives just "Active".
                JSONObject widgetJson = widgetsArray.getJSONObject(i);
                JSONObject dataJson = widgetJson.getJSONObject("data");
                JSONObject modelJson = dataJson.getJSONObject("model");
                String tabText = modelJson.getString("text");
                String tabCount = modelJson.getString("count");
                if (TextUtils.isEmpty(tabCount)) {
                    titles.add(tabText);
                } else {
                    titles.add(tabText + "(" + tabCount + ")");
                }
            }
            tabTitles = titles;
            // A new adapter is built on every bind, and each bind replaces the pages.
            pagerAdapter = new TabPagerAdapter(widgetsArray);
            viewPager.setAdapter(pagerAdapter);
            // The tab bar is attached only after the pager has its adapter.
            tabLayout.setViewPager(this.viewPager);
            // fastjson's getIntValue returns 0 for a missing key, so the first tab is the default.
            selectedIndex = ((JSONObject) widgetEntity.data.model).getIntValue("currentIndex");
            // Runs after the adapter is set so that setCurrentItem has pages to move to.
            applyInitialState();

            // 隐藏无数据
            noDataView.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    private void applyInitialState() {
        tabLayout.setSelectedTab(selectedIndex);
        viewPager.setCurrentItem(selectedIndex, false);
        // hide the tab bar when its configured height is 0
        WidgetEntity.Style style = widgetEntity.style;
        if (style != null) {
            Object obj = style.params;
            if (obj != null) {
                JSONObject params = (JSONObject) obj;
                if (params != null) {
                    String widgetHeightString = params.getString("height");
                    // A missing or empty height leaves the tab bar's visibility as it is.
                    if (!TextUtils.isEmpty(widgetHeightString) && SizeUtils.parseSize(widgetHeightString) == 0) {
                        tabItemRoot.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    public static String getLogTag() {
        return logTag3;
    }

    /**
     * Inner class that reads the outer tabTitles and selectedIndex directly.
     */
    public class TabListAdapter extends BaseAdapter {

        private TabListAdapter() {}

        @Override
        public int getCount() {
            return tabTitles == null ? 0 : tabTitles.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows are identified only by position, so getItem returns null and every id is 0.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LogUtil.log(getLogTag(), "getView(), position = " + position);
            View view;
            TabViewHolder holder;
            // Recycled rows reuse the holder stored in their tag, which avoids repeating the
            // findViewById lookups.
            if (convertView == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_list_tab_list_item_layout, parent, false);
                holder = new TabViewHolder();
                holder.rootView = view;
                holder.titleView = view.findViewById(R.id.title);
                holder.indicatorView = view.findViewById(R.id.right_icon);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (TabViewHolder) view.getTag();
            }
            holder.titleView.setText(tabTitles.get(position));
            // The row matching selectedIndex is drawn highlighted with the indicator
            // visible; other rows keep the indicator's space but hide it.
            if (selectedIndex == position) {
                holder.rootView.setBackgroundColor(0xfff5f5f5);
                holder.titleView.setTextColor(0xffff4747);
                holder.indicatorView.setVisibility(View.VISIBLE);
            } else {
                holder.rootView.setBackgroundColor(0xffffffff);
                holder.titleView.setTextColor(0xff000000);
                holder.indicatorView.setVisibility(View.INVISIBLE);
            }
            return view;
        }
    }

    public class TabPagerAdapter extends PagerAdapter {
        /**
         * One WidgetManager per adapter, built with the outer context and two null arguments,
         * creates the views for every page.
         */
        private WidgetManager helper;
        private JSONArray tabData;

        public TabPagerAdapter(JSONArray tabData) {
            helper = new WidgetManager(context, null, null);
            this.tabData = tabData;
        }

        @Override
        public int getCount() {
            LogUtil.d("dynamic_fw", getLogTag(), "getCount()");
            return tabData != null ? tabData.size() : 0;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            LogUtil.d("dynamic_fw", getLogTag(), "isViewFromObject()");
            // instantiateItem returns the page view itself as the key, so a plain identity check
            // is enough.
            return view == o;
        }

        /**
         * POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged, so
         * pages are rebuilt rather than reused.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            LogUtil.d("dynamic_fw", getLogTag(), "getItemPosition(), object = " + object);
            return POSITION_NONE;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            LogUtil.d("dynamic_fw", getLogTag(), "getPageTitle(), position = " + position);
            // The default title is the position as text, for example "2". It is kept if any lookup
            // throws. Otherwise the same "text(count)" form as bindData is used.
            String title = "" + position;
            try {
                JSONObject widgetJson = tabData.getJSONObject(position);
                JSONObject dataJson = widgetJson.getJSONObject("data");
                JSONObject model = dataJson.getJSONObject("model");
                String tabCount = model.getString("count");
                model.getBooleanValue("hidden");

                if (TextUtils.isEmpty(tabCount)) {
                    title = model.getString("text");
                } else {
                    title = model.getString("text") + "(" + tabCount + ")";
                }

            } catch (Exception e) {
                LogUtil.logException(getLogTag(), e);
            }
            return title;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            LogUtil.d("dynamic_fw", getLogTag(), "instantiateItem(), position = " + position);
            View rootView = null;

            try {
                JSONObject tabJson = tabData.getJSONObject(position);
                JSONObject dataJson = tabJson.getJSONObject("data");
                JSONObject modelJson = dataJson.getJSONObject("model");
                // Each tab's nested "widgets" value is read as a string and parsed into widget
                // definitions for the manager.
                List<WidgetEntity> widgetEntities = JSON.parseArray(modelJson.getString("widgets"), WidgetEntity.class);

                // Each widget created for this page is cast to ITabWidgetConfig and given this
                // page's position.
                rootView = helper.createWidgetsView(widgetEntities, widgetList -> {
                    if (widgetList != null && widgetList.size() > 0) {
                        for (IWidget widget : widgetList) {
                            LogUtil.d("dynamic_fw", getLogTag(), "create tab content, widget = " + widget.getWidgetName() + ", position = " + position);
                            ((ITabWidgetConfig) widget).setTabPosition(position);
                        }
                    }
                });

                // The page fills the whole pager area.
                container.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            } catch (Exception e) {
                // Any failure while parsing or building is logged, and null is returned as this
                // page's key.
                LogUtil.logException(getLogTag(), e);
                rootView = null;
            }

            return rootView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            LogUtil.d("dynamic_fw", getLogTag(), "destroyItem(), position = " + position);
            // The key is the page view, so it is removed directly from the container.
            container.removeView((View) object);
        }

    }

    /**
     * Cached in each list row's tag so recycled rows keep their child views.
     */
    public class TabViewHolder {
        public View rootView;
        public TextView titleView;
        public ImageView indicatorView;

        private TabViewHolder() {}
    }

}
