/*
 * Hosts a server-rendered SKU editing page. onCreate takes the "extraData" query parameter of the
 * launching URI and passes it as the render request's params to a WidgetManager, whose view fills
 * content_frame. The render listener applies the first title widget to the title bar, where the
 * first right action becomes a delete button handled by DeleteClickListener, and it keeps the
 * widget list in widgets. handleActionApi runs an action's API and reports the outcome to an
 * OnActionListener; the delete flow reaches it through ConfirmListener. The shared WidgetCache is
 * cleared when the page is destroyed.
 */
package com.alibaba.aliexpress.seller.product;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import modules.seller.product.app.main.ui.res.AppResources;
import lib.seller.app.core.dynamic.engine.widget.WidgetManager;
import modules.center.base.core.business.dynamic.widgets.cache.WidgetCache;
import lib.seller.app.core.util.log.LogUtil;
import app.shared.core.modules.framework.params.ParamBuilder;
import com.taobao.qui.component.titlebar.TextAction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.business.dynamic.framework.IAllNetworkTasksFinishCallback;
import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.business.dynamic.framework.WidgetsListener;
import com.global.seller.center.business.dynamic.framework.base.BaseWidget;
import com.global.seller.center.business.dynamic.framework.base.IWidget;
import com.global.seller.center.business.dynamic.framework.base.WidgetEntity;
import com.global.seller.center.business.dynamic.framework.widgets.TitleBean;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.taobao.qui.component.titlebar.CoTitleBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.util.ReflectUtil;

public class SKUManagerActivity extends AbsBaseActivity {


    private static final String TAG = "ProductManagerMainActivity";

    /**
     * Render API passed to WidgetManager.render; the page content comes from its response.
     */
    private String renderApiName = "mtop.global.merchant.mobile.product.update.render";
    private WidgetManager dynamicContainer;

    private LinearLayout rootLayout;

    private String extraData;

