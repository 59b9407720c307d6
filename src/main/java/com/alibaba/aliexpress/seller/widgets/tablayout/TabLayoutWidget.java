/*
 * Shows a tab bar over a ViewPager whose pages are themselves dynamic widgets. onCreateView finds
 * the views and wires the listeners, and must run before bindData, which uses them. bindData reads
 * the tab entries from the model's "widgets" array, builds "text(count)" titles, and sets a
 * TabPagerAdapter. That adapter builds each page through WidgetManager and tells NewSortWidget and
 * SPUListWidget children their tab index. A dropdown list opened from the indicator shows the same
 * titles for jumping to a tab. Swipes and list clicks both update this instance's selectedIndex
 * and the static currentIndex.
 */
package com.alibaba.aliexpress.seller.widgets.tablayout;

import android.content.Context;
import android.graphics.Color;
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

import shared.core.lib.base.framework.dynamic.widget.R;
import lib.seller.app.core.dynamic.engine.widget.WidgetManager;
import shared.core.lib.base.framework.dynamic.widget.util.ParseUtils;
import shared.core.lib.base.utils.log.LogUtil;

import com.alibaba.aliexpress.seller.widgets.sort.NewSortWidget;
import com.alibaba.aliexpress.seller.widgets.spulist.SPUListWidget;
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
    private static final String TAG = TabLayoutWidget.class.getSimpleName();
    private CommonTabLayout tabLayout;
    private ViewPager viewPager;
    private View tabItemRoot;
    private View noDataView;
    private View indicatorContainer;
    private ImageView indicatorArrow;
    private View tabListContainer;
    private ListView listView;
    private TabListAdapter tabListAdapter;

    private List<String> tabNames;
    private TabPagerAdapter pagerAdapter;
    /**
     * Static, so all instances share it; bindData, page swipes and list clicks each overwrite it
     * with the index they set.
     */
    public static int currentIndex = 0;
    /**
     * The selected index of this instance. The dropdown list and the initial state read this one.
     */
    private int selectedIndex = 0;



    public TabLayoutWidget(Context context, WidgetClickListener clickListener) {
        super(context,"TabLayoutWidget", clickListener);
    }

    /**
     * Runs when the list container is tapped: it closes the dropdown and turns the arrow back
     * down.
     */
    private void hideSortList(View view) {
        indicatorArrow.setImageResource(R.drawable.product_list_sort_indicator_down);
        tabListContainer.setVisibility(View.GONE);
    }

    public class TabListAdapter extends BaseAdapter {

        private TabListAdapter() {
        }

        @Override
        public int getCount() {
            // Zero until bindData has found at least one tab.
            return tabNames == null ? 0 : tabNames.size();
        }

        @Override
        public Object getItem(int position) {
            // The item click handler works from the position alone, so no item object or id is
            // needed.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LogUtil.trace(TAG, "getView(), position = " + position);
            // Inflates a row only when none is being reused, and keeps its child views in the tag
            // so reused rows skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_list_tab_list_item_layout, parent, false);
                TabItemViewHolder tabItemViewHolder = new TabItemViewHolder();
                tabItemViewHolder.itemView = convertView;
                tabItemViewHolder.titleView = convertView.findViewById(R.id.title);
                tabItemViewHolder.iconView = convertView.findViewById(R.id.right_icon);
                convertView.setTag(tabItemViewHolder);
            }

            TabItemViewHolder viewHolder = (TabItemViewHolder) convertView.getTag();
            viewHolder.titleView.setText(tabNames.get(position));
            // The row at selectedIndex gets the highlight colours and the check icon; other rows
            // use INVISIBLE, not GONE, so the icon still takes up space and titles stay aligned.
            if (selectedIndex == position) {
                viewHolder.itemView.setBackgroundColor(0xFFF5F5F5);
                viewHolder.titleView.setTextColor(0xFFFF4747);
                viewHolder.iconView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.itemView.setBackgroundColor(Color.WHITE);
                viewHolder.titleView.setTextColor(Color.BLACK);
                viewHolder.iconView.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }
    }

    public class TabItemViewHolder {
        public View itemView;
        public TextView titleView;
        public ImageView iconView;

        private TabItemViewHolder() {
        }
    }


    public class TabPagerAdapter extends  PagerAdapter{

        /**
         * One WidgetManager per adapter builds the views of all pages, with no click listener
         * passed.
         */
        private WidgetManager pageHelper = new WidgetManager(context, null, null);;
        private JSONArray tabItems;

        public TabPagerAdapter(JSONArray tabItems) {
            this.tabItems = tabItems;
        }

        @Override
        public int getCount() {
            LogUtil.debug("dynamic_fw",TAG, "getCount()");
            return tabItems != null ? tabItems.size() : 0;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            LogUtil.debug("dynamic_fw",TAG, "getItemPosition(), object = " + object);
            // POSITION_NONE makes ViewPager destroy and rebuild every page on notifyDataSetChanged
            // instead of keeping them.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            LogUtil.debug("dynamic_fw",TAG, "isViewFromObject()");
            // instantiateItem returns the page View itself as the key object, so a plain identity
            // check matches them.
            return view == object;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            LogUtil.debug("dynamic_fw",TAG, "getPageTitle(), position = " + position);
            // Same title format as bindData: text "All" with count "12" gives "All(12)", and an
            // empty count gives "All". On any exception the position is shown instead, for example
            // "2".
            try {
                JSONObject data = tabItems.getJSONObject(position);
                JSONObject model = data.getJSONObject("data").getJSONObject("model");
                String count = model.getString("count");
                boolean hidden = model.getBooleanValue("hidden");
                if (TextUtils.isEmpty(count)) {
                    return model.getString("text");
                } else {
                    return model.getString("text") + "(" + count + ")";
                }
            } catch (Exception e) {
                LogUtil.error(TAG, e);
                return position + "";
            }
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            LogUtil.debug("dynamic_fw",TAG, "instantiateItem(), position = " + position);
            try {
                JSONObject data = tabItems.getJSONObject(position);
                JSONObject model = data.getJSONObject("data").getJSONObject("model");
                // The page's own child widget list is read as a JSON string and parsed into
                // WidgetEntity objects for WidgetManager.
                String widgetsString = model.getString("widgets");
                List<WidgetEntity> mWidgetEntities = JSON.parseArray(widgetsString, WidgetEntity.class);

                // The callback captures position, so each sort or SPU list widget built for this
                // page learns which tab it belongs to.
                View view = pageHelper.buildView(mWidgetEntities, widgets -> {
                    if (widgets != null && widgets.size() > 0) {
                        for (IWidget iWidget : widgets) {
                            LogUtil.debug("dynamic_fw", TAG, "create tab content, widget = " + iWidget.getWidgetName() + ", position = " + position);
                            if (iWidget instanceof NewSortWidget) {
                                ((NewSortWidget) iWidget).updateSortPosition(position);
                            } else if (iWidget instanceof SPUListWidget) {
                                ((SPUListWidget) iWidget).setTabIndex(position);
                            }
                        }
                    }
                });
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                container.addView(view, params);
                return view;
            } catch (Exception e) {
                LogUtil.error(TAG,e);
                return null;
            }
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            LogUtil.debug("dynamic_fw", TAG, "destroyItem(), position = " + position);
            // The object is the View added in instantiateItem, so removing it takes the page out
            // of the pager.
            container.removeView((View) object);
        }
    }

    @Override
    public void bindData() {
        LogUtil.debug("dynamic_fw",TAG, "bindData()");
        JSONArray tabItems = getTabItems();
        if (tabItems != null && tabItems.size() > 0) {
            List<String> tabNames = new ArrayList<>();
            // Builds the dropdown titles in the same "text(count)" format as getPageTitle, one for
            // each tab entry.
            for(int i=0;i<tabItems.size();i++){
                JSONObject jsonObject = tabItems.getJSONObject(i);
                JSONObject data = jsonObject.getJSONObject("data");
                JSONObject tabNameObj = data.getJSONObject("model");
                String tabName = tabNameObj.getString("text");
                String count = tabNameObj.getString("count");
                if (TextUtils.isEmpty(count)) {
                    tabNames.add(tabName);
                } else {
                    tabNames.add(tabName + "(" + count + ")");
                }

            }
            this.tabNames = tabNames;

            // A new adapter is made on every bind, and the tab layout is attached only after the
            // pager has it.
            pagerAdapter = new TabPagerAdapter(tabItems);
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setViewPager(viewPager);

            JSONObject model = (JSONObject) widgetEntity.data.model;
            // getIntValue gives 0 when "currentIndex" is missing, so the first tab is the default.
            selectedIndex = model.getIntValue("currentIndex");
            currentIndex = selectedIndex;

            // Runs after the adapter is set, so setCurrentItem has pages to move to.
            applyInitialState();

            noDataView.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    private void applyInitialState() {
        // Tab bar and pager are moved to the same index; false skips the scroll animation.
        tabLayout.setSelectedTab(selectedIndex);
        viewPager.setCurrentItem(selectedIndex, false);

        // hide the tab bar when the configured height is zero
        if (widgetEntity.style != null && widgetEntity.style.params != null) {
            JSONObject params = (JSONObject) widgetEntity.style.params;
            if (params != null) {
                String height = params.getString("height");
                // A height string that parses to 0, such as "0", hides the whole tab row; an empty
                // or missing height leaves it shown.
                if (!TextUtils.isEmpty(height) && ParseUtils.toInt(height) == 0) {
                    tabItemRoot.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup rootView) {
        LogUtil.debug("dynamic_fw",TAG, "onCreateView()");
        // Inflated with no parent; the view is stored in the rootView field before
        // super.onCreateView runs.
        View root = inflater.inflate(R.layout.tab_layout_widget, null);
        this.rootView = root;

        tabItemRoot = root.findViewById(R.id.tabitem_root);
        tabLayout = root.findViewById(R.id.tabs);
        noDataView = root.findViewById(R.id.no_data_view);

        indicatorContainer = root.findViewById(R.id.tab_indicator_container);
        indicatorArrow = root.findViewById(R.id.tab_indicator);
        tabListContainer = root.findViewById(R.id.tab_list_container);
        listView = root.findViewById(R.id.list_view);
        tabListAdapter = new TabListAdapter();
        listView.setAdapter(tabListAdapter);


        viewPager = (ViewPager) root.findViewById(R.id.view_pager);
        // Up to 20 pages on each side of the current one stay alive, so swiping between tabs does
        // not rebuild their widgets.
        viewPager.setOffscreenPageLimit(20);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                LogUtil.debug("dynamic_fw", TAG, "onPageSelected: " + position);
                // Keeping this instance's index in sync lets the dropdown list highlight the right
                // row when it next opens.
                selectedIndex = position;
                currentIndex = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        indicatorContainer.setOnClickListener(view -> toggleTabList(view));
        tabListContainer.setOnClickListener(view -> hideSortList(view));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both indexes are set first, then the list closes and the tab and page move
                // without animation; the page change also calls onPageSelected with the same
                // position.
                selectedIndex = position;
                currentIndex = position;
                indicatorArrow.setImageResource(R.drawable.product_list_sort_indicator_down);
                tabListContainer.setVisibility(View.GONE);

                tabLayout.setSelectedTab(selectedIndex);
                viewPager.setCurrentItem(selectedIndex,false);
            }
        });


        // The rootView argument here is the method's parent parameter, which hides the field set
        // above.
        super.onCreateView(inflater, rootView);

        return root;
    }

    private void enableIndicator() {
        // re-enable indicator
        indicatorContainer.setEnabled(true);
    }

    private void toggleTabList(View view) {
        // disable sort indicator
        indicatorContainer.setEnabled(false);
        // For one second after a tap the indicator ignores clicks, then enableIndicator turns it
        // back on.
        indicatorContainer.postDelayed(() -> enableIndicator(), 1000);

        // An open list is closed with the arrow turned down; a closed list is opened with the
        // arrow turned up.
        if (tabListContainer.getVisibility() == View.VISIBLE) {
            indicatorArrow.setImageResource(R.drawable.product_list_sort_indicator_down);
            tabListContainer.setVisibility(View.GONE);
        } else {
            indicatorArrow.setImageResource(R.drawable.product_list_sort_indicator_up);
            tabListContainer.setVisibility(View.VISIBLE);
            // The list is refreshed because swipes may have changed the selected index since it was
            // last shown.
            tabListAdapter.notifyDataSetChanged();
        }
    }

    private JSONArray getTabItems() {
        if (widgetEntity != null && widgetEntity.data != null && widgetEntity.data.model != null) {
            // The model is cast to a fastjson JSONObject; its "widgets" array holds one entry for
            // each tab.
            JSONObject modelObject = (JSONObject)widgetEntity.data.model;
            return modelObject.getJSONArray("widgets");
        } else {
            return null;
        }
    }
}
