/*
 * Shows a dropdown of sort options and, below it, the nested widgets of the chosen option, all
 * driven by the model's "widgets" array. bindData reads that array and the starting index, fills
 * the dropdown labels and builds the chosen option's nested widgets into listContainer. The first
 * SPUListWidget among the built widgets is remembered. Picking another option updates the label
 * and reloads that remembered widget with the new option's API; the views are not rebuilt.
 * onCreateView must run before bindData, since bindData writes to the views and adapter that
 * onCreateView creates, and an outside tab index from updateSortPosition is applied to the list
 * widget whenever that widget is known.
 */
package com.alibaba.aliexpress.seller.widgets.sort;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import lib.seller.app.core.dynamic.engine.widget.WidgetManager;
import common.app.base.core.widgets.ui.res.R;
import common.app.base.core.utils.log.LogUtil;

import com.alibaba.aliexpress.seller.widgets.spulist.SPUListWidget;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.business.dynamic.framework.base.BaseWidget;
import com.global.seller.center.business.dynamic.framework.base.WidgetEntity;

import java.util.ArrayList;
import java.util.List;

public class NewSortWidget extends BaseWidget {

    private static final String TAG = NewSortWidget.class.getSimpleName();
    private TextView sortText;
    private ImageView sortIndicator;
    private FrameLayout listContainer;
    private FrameLayout sortListContainer;
    private ListView listView;

    /**
     * Index of the chosen sort option into both sortItems and the model's widgets array; stays 0
     * until bindData or a list tap sets it.
     */
    private int selectedIndex;
    /**
     * Titles of the sort options, rebuilt on each bindData in widgets-array order.
     */
    private List<String> sortItems = new ArrayList<>();

    private SortListAdapter sortAdapter;
    private View sortContainer;
    /**
     * Tab index from updateSortPosition, kept so it can be applied to the list widget once that
     * widget is found.
     */
    private int sortPosition;
    /**
     * First SPUListWidget found among the chosen option's sub-widgets; null until the build
     * callback finds one.
     */
    private SPUListWidget spuListWidget;

    public NewSortWidget(Context context, WidgetClickListener widetClickListener) {
        super(context, "NewSortWidget", widetClickListener);
    }

    @Override
    public void bindData() {
        try {
            // If currentIndex is missing, getInteger returns null and unboxing it throws; the
            // catch then leaves selectedIndex at its earlier value.
            selectedIndex = ((JSONObject)widgetEntity.data.model).getInteger("currentIndex");
        } catch (Exception e) {
            LogUtil.logException("dynamic_fw", TAG, e);
        }

        LogUtil.logDebug("dynamic_fw", TAG, "bindData(), mCurSortItemPos: " + selectedIndex);

        JSONArray widgetArray = getWidgetsArray();

        // With no options nothing is rebuilt, so the label, list and sub-widgets keep what they
        // showed before.
        if (widgetArray == null || widgetArray.size() == 0) {
            return;
        }

        sortItems.clear();

        // Each entry must hold data.model.text; a missing data or model object makes this throw.
        for (int i=0;i < widgetArray.size(); i++) {
            JSONObject item = widgetArray.getJSONObject(i);
            String title = item.getJSONObject("data").getJSONObject("model").getString("text");
            sortItems.add(title);
        }

        // selectedIndex must be below the number of options; for example, currentIndex 3 with
        // three entries throws IndexOutOfBoundsException.
        sortText.setText(sortItems.get(selectedIndex));

        sortAdapter.notifyDataSetChanged();

        loadSubWidgets();
    }

    private JSONArray getWidgetsArray() {

        return ((JSONObject)widgetEntity.data.model).getJSONArray("widgets");
    }

