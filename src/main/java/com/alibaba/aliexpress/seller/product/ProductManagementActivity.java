/*
 * Product management page: onCreate sends one product search request and shows a shimmer
 * placeholder until either callback runs. On success the response's widgets are built into views
 * and added to the content area, otherwise the no-data view is shown. The title bar gets a filter
 * action, which opens the filter page for a result and passes the current filter, and a search
 * action, which opens the search page with the search fields as JSON. When the filter page
 * returns, onActivityResult stores the new filter and may post a LocalMessage with the new values
 * on the event bus; the page sends no new request itself.
 */
package com.alibaba.aliexpress.seller.product;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import lib.seller.app.core.dynamic.engine.widget.WidgetManager;
import app.shared.core.modules.framework.params.ParamBuilder;
import eventbus.EventBusManager;
import lib.seller.app.core.util.log.LogUtil;
import base.common.app.core.foundation.config.NavConfig;
import lib.product.resource.app.module.bundle.res.AppResources;
import com.taobao.qui.component.titlebar.DrawableAction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.global.seller.center.middleware.core.event.LocalMessage;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.global.seller.center.middleware.ui.view.TitleBar;

import java.util.HashMap;

import mtopsdk.mtop.util.ReflectUtil;

/**
 * 描述:商品管理
 */
public class ProductManagementActivity extends AbsBaseActivity {
    /**
     * Used both to start the filter page and to recognise its result.
     */
    private static final int REQUEST_CODE_FILTER = 1;
    private static final String TAG = ProductManagementActivity.class.getSimpleName();
    private ViewGroup rootView;
    private FrameLayout contentView;
    private View noDataView;
    private ShimmerFrameLayout shimmerContainer;
    private WidgetManager widgetAdapter;
    /**
     * Null until the search request succeeds, so the search action does nothing before then.
     */
    private ProductListEntity productList;
    /**
     * categoryId through categoryPath hold the last confirmed filter; 0 and null mean none, and
     * hasStock and promo use 1, -1 and 0.
     */
    private long categoryId;
    private int hasStock;
    private int promo;
    private String categoryPath;

    @Override
    public String getPageName() {
        return "Product_Tab_List";
    }

    @Override
    public String getUTPageName() {
        return "Page_Product_Tab_List";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_FILTER) {
                // Read with the same keys and defaults that ProductFilterActivity writes.
                long newCategoryId = data.getLongExtra("categoryId", 0);
                String newCategoryPath = data.getStringExtra("categoryPath");
                int newHasStock = data.getIntExtra("hasStock", 0);
                int promo = data.getIntExtra("promo", 0);
                // A message is posted only when the new or stored filter sets a category or stock and
                // one of them differs from the stored values. A change in promo alone posts nothing.
                if (newCategoryId > 0 || newHasStock != 0 || categoryId > 0 || hasStock != 0) {
                    // 查询条件有变化, 发送本地消息
                    if (newCategoryId != categoryId || newHasStock != hasStock) {
                        // The message carries all three new values, promo included, under code
                        // 10000. Example: stored categoryId 0 and hasStock 0, new hasStock 1,
                        // passes both checks and is posted.
                        JSONObject data1 = new JSONObject();
                        data1.put("categoryId", newCategoryId);
                        data1.put("hasStock", newHasStock);
                        data1.put("promo", promo);
                        LocalMessage message = new LocalMessage(10000, data1);
                        EventBusManager.getInstance().post(message);
                    }
                }
                // Stored whether or not a message was posted, so the next filter launch restores
                // the latest choices, promo and path included.
                categoryId = newCategoryId;
                categoryPath = newCategoryPath;
                hasStock = newHasStock;
                this.promo = promo;
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setTransparentStatusBar();
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutResources.product_management_layout);
        rootView = findViewById(AppResources.IdResources.root_view);
        contentView = findViewById(AppResources.IdResources.content_view);
        noDataView = findViewById(AppResources.IdResources.no_data_view);
        // Looked up under rootView; it is started before the request and stopped in both
        // callbacks.
        shimmerContainer = rootView.findViewById(AppResources.IdResources.shimmer_view_container);

        TitleBar titleBar = findViewById(AppResources.IdResources.title_bar);
        // Without a title bar the page has neither a filter nor a search action.
        if (titleBar != null) {
            DrawableAction filterAction = new DrawableAction(AppResources.DrawableResources.product_mng_filter_btn, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the current selection so the filter page can restore it.
                    Dragon.navigation(ProductManagementActivity.this,
                        NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path("/product_filter"))
                        .thenExtra()
                        .putLong("categoryId", categoryId)
                        .putString("categoryPath", categoryPath)
                        .putInt("hasStock", hasStock)
                        .putInt("promo", promo)
                        .startForResult(REQUEST_CODE_FILTER);
                    // Plays the entering filter page from the bottom, matching its exit_to_bottom
                    // animation when it finishes.
                    overridePendingTransition(AppResources.AnimResources.enter_from_bottom, AppResources.AnimResources.anim_no);
                }
            });
            titleBar.addRightAction(filterAction);

            DrawableAction searchAction = new DrawableAction(AppResources.DrawableResources.product_mng_search_btn, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Needs a loaded response with search fields; otherwise the tap is ignored.
                    if (productList != null && productList.searchFields != null) {
                        Dragon.navigation(ProductManagementActivity.this,
                            NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost())
                                .path("/product_search"))
                            .thenExtra()
                            .putString("data", JSON.toJSONString(productList.searchFields))
                            .start();
                    }
                }
            });
            titleBar.addRightAction(searchAction);
        }

        WidgetManager widgetAdapter = new WidgetManager(this, null, null);
        this.widgetAdapter = widgetAdapter;

        HashMap<String, String> requestParams = new HashMap<String, String>();
        ParamBuilder.addCommonParams(requestParams);

        // The shimmer runs only while the request is pending.
        shimmerContainer.startShimmer();

        NetUtil.sendMtopRequest("mtop.global.merchant.mobile.product.search", ReflectUtil.convertMapToDataStr(requestParams), false,
            new AbsMtopListener() {
                @Override
                public void onResponseError(String retCode, String retMsg, org.json.JSONObject data) {
                    LogUtil.logWithModule("dynamic_fw", TAG, "onResponseError, retCode = " + retCode + ", retMsg = " + retMsg);
                    shimmerContainer.stopShimmer();
                    shimmerContainer.setVisibility(View.GONE);
                    noDataView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onResponseSuccess(String retCode, String retMsg, org.json.JSONObject data) {
                    LogUtil.logWithModule("dynamic_fw", TAG, "onResponseSuccess, dataJson = " + (data == null ? "null" : data.toString()));
                    shimmerContainer.stopShimmer();
                    shimmerContainer.setVisibility(View.GONE);
                    if (data != null) {
                        // The "model" string is parsed into ProductListEntity; a null data object,
                        // a null result or an empty widget list all end with the no-data view.
                        productList = JSON.parseObject(data.optString("model"), ProductListEntity.class);
                        if (productList != null && productList.widgets != null && productList.widgets.size() > 0) {
                            noDataView.setVisibility(View.GONE);
                            // The built view is added to contentView; onCreate sends a single
                            // request, so this runs at most once per activity instance.
                            View contentView = ProductManagementActivity.this.widgetAdapter.buildView(productList.widgets, list -> {});
                            ProductManagementActivity.this.contentView.addView(contentView);
                        } else {
                            noDataView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        noDataView.setVisibility(View.VISIBLE);
                    }
                }
            });
    }
}
