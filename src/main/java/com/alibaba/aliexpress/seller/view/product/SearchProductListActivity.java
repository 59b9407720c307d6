/*
 * Hosts a search page that a dynamic widget framework builds from a remote page API and shows
 * inside the activity's content frame. onCreate sets the container layout, registers a local event
 * callback, then calls initData. initData shows loading, creates a WidgetManager and adds the page
 * view it returns for searchApi. The callback keeps the latest status and API strings that arrive
 * under the "searchFields" event type until onDestroy unregisters it. onResume and onPause report
 * page appear and disappear to tracking, under two different page keys.
 */
package com.alibaba.aliexpress.seller.view.product;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import lib.seller.app.core.dynamic.engine.widget.WidgetManager;
import app.shared.core.modules.framework.params.ParamBuilder;
import com.global.seller.center.foundation.common.runtime.AppRuntimeUtils;
import com.global.seller.center.foundation.log.LogUtil;
import lib.common.base.core.framework.session.SessionUtil;
import app.tracking.UtTrackUtils;
import eventbus.EventBusManager;
import app.sellermessage.TitleBarAction;

import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.business.dynamic.framework.IAllNetworkTasksFinishCallback;
import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.middleware.core.event.ILocalEventCallback;
import com.global.seller.center.middleware.core.event.LocalMessage;
import com.global.seller.center.middleware.log.LZDLogBase;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;

import java.util.Map;

import sdk.ui.sellerbiz.main.app.src.res.AppResources;
import mtopsdk.mtop.util.ReflectUtil;

public class SearchProductListActivity extends AbsBaseActivity {

    public static final String pageName = AppRuntimeUtils.getPagePrefix();
    public static final String pageOrderList = "Page_Order_List";
    /**
     * Built once at class load from the runtime page prefix with ".orderList" appended; onPause
     * uses it as the page key when the page disappears.
     */
    public static final String orderListKey = pageName + ".orderList";
    private static final String TAG = "SearchProductListActivity";
    private static final String LAST_TAB_KEY = "last_tab";
    private TitleBarAction loadingHelper;

    private WidgetManager searchWidget;


    private String curOrderStatus;//选中的当前tab枚举值
    private String curMtopApi;

    /**
     * searchApi gets its value here, so it is ready before onCreate passes it to createPageView.
     */
    public SearchProductListActivity() {
        curMtopApi = "";
        searchApi = "mtop.global.merchant.mobile.product.search";
    }

    private String searchApi;

    private void handleOrderReverse(boolean isReverse, String orderId, String reverseOrderId) {

    }

    /**
     * Messages that are null or of any other type are ignored. Each branch replaces the stored
     * value with the latest one. A missing JSON payload or a null "isReverse" in the click branch
     * throws, and the catch logs it so delivery does not fail.
     */
    private ILocalEventCallback eventCallback = new ILocalEventCallback() {
        @Override
        public void onEvent(LocalMessage message) {
            try {
                //tab触发，更新当前状态
                if (message != null && message.getType() == 23) {
                    curOrderStatus = message.getStringValue();
                    LogUtil.info(TAG, "onEvent, curTabOrderStatus: " + curOrderStatus);
                }
                //tab触发，更新当前mtopapi
                else if (message != null && message.getType() == 24) {
                    curMtopApi = message.getStringValue();
                    LogUtil.info(TAG, "onEvent, curMtopApi: " + curMtopApi);
                }
                //widget触发，订单块点击
                else if (message != null && message.getType() == 25) {
                    JSONObject content = message.getJsonValue();
                    LogUtil.info(TAG,"onEvent, click: " + content.toJSONString());
                    handleOrderReverse(content.getBoolean("isReverse"), content.getString("orderId"), content.getString("reverseOrderId"));
                }
            } catch (Exception e) {
                LogUtil.logException(TAG, e);
            }
        }

        @Override
        public String getEventType() {
            return "searchFields";
        }
    };


    /**
     * init data
     */
    private void initData() {
        // Loading is shown before the widget manager starts its requests; the finish callback
        // below calls hideProgress once every network task has ended.
        showLoading();
        searchWidget = new WidgetManager(this, new WidgetClickListener() {
            @Override
            public void onClick(View view, Object object, int moduleIndex) {

            }
        }, new IAllNetworkTasksFinishCallback() {
            @Override
            public void onAllNetworkTasksFinished() {
                hideProgress();
            }
        });
        FrameLayout frameLayout = findViewById(AppResources.IdResources.content_frame);
        // A parameter map built from a null base is serialized into the data string that goes with
        // the page API request.
        Map param =  ParamBuilder.build(null);
        String dataString = ReflectUtil.convertMapToDataStr(param);
        View searchTrunkView = searchWidget.createPageView(
                searchApi, dataString,null);
        // The generated page view fills the whole content frame.
        frameLayout.addView(searchTrunkView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.logModule(LZDLogBase.Module.HOME, TAG, "Open order Page");
        // The layout must be set before initData, because initData looks up content_frame in it.
        setContentView(AppResources.LayoutResources.sellerbiz_activity_container_searchbar);
        getWindow().setBackgroundDrawable(null);
        initStatusBar();
        setupViews();
        // Registered before initData so that events sent while the page is being built reach the
        // callback.
        EventBusManager.getInstance().register(eventCallback);
        initData();
        SessionUtil.onActivityCreated(this);
    }

    private void setupViews() {
    }

    @Override
    public void onDestroy() {
        // Unregistering here pairs with the registration in onCreate and stops the callback from
        // writing fields of a destroyed activity.
        EventBusManager.getInstance().unregister(eventCallback);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Disappear is reported under orderListKey, while onResume reports appear under
        // pageOrderList.
        UtTrackUtils.updatePageAndDisappear(this, orderListKey, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        UtTrackUtils.pageAppear2(this, pageOrderList);
    }
}
