/*
 * Shows campaign dashboard figures in six result rows: revenue, visitors, buyers, orders, vouchers
 * and page views. Each row pairs an overall value with the highest hourly value. onCreate calls
 * requestTargetInfo, whose answer either names an API for requestDashboard to call or tells the
 * screen to show the locally cached copy; failures fall back to that cache too. A successful
 * dashboard response is saved in preferences under campaignDetailKey before parseInfo turns it
 * into DashboardMainInfo and binds it on the UI thread. The share button saves a snapshot of the
 * detail container to a file once storage permission is granted and offers it through a chooser.
 */
package com.global.seller.center.home.widgets.dashboard;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import lib.core.app.center.business.widget.home.dashboard.util.NumberFormatUtils;
import lib.core.app.center.resource.R;
import lib.core.app.center.middleware.core.EnvPreferences;
import lib.core.app.center.middleware.net.NetworkUtil2;
import lib.core.app.center.middleware.net.mtop.request.RequestBuilder;
import lib.core.app.center.middleware.net.mtop.request.parser.ResponseParser;
import lib.core.app.center.middleware.config.country.CountryConfig;
import lib.core.app.center.middleware.permission.request.PermissionRequest;
import lib.core.app.center.middleware.ui.widget.ToastUtil2;
import lib.core.app.center.middleware.ui.widget.ViewSnapshot;
import lib.util.system.StatusBarUtils;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.home.widgets.dashboard.bean.DashboardMainInfo;
import com.global.seller.center.home.widgets.dashboard.bean.GetTargetInfo;
import com.global.seller.center.home.widgets.dashboard.views.DashboardResultItemView;
import com.global.seller.center.middleware.core.utils.FileTools;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.DegradeMtopListener;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DashBoardCampaignDetailActivity extends AbsBaseActivity {

    private LinearLayout titleBar;
    private TextView shareButton;
    private RelativeLayout detailContainer;
    private TextView closeButton;

    private DashboardResultItemView revenueItem;
    private DashboardResultItemView visitorItem;
    private DashboardResultItemView buyersItem;
    private DashboardResultItemView ordersItem;
    private DashboardResultItemView voucherItem;
    private DashboardResultItemView pageViewItem;

    /**
     * Last parsed dashboard data; the runnable in parseInfo reads it when it binds.
     */
    private DashboardMainInfo mainInfo;
    private MtopListener mtopListener;

    /**
     * API name taken from the target response; requestDashboard falls back to a default when it is
     * empty.
     */
    private String refreshApi;

    /**
     * Preferences key that holds the last successful "data" JSON, which loadCachedInfo reads back.
     */
    public static final String campaignDetailKey = "CAMPAIGN_DETAIL_KEY";

    /**
     * 获取一个里面最大的值，如果是空就是0
     */
    private String maxValueOf(List<String> values) {
        // A null or empty list gives "0".
        if (values != null && !values.isEmpty()) {
            double maxValue = 0;
            for (int i = 0; i < values.size(); i++) {
                // Empty entries are skipped instead of being parsed.
                if (!TextUtils.isEmpty(values.get(i))) {
                    double value = NumberFormatUtils.toDouble(values.get(i));
                    // The search starts from 0, so negative values never win; an all-negative or
                    // all-empty list gives "0.0".
                    if (value >= maxValue) {
                        maxValue = value;
                    }
                }
            }
            // Concatenating the double keeps a decimal part: ["3", "", "7.5"] gives "7.5", and
            // ["4"] gives "4.0".
            return maxValue + "";
        }
        return "0";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below.
        setContentView(R.layout.layout_dashboard_campaign_detail);
        setTransparentStatusBar();
        // Padding is applied after the status bar is made transparent, so the title bar content
        // sits below it.
        setupTitleBarPadding();
        bindViews();
        // The request starts only after the views are bound, because results are written straight
        // into them.
        requestTargetInfo();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void bindViews() {
        closeButton = findViewById(R.id.btn_titlebar_close);
        revenueItem = findViewById(R.id.item_revenue);
        visitorItem = findViewById(R.id.item_visitor);
        buyersItem = findViewById(R.id.item_purchased_buyers);
        ordersItem = findViewById(R.id.item_orders);
        voucherItem = findViewById(R.id.item_collective_voucher);
        pageViewItem = findViewById(R.id.item_page_view);
        shareButton = findViewById(R.id.btn_detail_share);
        detailContainer = findViewById(R.id.dashboard_detail_container);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs both storage permissions, and the rationale string is shown when
                // they are requested.
                PermissionRequest.with(DashBoardCampaignDetailActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE})
                    .setRationale(getResources()
                        .getString(R.string.lazada_plugin_uploadfile_permission_request_hint))
                    .setGrantedAction(new Runnable() {
                        @Override
                        public void run() {
                            // Only the detail container is captured, not the title bar; if no
                            // usable file results, nothing is shared.
                            File file = FileTools.saveToFile("lazada_share.jpg",
                                ViewSnapshot.capture(detailContainer));
                            if (file != null && file.exists() && file.isFile()) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    try {
                                        Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                                        m.invoke(null);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                final Uri uri = Uri.fromFile(file);
                                Intent shareIntent = new Intent();
                                shareIntent.setAction(Intent.ACTION_SEND);
                                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                shareIntent.setType("image/*");
                                startActivity(Intent.createChooser(shareIntent, "Image Share"));
                            }
                        }
                    })
                    .setDeniedAction(new Runnable() {
                        @Override
                        public void run() {
                            // A denied permission shows a share-failed toast.
                            ToastUtil2.showMessage(DashBoardCampaignDetailActivity.this, getResources().getString(R.string.lazada_share_failed));
                        }
                    })
                    .execute();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DashBoardCampaignDetailActivity.this.finish();
            }
        });
    }

    private void bindResultItem(DashboardResultItemView view,
                                  String leftTitle,
                                  String leftValue,
                                  String rightTitle,
                                  String rightValue) {

        // Each raw value is normalized first and then formatted for display.
        String formatLeftValue = NumberFormatUtils.normalize(leftValue);
        String formatRightValue = NumberFormatUtils.normalize(rightValue);
        String displayLeftValue = NumberFormatUtils.toDisplay(formatLeftValue);
        String displayRightValue = NumberFormatUtils.toDisplay(formatRightValue);

        // The revenue row is recognized by comparing its left title with the total revenue string,
        // and both of its values get the currency symbol.
        if (leftTitle.equals(getString(R.string.lazada_dashboard_total_revenue))) {
            view.setLeftValue(CountryConfig.getCurrencySymbol() + displayLeftValue);
            view.setRightValue(CountryConfig.getCurrencySymbol() + displayRightValue);
        } else {
            view.setLeftValue(displayLeftValue);
            view.setRightValue(displayRightValue);
        }

        view.setLeftTitle(leftTitle);
        view.setRightTitle(rightTitle);
    }

    /**
     * 适配状态栏
     */
    private void setupTitleBarPadding() {
        titleBar = findViewById(R.id.titlebar);
        // From KITKAT onward, the top padding equals the status bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int height = StatusBarUtils.getStatusBarHeight(this);
            titleBar.setPadding(0, height, 0, 0);
        }
    }

    /**
     * Binds nothing unless the core info and its gmv and hourly objects are present; parseInfo
     * checks only getCoreInfo(). Each right-hand value is the largest hourly figure.
     */
    private void bindMainInfo(DashboardMainInfo info) {
        if (info == null || info.getCoreInfo() == null || info.getCoreInfo().getGmvData() == null
                || info.getCoreInfo().getHourlyData() == null) {
            return;
        }
        bindResultItem(revenueItem,
            getString(R.string.lazada_dashboard_total_revenue),
            info.getCoreInfo().getGmvData().getRevenue().getValue() + "",
            getString(R.string.lazada_dashboard_perhour_revenue),
            maxValueOf(info.getCoreInfo().getHourlyData().getRevenue()));

        bindResultItem(visitorItem,
            getString(R.string.lazada_dashboard_daily_average_visitors),
            info.getCoreInfo().getGmvData().getVisitors().getValue() + "",
            getString(R.string.lazada_dashboard_perhour_visitors),
            maxValueOf(info.getCoreInfo().getHourlyData().getVisitors()));

        bindResultItem(buyersItem,
            getString(R.string.lazada_dashboard_daily_average_buyers),
            info.getCoreInfo().getGmvData().getPurchasedBuyers().getValue() + "",
            getString(R.string.lazada_dashboard_perhour_purchased_buyers),
            maxValueOf(info.getCoreInfo().getHourlyData().getPurchasedBuyers()));

        bindResultItem(ordersItem,
            getString(R.string.lazada_dashboard_total_orders),
            info.getCoreInfo().getGmvData().getOrders().getValue() + "",
            getString(R.string.lazada_dashboard_perhour_orders),
            maxValueOf(info.getCoreInfo().getHourlyData().getOrders()));

        bindResultItem(voucherItem,
            getString(R.string.lazada_dashboard_total_collective_voucher),
            info.getCoreInfo().getGmvData().getCollectableVouchers().getValue() + "",
            getString(R.string.lazada_dashboard_perhour_collective_voucher),
            maxValueOf(info.getCoreInfo().getHourlyData().getCollectableVouchers()));

        bindResultItem(pageViewItem,
            getString(R.string.lazada_dashboard_total_pageviews),
            info.getCoreInfo().getGmvData().getPageViews().getValue() + "",
            getString(R.string.lazada_dashboard_perhour_pageviews),
            maxValueOf(info.getCoreInfo().getHourlyData().getPageViews()));
    }

    /**
     * 从本地获取之前被请求过的缓存
     */
    private void loadCachedInfo() {
        // A missing key gives "", and then nothing is bound.
        String cachedString = EnvPreferences.getDefault().getString(campaignDetailKey, "");
        if (!TextUtils.isEmpty(cachedString)) {
            try {
                // Malformed cached JSON is printed and ignored, so the views keep whatever they
                // showed before.
                parseInfo(new JSONObject(cachedString));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 不管有没有刷新标示，有内容都加载，没有内容就不加载
     */
    private void parseInfo(JSONObject json) {
        if (json == null) {
            return;
        }
        // Every parse replaces mainInfo, and binding happens only when core info is present.
        mainInfo = JSON.parseObject(json.toString(), DashboardMainInfo.class);
        if (mainInfo != null && mainInfo.getCoreInfo() != null) {
            // runOnUiThread runs the binding at once when already on the main thread and posts it
            // otherwise.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bindMainInfo(mainInfo);
                }
            });
        }
    }

    /**
     * 调Api拉数据
     */
    private void requestDashboard() {
        // A new listener is created for each request.
        mtopListener = new MtopListener();
        HashMap<String, String> params = new HashMap<>();
        params.put("sellerId", LoginModule.getInstance().getRealSellerId());
        // The venture code is sent in upper case.
        params.put("venture", CountryConfig.getVenture().toUpperCase());
        params.put("startDate1", "20200327");
        params.put("endDate1", "20200327");
        // The refresh API comes from the target response; when it is null or empty, the default
        // dashboard API is used.
        if (TextUtils.isEmpty(refreshApi)) {
            refreshApi = "mtop.lazada.lsms.dashboard.data.read";
        }
        NetUtil.request(refreshApi, params, mtopListener);
    }

    public void requestTargetInfo() {
        // When offline, the method only shows a toast and returns; the cache is not loaded either.
        if (!NetworkUtil2.isNetworkAvailable(this)) {
            ToastUtil2.showMessageRes(this,
                R.string.lazada_mtop_networkerror);
            return;
        }

        ResponseParser<GetTargetInfo> parser = new ResponseParser<>(GetTargetInfo.class);
        HashMap<String, String> params = new HashMap<>();
        // A cache-enabled request runs on the io scheduler, and its result is delivered on the
        // main thread.
        Observable.create(new RequestBuilder<GetTargetInfo>()
                .setApi("mtop.lazada.lsms.dashboard.target.get")
                .setParams(params)
                .setParser(parser)
                .setCacheEnabled(true)
                .build())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<GetTargetInfo>() {
                @Override
                public void accept(GetTargetInfo result) throws Exception {
                    // A null result does nothing, so neither the network nor the cache is used.
                    if (result != null) {
                        JSON.toJSONString(result);
                        // The result's flag chooses between fetching fresh dashboard data and
                        // showing the stored copy.
                        if (!result.isUserLocalCache()) {
                            refreshApi = result.getRefreshAPI();
                            requestDashboard();
                        } else {
                            loadCachedInfo();
                        }

                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // On error, the throwable's message is shown as a toast, and then the cached
                    // data is bound.
                    ToastUtil2.showMessage(DashBoardCampaignDetailActivity.this,
                        throwable.getMessage());
                    loadCachedInfo();
                }
            });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Receives the dashboard response: an error falls back to the cache, and a success is saved
     * and then bound.
     */
    public class MtopListener extends DegradeMtopListener {
        @Override
        public void onResponseError(String retCode, String retMsg, JSONObject dataJson) {
            loadCachedInfo();
        }

        @Override
        public void onResponseSuccess(String retCode, String retMsg, JSONObject dataJson) {
            // Only the "data" object is used, and it is saved before parsing so that the next
            // cache fallback shows this response. Any exception, such as from a null dataJson, is
            // caught, and nothing is bound.
            try {
                JSONObject data = dataJson.optJSONObject("data");
                if (data != null) {
                    EnvPreferences.getDefault().putString(campaignDetailKey, data.toString());
                    parseInfo(data);
                }
            } catch (Exception e) {
            }
        }
    }
}