    /**
     * Widgets from the latest render; onGetWidgetsData replaces the whole list.
     */
    private List<IWidget> widgets = new java.util.ArrayList<IWidget>();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_PAN pans the window instead of resizing it when the keyboard opens.
        getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(AppResources.LayoutResources.activity_product_manager_main_view);
        getWindow().setBackgroundDrawable(null);
        setTransparentStatusBar();
        rootLayout = findViewById(AppResources.IdResources.root_layout);
        Intent intent = getIntent();
        // The launching intent must carry a data URI. Its extraData query value, which is null if
        // absent, becomes the render params.
        extraData = intent.getData().getQueryParameter("extraData");
        initData();
    }

    /**
     * Static entry the render listener uses to reach the private applyTitleBar.
     */
    public static void applyTitle(SKUManagerActivity skuManagerActivity, WidgetEntity widgetEntity) {
        skuManagerActivity.applyTitleBar(widgetEntity);
    }

    /**
     * A missing "title" object leaves the title as laid out. Any exception is logged, and the title
     * bar then keeps whatever was applied before the failure.
     */
    private void applyTitleBar(WidgetEntity titleWidget) {
        try {
            CoTitleBar coTitleBar = rootLayout.findViewById(AppResources.IdResources.title_bar);
            TitleBean titleBean = JSON.parseObject(titleWidget.data.model.toString(), TitleBean.class);
            if (titleBean == null) {
                return;
            }
            // The title text comes from title.text; an empty or missing value leaves the current
            // title unchanged.
            String title = titleBean.title == null ? null : titleBean.title.getString("text");
            if (!TextUtils.isEmpty(title)) {
                coTitleBar.setTitle(title);
            }

            JSONArray rightMenus = titleBean.rightActions;
            if (rightMenus == null || rightMenus.isEmpty()) {
                return;
            }

            // Only the first right action is used. Its text labels the menu item, and its action
            // object is kept for the click.
            String rightMenuTitle = rightMenus.getJSONObject(0).getString("text");
            JSONObject rightActionObj = rightMenus.getJSONObject(0).getJSONObject("action");

            // 本质调用 handleActionApi，这里做一个额外的弹框处理封装
            TextAction rightMenu = new TextAction(rightMenuTitle);
            rightMenu.setActionListener(new DeleteClickListener(this, rightActionObj));
            coTitleBar.addRightAction(rightMenu);
        } catch (Exception e) {
            LogUtil.i("dynamic_fw", TAG, e);
        }
    }

    private void initData() {
        initWidgets();
        // Widget clicks are ignored here. The finish callback hides the progress when
        // WidgetManager reports that all network tasks are finished.
        dynamicContainer = new WidgetManager(this, new WidgetClickListener() {
            @Override
            public void onClick(View view, Object data, int actionId) {

            }
        }, new IAllNetworkTasksFinishCallback() {
            @Override
            public void onAllNetworkTasksFinished() {
                hideProgress();
            }
        });
        LinearLayout mainLayout = findViewById(AppResources.IdResources.content_frame);
        // The params entry carries the raw extraData string, so the render request sends exactly
        // what the launching URI held.
        Map<String, String> renderMap = ParamBuilder.build(null);
        renderMap.put("params", extraData);
        View dynamicView = dynamicContainer.render(renderApiName, ReflectUtil.convertMapToDataStr(renderMap), new WidgetsListener() {
            @Override
            public void onGetTitleEntryback(List<WidgetEntity> widgetEntities) {
                // Only the first title entity is applied; an empty or null list leaves the title
                // from the layout.
                if (widgetEntities == null || widgetEntities.isEmpty()) {
                    return;
                }
                SKUManagerActivity.applyTitle(SKUManagerActivity.this, widgetEntities.get(0));
            }

            @Override
            public void onGetWidgetsData(List<IWidget> list) {
                // A null list keeps the previous widgets; any other list replaces the contents
                // instead of adding to them.
                if (list != null) {
                    getWidgets().clear();
                    getWidgets().addAll(list);
                }
            }
        });
        mainLayout.addView(dynamicView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Sends apiParams as the params entry of a request to apiName. A null eventObject throws at
     * getString, and the catch turns that into onActionFinish(false, "", message), so callers such
     * as ActionCallback still close their dialog.
     */
    public void handleActionApi(JSONObject eventObject, BaseWidget.OnActionListener onActionListener) {
        try {
            LogUtil.d("dynamic_fw", TAG, "handleActionApi, " + (eventObject == null ? "null" : eventObject.toJSONString()));
            String apiName = eventObject.getString("apiName");
            String apiParams = eventObject.getString("apiParams");
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("params", apiParams);
            NetUtil.request(apiName, ParamBuilder.build(paramMap), true, new AbsMtopCacheResultListener() {
                @Override
                public void onResponseSuccess(String retCode, String retMsg, org.json.JSONObject data) {
                    try {
                        LogUtil.d("dynamic_fw", TAG, "onResponseSuccess(), retCode = " + retCode + ", retMsg = " + retMsg + ", dataJson = " + (data == null ? "null" : data.toString()));
                    } catch (Exception e) {
                        LogUtil.i("dynamic_fw", TAG, e);
                    }
                    if (onActionListener != null) {
                        onActionListener.onActionFinish(true, retCode, retMsg);
                    }
                }

                @Override
                public void onResponseError(String errorCode, String errorMsg, org.json.JSONObject data) {
                    LogUtil.d("dynamic_fw", TAG, "onResponseError(), retCode = " + errorCode + ", retMsg = " + errorMsg);
                    if (onActionListener != null) {
                        onActionListener.onActionFinish(false, errorCode, errorMsg);
                    }
                }

                @Override
                public void onCache(org.json.JSONObject data) {
                    LogUtil.d("dynamic_fw", TAG, "onCache()");
                    // A cached result goes through the success path with retCode "cache", so the
                    // listener sees it as a success.
                    onResponseSuccess("cache", "cache result", data);
                }
            });

        } catch (Exception e) {
            LogUtil.i("dynamic_fw", TAG, e);
            // Failures that happen before the request is sent are reported with an empty error
            // code.
            if (onActionListener != null) {
                onActionListener.onActionFinish(false, "", e.getMessage());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // WidgetCache is a shared singleton, so clearing it here drops the cached widgets when
        // this page goes away.
        WidgetCache.getInstance().clear();
    }

    private List<IWidget> getWidgets() {
        return widgets;
    }

    /** The page starts with none of the widgets of an earlier render. */
    private void initWidgets() {
        widgets.clear();
    }
}
