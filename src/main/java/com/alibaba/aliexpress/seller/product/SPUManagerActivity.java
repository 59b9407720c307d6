/*
 * Shows a product management page built from server data. onCreate reads extraData from the launch
 * URI, and initData sends it to the render API through a WidgetManager, which returns a container
 * view and later delivers the widgets and the title entry. The title entry sets the title bar, and
 * its first right action opens the publish or unpublish confirmation chain, which calls back into
 * handleActionApi. The image widgets found under the form widget are kept so activity results can
 * be forwarded to them.
 */
package com.alibaba.aliexpress.seller.product;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import lib.product.edit.spu.widget.form.FormWidget;
import lib.product.edit.spu.widget.form.MarketingImagesWidget;
import lib.product.edit.spu.widget.form.ProductImagesWidget;
import modules.seller.product.app.main.ui.res.AppResources;
import lib.seller.center.core.business.dynamic.framework.R;
import lib.seller.app.core.dynamic.engine.widget.WidgetManager;
import modules.center.base.core.business.dynamic.widgets.cache.WidgetCache;
import app.shared.core.modules.framework.params.ParamBuilder;
import base.common.app.core.foundation.log.LogUtil;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.util.ReflectUtil;

/**
 * Spu management
 */
public class SPUManagerActivity extends AbsBaseActivity {

    /**
     * Tag for every log line on this page, all of which use the dynamic_fw category.
     */
    private static final String TAG = "SPUManagerActivity";
    /**
     * Render API that initData asks for the page's widget layout and data.
     */
    private static final String API_RENDER = "mtop.global.merchant.mobile.product.update.render";

    private LinearLayout rootLayout;
    private WidgetManager widgetManager;
    /**
     * Cleared and refilled in place rather than reassigned, so the list returned by getWidgets
     * stays the same object across render callbacks.
     */
    private List<IWidget> widgets = new ArrayList<>();
    /**
     * Raw extraData query value from the launch URI, sent unchanged as the params entry of the
     * render request.
     */
    private String extraData;
    /**
     * Image widgets found among the children of the form widget, kept so onActivityResult can
     * forward results to them; each stays null until the render data arrives, or for good if no
     * such child exists.
     */
    private MarketingImagesWidget marketingImagesWidget;
    private ProductImagesWidget productImagesWidget;

    // 是否是下架商品
    public boolean isDownShelf = false;

    @Override
    public String getPageName() {
        return "Product_detail";
    }

    @Override
    public String getUTPageName() {
        return "Page_Product_detail";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutResources.activity_product_manager_main_view);
        // Removes the window background drawable, so only the layout's own backgrounds are drawn.
        this.getWindow().setBackgroundDrawable(null);
        initView();

