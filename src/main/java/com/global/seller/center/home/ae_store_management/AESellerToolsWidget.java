/*
 * Dynamic-framework widget that shows seller tools as a grid. onCreateView inflates the layout and
 * attaches an AESellerToolsAdapter; it has to run before bindData, because updateView uses both
 * the RecyclerView and the adapter. bindData converts the widget's model into PluginData with
 * fastjson and passes its result list to updateView. updateView drops null and hidden-tagged
 * entries, picks a column count, resets item spacing and hands the list to the adapter.
 */
package com.global.seller.center.home.ae_store_management;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import lib.seller.core.base.home.R;
import lib.seller.core.base.home.plugin.WidgetPresenter;
import lib.seller.core.base.util.common.tools.ScreenUtils;
import lib.seller.core.base.util.log.LogUtil;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.business.dynamic.framework.base.BaseWidget;

import java.util.ArrayList;
import java.util.List;

public class AESellerToolsWidget extends BaseWidget implements AEStoreManagementContract.AEStoreManagementView {

    private static final String TAG = AESellerToolsWidget.class.getSimpleName();
    private static final String HIDDEN_TAG = "hidden";

    private TextView titleView;
    private RecyclerView recyclerView;
    private AESellerToolsAdapter adapter;

    public AESellerToolsWidget(Context context, WidgetClickListener clickListener) {
        super(context, "", clickListener);
        this.presenter = new WidgetPresenter(this);
    }

    @Override
    public void bindData() {
        LogUtil.d("dynamic_fw", TAG, "bindData()");
        // widgetEntity.data.model must be non-null here; a null result list in the parsed data is
        // simply ignored by updateView.
        String jsonString = widgetEntity.data.model.toString();
        PluginData pluginData = JSON.parseObject(jsonString, PluginData.class);
        updateView(pluginData.result);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup parentView) {
        LogUtil.d("dynamic_fw", TAG, "onCreateView()");
        rootView = layoutInflater.inflate(R.layout.ae_seller_tools_widget_layout, parentView, false);
        titleView = rootView.findViewById(R.id.title_view);
        titleView.getPaint().setFakeBoldText(true);
        recyclerView = rootView.findViewById(R.id.recycler_view);

        adapter = new AESellerToolsAdapter(context, clickListener);
        recyclerView.setAdapter(adapter);
        // The base class runs after rootView is assigned, so whatever it does can already see the
        // inflated view.
        super.onCreateView(layoutInflater, parentView);
        return rootView;
    }

    @Override
    public void onFinishNetJob() {
        LogUtil.d("home.", TAG, "onNetworkTaskFinished()");
        if (networkTaskListener != null) {
            networkTaskListener.onNetworkTaskFinished();
        }
    }

    @Override
    public void updateView(List<PluginData.PluginItemData> dataItems) {
        // A null or empty list, or one where every entry is filtered out, leaves the grid showing
        // whatever it showed before.
        if (dataItems != null && dataItems.size() > 0) {
            List<PluginData.PluginItemData> itemDataList = new ArrayList<>();
            for (PluginData.PluginItemData data : dataItems) {
                if (data == null) {
                    continue;
                }
                if (TextUtils.isEmpty(data.tags)) {
                    itemDataList.add(data);
                }
                else if (!data.tags.contains(HIDDEN_TAG)) {
                    itemDataList.add(data);
                }
            }
            if (itemDataList.size() > 0) {
                // Two columns when the count is even, otherwise three: 4 items give 2 columns, 5
                // items give 3 columns (5 % 2 = 1), and 6 items give 2 columns.
                int spanCount = 2;
                if (itemDataList.size() % spanCount != 0) {
                    spanCount = 3;
                }
                GridLayoutManager layoutManager = new GridLayoutManager(context, spanCount);
                recyclerView.setLayoutManager(layoutManager);
                // Old decorations are removed first; without this, each update would add another
                // spacing decoration and the gaps would grow.
                while (recyclerView.getItemDecorationCount() > 0) {
                    recyclerView.removeItemDecorationAt(0);
                }
                recyclerView.addItemDecoration(new SellerToolItemDecoration(spanCount, ScreenUtils.dp2px(8)));
                adapter.updateItems(itemDataList);
            }
        }
    }

    /**
     * Adds spacing only between cells: a left gap for every column except the first, and a top gap
     * for every row except the first.
     */
    public class SellerToolItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;

        public SellerToolItemDecoration(int spanCount, int spacing) {
            this.spanCount = spanCount;
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            // For example, with spanCount 3 and position 4: column 1 gets a left gap, and since 4
            // >= 3 it also gets a top gap, while position 0 gets neither.
            int column = position % spanCount; // item column
            if (column > 0) {
                outRect.left = spacing;
            }
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