    private void loadSubWidgets() {
        // Old sub-widget views are removed first, so only the selected option's widgets are shown.
        listContainer.removeAllViews();

        JSONObject currentWidget = getWidgetsArray().getJSONObject(selectedIndex);
        JSONObject widgetMode = currentWidget.getJSONObject("data").getJSONObject("model");
        // The nested widgets arrive as a JSON string inside the option's model, so they are parsed
        // again into WidgetEntity objects.
        List<WidgetEntity> subWidgetEntityList = JSON.parseArray(widgetMode.getString("widgets"), WidgetEntity.class);

        // The callback receives the built sub-widget objects, so the list widget among them can be
        // kept for later reloads.
        View widgetLayout = new WidgetManager(context, null, null)
                .buildView(subWidgetEntityList, subWidgets -> bindSpuListWidget(subWidgets));

        listContainer.addView(widgetLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Keeps the first SPUListWidget in the list and hands it the stored tab index; later matches
     * are ignored, and a list without one leaves spuListWidget unchanged.
     */
    private void bindSpuListWidget(List subWidgets) {

        if (subWidgets != null && subWidgets.size() > 0) {
            for (Object w : subWidgets) {
                if (w instanceof SPUListWidget) {
                    spuListWidget = (SPUListWidget)w;
                    spuListWidget.setTabIndex(sortPosition);
                    break;
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup parent) {
        LogUtil.logDebug("dynamic_fw", TAG, "onCreateView()");
        rootView = layoutInflater.inflate(R.layout.new_sort_widget, null);

        sortContainer = rootView.findViewById(R.id.sort_container);
        sortText = (TextView) rootView.findViewById(R.id.sort_text);
        sortIndicator = (ImageView) rootView.findViewById(R.id.sort_indicator);
        listContainer = (FrameLayout) rootView.findViewById(R.id.list_container);
        sortListContainer = (FrameLayout) rootView.findViewById(R.id.sort_list_container);
        listView = (ListView)rootView.findViewById(R.id.list_view);

        // The adapter reads sortItems and selectedIndex directly, so once notified it shows
        // whatever bindData or a tap last stored.
        sortAdapter = new SortListAdapter();
        listView.setAdapter(sortAdapter);

        // Tapping the list's container closes the dropdown without changing the selection.
        sortListContainer.setOnClickListener(v -> collapseSortList(v));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView adapterView, View v, int position, long l)
            {
                // The tap position maps straight to an index into both sortItems and the widgets
                // array, since both were built in the same order.
                selectedIndex = position;
                sortText.setText(sortItems.get(selectedIndex));
                sortIndicator.setImageResource(R.drawable.product_list_sort_indicator_down);
                sortListContainer.setVisibility(View.GONE);

                // Only the api of the chosen option's first nested entity is used, to reload the
                // list widget kept by bindSpuListWidget; that widget must already be set.
                JSONArray widgets = getWidgetsArray();
                JSONObject curWidget = widgets.getJSONObject(selectedIndex);
                List<WidgetEntity> widgetList = JSON.parseArray(curWidget.getJSONObject("data").getJSONObject("model").getString("widgets"), WidgetEntity.class);
                // An option with no nested widgets changes the label but leaves the list content
                // as it was.
                if (widgetList != null && widgetList.size() > 0) {
                    WidgetEntity widgetEntity = widgetList.get(0);
                    spuListWidget.reloadWithApi(widgetEntity.data.api);
                }
            }
        });

        sortContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the dropdown; the indicator arrow points up while it is open and down
                // while it is closed.
                if (sortListContainer.getVisibility() == View.VISIBLE) {
                    sortIndicator.setImageResource(R.drawable.product_list_sort_indicator_down);
                    sortListContainer.setVisibility(View.GONE);
                } else {
                    sortIndicator.setImageResource(R.drawable.product_list_sort_indicator_up);
                    sortListContainer.setVisibility(View.VISIBLE);
                    // Refreshes the rows on opening, so the highlight follows the latest
                    // selectedIndex.
                    sortAdapter.notifyDataSetChanged();
                }
            }
        });

        super.onCreateView(layoutInflater, parent);
        return rootView;
    }

    private void collapseSortList(View cssPxView) {
        sortIndicator.setImageResource(R.drawable.product_list_sort_indicator_down);
        sortListContainer.setVisibility(View.GONE);
    }

    public class SortListAdapter extends BaseAdapter {

        private SortListAdapter() {}

        public int getCount() {
            // sortItems is created with the widget and only cleared and refilled, so this is its
            // current size.
            return sortItems == null ? 0 : sortItems.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View view, ViewGroup parent) {
            LogUtil.logMessage(TAG ,"getView(), position = " + position);
            SortItemHolder holder;

            // Rows are recycled: a new view is inflated and its holder stored in the tag only when
            // no view is passed in.
            if (view == null) {

                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.product_list_sort_item_layout, parent, false);

                holder = new SortItemHolder();
                holder.itemView = view;
                holder.titleView = (TextView)view.findViewById(R.id.title);
                holder.iconView = (ImageView)view.findViewById(R.id.right_icon);

                view.setTag(holder);
            }

            holder = (SortItemHolder)view.getTag();

            holder.titleView.setText(sortItems.get(position));

            // Only the selected row gets the highlight background, colored title and right icon;
            // every other row is reset, which recycled views need.
            if (selectedIndex == position) {
                holder.itemView.setBackgroundColor(0xfff5f5f5);
                holder.titleView.setTextColor(0xffff4747);
                holder.iconView.setVisibility(View.VISIBLE);
            } else {
                holder.itemView.setBackgroundColor(0xffffffff);
                holder.titleView.setTextColor(0xff000000);
                // INVISIBLE, not GONE, keeps the icon's space, so every row lays out alike.
                holder.iconView.setVisibility(View.INVISIBLE);
            }

            return view;
        }
    }

    public class SortItemHolder {
        public View itemView;
        public TextView titleView;
        public ImageView iconView;

        private SortItemHolder() {}
    }

    /**
     * Stores the tab index and passes it on at once if the list widget exists; otherwise
     * bindSpuListWidget applies it when the widget is found.
     */
    public void updateSortPosition(int index) {
        sortPosition = index;
        if (spuListWidget != null) {
            spuListWidget.setTabIndex(sortPosition);
        }
    }
}