        // rootLayout must be set before the title entry arrives, because initTitleBar looks up the
        // title bar inside it; this is why it comes before initData.
        rootLayout = (LinearLayout) findViewById(R.id.root_layout);
        // The launch intent must carry a data URI, because getData() returns null otherwise and
        // this line throws; a missing extraData parameter gives null for params.
        extraData = getIntent().getData().getQueryParameter("extraData");
        initData();
    }

    /** The page's window, as the SKU page sets its own: drawn below a transparent status bar. */
    private void initView() {
        setTransparentStatusBar();
    }

    /**
     * Sets up the title bar of the activity from the title entry.
     *
     * @param activity     the activity
     * @param widgetEntity the dynamic data
     */
    public static void handleTitleEntry(SPUManagerActivity activity, WidgetEntity widgetEntity) {
        // Static entry point that the render callback uses to reach the private initTitleBar.
        activity.initTitleBar(widgetEntity);
    }

    /**
     * title bar init
     *
     * @param widgetEntity WidgetEntity
     */
    private void initTitleBar(WidgetEntity widgetEntity) {
        // Any parse or lookup failure is logged, leaving the title bar as laid out, possibly
        // without a title or right action.
        try {
            CoTitleBar titleBar = rootLayout.findViewById(R.id.title_bar);
            // The entity's model is turned back into a JSON string and parsed into a TitleBean,
            // whose title object and rightActions array drive the rest of the setup.
            String text = widgetEntity.data.model.toString();
            TitleBean titleBean = JSON.parseObject(text, TitleBean.class);
            if (titleBean == null) {
                return;
            }
            // A missing title object or empty text keeps the title from the layout.
            String title = titleBean.title == null ? null : titleBean.title.getString("text");
            if (!TextUtils.isEmpty(title)) {
                titleBar.setTitle(title);
            }
            // The back action always closes this page.
            titleBar.setBackActionListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            JSONArray rAction = titleBean.rightActions;
            // Only the first right action is used. Example: rightActions [{text: X, action:
            // {bizData: {apiParams: {scene: down_shelf}}}}] sets isDownShelf, so tapping X shows
            // the unpublish dialog; any other or missing scene leaves the flag unchanged, and the
            // publish dialog is shown.
            if (rAction != null && !rAction.isEmpty()) {
                String titleStr = rAction.getJSONObject(0).getString("text");
                // If the entry has no action object, the next line throws and the catch below logs
                // it without adding the button.
                JSONObject actionObj = rAction.getJSONObject(0).getJSONObject("action");
                JSONObject bizData = actionObj.getJSONObject("bizData");
                if (bizData != null) {
                    JSONObject apiParamsObj = bizData.getJSONObject("apiParams");
                    if (apiParamsObj != null) {
                        String scene = apiParamsObj.getString("scene");
                        if (TextUtils.equals("down_shelf", scene)) {
                            isDownShelf = true;
                        }
                    }
                }
                TextAction titleAction = new TextAction(titleStr);
                // The whole action object is handed over; its bizData is what handleActionApi
                // sends after the user confirms.
                titleAction.setActionListener(new ActionClickListener(this, actionObj));
                titleBar.addRightAction(titleAction);
            }
        } catch (Exception e) {
            LogUtil.error("dynamic_fw", TAG, e);
        }
    }

    /**
     * init data
     */
    private void initData() {
        // The progress shown here is hidden only by the all-network-tasks callback below.
        showProgress();
        widgetManager = new WidgetManager(this, new WidgetClickListener() {
            @Override
            public void onClick(View view, Object data, int type) {
            }
        }, new IAllNetworkTasksFinishCallback() {
            @Override
            public void onAllNetworkTasksFinished() {
                hideProgress();
            }
        });
        LinearLayout llContainer = (LinearLayout) findViewById(R.id.content_frame);
        Map<String, String> reqParams = ParamBuilder.build(null);
        reqParams.put("params", extraData);
        // All three names are registered before render is called; the same names are matched below
        // to find the form widget and its image children.
        widgetManager.registerWidget("marketingImages_widget", MarketingImagesWidget.class);
        widgetManager.registerWidget("productImages_widget", ProductImagesWidget.class);
        widgetManager.registerWidget("form_widget", FormWidget.class);
        // The returned view is added to content_frame at the end of this method; the widgets and
        // the title entry come back through this listener.
        View view = widgetManager.render(API_RENDER,
                ReflectUtil.convertMapToDataStr(reqParams), new WidgetsListener() {
                    @Override
                    public void onGetWidgetsData(List<IWidget> _widgets) {
                        if (_widgets != null) {
                            // Clearing first means a repeated callback replaces the earlier
                            // widgets instead of appending to them.
                            widgets.clear();
                            widgets.addAll(_widgets);
                            // init child
                            for (int i = 0; i < widgets.size(); i++) {
                                // Only the first widget named form_widget is searched. Its
                                // children named marketingImages_widget or productImages_widget
                                // are stored for onActivityResult, and if a name appears more than
                                // once, the last match wins.
                                if (TextUtils.equals("form_widget", widgets.get(i).getWidgetName())) {
                                    FormWidget formWidget = (FormWidget) widgets.get(i);
                                    if (formWidget != null) {
                                        List<IWidget> children = formWidget.children;
                                        if (children != null) {
                                            for (int j = 0; j < children.size(); j++) {
                                                if (TextUtils.equals("marketingImages_widget", children.get(j).getWidgetName())) {
                                                    // marketingImagesWidget
                                                    marketingImagesWidget = (MarketingImagesWidget) children.get(j);
                                                } else if (TextUtils.equals("productImages_widget", children.get(j).getWidgetName())) {
                                                    // productImagesWidget
                                                    productImagesWidget = (ProductImagesWidget) children.get(j);
                                                }
                                            }
                                        }
                                    }
                                    // Returning here ends the scan after the first form widget, so
                                    // later form widgets are never inspected.
                                    return;
                                }
                            }
                        }
                    }

                    @Override
                    public void onGetTitleEntryback(List<WidgetEntity> _titleEntry) {
                        // Only the first title entry is used; a null or empty list leaves the
                        // title bar as laid out.
                        if (_titleEntry != null && !_titleEntry.isEmpty()) {
                            SPUManagerActivity.handleTitleEntry(SPUManagerActivity.this, _titleEntry.get(0));
                        }
                    }
                });
        // The rendered widget view fills the content frame in both directions.
        llContainer.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * getWidgets
     */
    public static List getWidgets(SPUManagerActivity activity) {
        // Returns the live list, not a copy, so callers see later refills.
        return activity.widgets;
    }

    /**
     * Replaces the cached widget that receives activity results and returns the same item.
     */
    public static MarketingImagesWidget setMarketingImagesWidget(
            SPUManagerActivity activity,
            MarketingImagesWidget item) {
        activity.marketingImagesWidget = item;
        return item;
    }

    /**
     * Same as the marketing setter, for the product images widget.
     */
    public static ProductImagesWidget setProductImagesWidget(
            SPUManagerActivity activity, ProductImagesWidget item) {
        activity.productImagesWidget = item;
        return item;
    }

    /**
     * custom action, need apiName and apiParams object,not be null
     *
     * @param bizData    bizData
     * @param action     OnActionListener
     *                   finish the action
     */
    public void handleActionApi(JSONObject bizData, final BaseWidget.OnActionListener action) {
        try {
            // Logging copes with a null bizData, but the next line then throws, and the catch
            // reports the null as a failure with an empty code.
            LogUtil.debug("dynamic_fw", TAG, "handleActionApi, " + (bizData == null ? "null" : bizData.toJSONString()));
            final String apiName = bizData.getString("apiName");
            // apiParams is read as a string, so a JSON object stored there is sent as its JSON
            // text under params.
            String apiParam = bizData.getString("apiParams");
            Map<String, String> reqParams = new HashMap<>();
            reqParams.put("params", apiParam);
            NetUtil.request(apiName, ParamBuilder.build(reqParams), true, new AbsMtopCacheResultListener() {
                @Override
                public void onResponseSuccess(String code, String msg, org.json.JSONObject result) {
                    // Logging is wrapped on its own so a failure there cannot stop the listener
                    // from being told of success.
                    try {
                        LogUtil.debug("dynamic_fw", TAG, "onResponseSuccess(), retCode = " + code
                                + ", retMsg = " + msg
                                + ", dataJson = " + (result == null ? "null" : result.toString()));
                    } catch (Exception e) {
                        LogUtil.error("dynamic_fw", TAG, e);
                    }
                    // A null action is allowed; the result is then only logged.
                    if (action != null) {
                        action.onActionFinish(true, code, msg);
                    }
                }

                @Override
                public void onResponseError(String code, String msg, org.json.JSONObject result) {
                    LogUtil.debug("dynamic_fw", TAG, "onResponseError(), retCode = " + code
                            + ", retMsg = " + msg);
                    if (action != null) {
                        action.onActionFinish(false, code, msg);
                    }
                }

                @Override
                public void onCache(org.json.JSONObject result) {
                    LogUtil.debug("dynamic_fw", TAG, "onCache()");
                    // A cached result is reported as success with code cache and message cache
                    // result, so result listeners run their success branch for it as well.
                    onResponseSuccess("cache", "cache result", result);
                }
            });
        } catch (Exception e) {
            // Any exception while reading bizData or sending the request is logged and reported as
            // a failure with an empty code and the exception's message, which may be null.
            LogUtil.error("dynamic_fw", TAG, e);
            if (action != null) {
                action.onActionFinish(false, "", e.getMessage());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to both image widgets when they are present, whatever the request
        // code.
        if (marketingImagesWidget != null) {
            marketingImagesWidget.onActivityResult(requestCode, resultCode, data);
        }
        if (productImagesWidget != null) {
            productImagesWidget.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the shared widget cache when the page is destroyed.
        WidgetCache.getInstance().clear();
    }
}
