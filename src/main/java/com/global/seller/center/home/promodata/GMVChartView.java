/*
 * Displays a promotion's sales dashboard in a custom FrameLayout with two panels: an hourly trend
 * chart and four top-five ranking lists (country by amount, country by uv, product by amount,
 * product by uv). Construction inflates the layout, binds the views, configures the combined
 * chart, selects the default tabs and starts five independent network requests. Each success
 * callback parses its response into an entity field and redraws only its own part of the view. The
 * trend line and the hourly bars are built by separate methods, and each merges in the other's
 * current chart data so both end up in one CombinedData. Tab clicks toggle visibility and log
 * tracking events, while chart selection only reads the stored trend entity to rewrite the labels.
 */
package com.global.seller.center.home.promodata;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base.common.core.res.R;
import app.base.common.core.util.track.SessionUtil;

import com.alibaba.fastjson.JSON;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.global.seller.center.home.widgets.dashboard.views.TopMarkView;
import com.global.seller.center.home.widgets.dashboard.views.combinechart.RealtimeCombinedChart;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.taobao.phenix.intf.Phenix;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GMVChartView extends FrameLayout {

    /**
     * Sent as the rankType of a request and passed to updateCountryList or updateProductList,
     * where it picks the value column; COUNTRY_UV_RANK and ITEM_RANK_UV select the uv count, and
     * the others select the pay amount.
     */
    private static String COUNTRY_RANK = "country";

    private static String COUNTRY_UV_RANK = "countryUv";

    private static String ITEM_RANK = "item";

    private static String ITEM_RANK_UV = "itemUv";

    private TextView mTrendTab;
    private TextView mRankingTab;
    private View mTrendPanel;
    private View mRankingPanel;
    private View mCountryTab;
    private TextView mCountryTabTv;
    private View mCountryTabIndicator;

    private View mCountryUVTab;
    private TextView mCountryUVTabTv;
    private View mCountryUVTabIndicator;

    private View mProductTab;
    private TextView mProductTabTv;
    private View mProductTabIndicator;

    private View mProductUVTab;
    private TextView mProductUVTabTv;
    private View mProductUVTabIndicator;

    /**
     * Row containers for the four rankings. Each receives at most five rows, and
     * setCountryTabSelected makes only one of them visible at a time.
     */
    private LinearLayout mCountryList;
    private LinearLayout mProductList;
    private LinearLayout mCountryUVList;
    private LinearLayout mProductUVList;

    private TextView mTotalPayLabel;

    private TextView mTotalPayNumTv;

    private TextView mHourPayLabel;

    private TextView mHourPayNumTv;

    private TextView mUpdateTimeTv;

    private RealtimeCombinedChart mGmvChart;

    /**
     * Amount format with grouping and two decimals in the default locale, so 1234.5 becomes
     * 1,234.50. The format below drops decimals for uv counts, so 12345 becomes 12,345.
     */
    private DecimalFormat mDecimalFormat = new DecimalFormat("#,##0.00");

    private DecimalFormat mDecimalFormat_WITH_OUT_DECIMAL = new DecimalFormat("#,##0");

    /**
     * Latest parsed responses. Each one is replaced whole by its own success callback and read
     * later by the chart selection and label updates, and every reader checks for null before use.
     */
    private GmvTrendEntity mGmvTrendEntity;
    private CountryRankEntity mCountryRankEntity;
    private CountryRankEntity mCountryUVRankEntity;

    private ProductRankEntity mProductRankEntity;
    private ProductRankEntity mProductUVRankEntity;

    /**
     * In findViews these four look up the same ids as mTotalPayLabel, mTotalPayNumTv,
     * mHourPayLabel and mHourPayNumTv, so both sets of fields point at the same views. The chart
     * code writes through these.
     */
    private TextView mTotalGmvLabelTv;

    private TextView mTotalGmvTv;

    private TextView mHourGmvLabelTv;

    private TextView mHourGmvTv;

    /**
     * Every constructor runs init, so the layout is inflated and all five requests start as soon
     * as the view is created, before it is attached.
     */
    public GMVChartView(Context context) {
        super(context);
        init();
    }

    public GMVChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GMVChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Requests the country ranking by amount. The map carries the service path and a JSON string
     * with the activity id and rank type, which NetUtil sends to the dashboard API. A
     * JSONException from put is only printed, and that key is left out of params. On success the
     * response's data object is parsed with fastjson into mCountryRankEntity and rendered into
     * mCountryList. Errors are ignored, so any earlier rows stay in place.
     */
    private void fetchCountryRankDataFromServer() {
        Map<String, String> mapRequestData = new HashMap<>();
        mapRequestData.put("servicePath", "marketingGetActivityGmvRank4Hsf");
        JSONObject paramsObj = new JSONObject();
        try {
            paramsObj.put("activityId", PromotionDataFragment.activityId);
            paramsObj.put("rankType", COUNTRY_RANK);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mapRequestData.put("params", paramsObj.toString());
        NetUtil.requestMtop("mtop.ae.seller.app.dashboard", mapRequestData, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String method, String v, JSONObject object) {
                JSONObject dataJson = object.optJSONObject("data");
                if (dataJson != null) {
                    mCountryRankEntity = JSON.parseObject(dataJson.toString(), CountryRankEntity.class);
                    updateCountryList(mCountryRankEntity, mCountryList, COUNTRY_RANK);
                }
            }

            @Override
            public void onResponseError(String method, String version, JSONObject object) {

            }
        });
    }

    /**
     * Same request as fetchCountryRankDataFromServer but with the uv rank type. The result fills
     * mCountryUVRankEntity and mCountryUVList, whose rows show uv counts instead of amounts.
     */
    private void fetchCountryUVRankDataFromServer() {
        Map<String, String> mapRequestData = new HashMap<>();
        mapRequestData.put("servicePath", "marketingGetActivityGmvRank4Hsf");
        JSONObject paramsObj = new JSONObject();
        try {
            paramsObj.put("activityId", PromotionDataFragment.activityId);
            paramsObj.put("rankType", COUNTRY_UV_RANK);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mapRequestData.put("params", paramsObj.toString());
        NetUtil.requestMtop("mtop.ae.seller.app.dashboard", mapRequestData, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String method, String v, JSONObject object) {
                JSONObject dataJson = object.optJSONObject("data");
                if (dataJson != null) {
                    mCountryUVRankEntity = JSON.parseObject(dataJson.toString(), CountryRankEntity.class);
                    updateCountryList(mCountryUVRankEntity, mCountryUVList, COUNTRY_UV_RANK);
                }
            }

            @Override
            public void onResponseError(String method, String version, JSONObject object) {

            }
        });
    }

    /**
     * Requests the hourly trend for the activity. Unlike the rankings, this response is parsed by
     * hand: the data object's updateTime is kept, and its inner data object supplies three
     * parallel arrays that addLostData turns into one list entry per hour.
     */
    private void fetchGmvTrendDataFromServer() {
        Map<String, String> mapRequestData = new HashMap<>();
        mapRequestData.put("servicePath", "marketingActivityIndexHourTrend4Hsf");
        JSONObject paramsObj = new JSONObject();
        try {
            paramsObj.put("activityId", PromotionDataFragment.activityId);
            paramsObj.put("trendCate", "trend");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mapRequestData.put("params", paramsObj.toString());
        NetUtil.requestMtop("mtop.ae.seller.app.dashboard", mapRequestData, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String method, String v, JSONObject object) {
                JSONObject dataJson = object.optJSONObject("data");
                if (dataJson != null) {
                    // A fresh entity replaces the old one even when the inner data is missing. In
                    // that case data stays null, and the chart and amount labels below keep their
                    // previous content.
                    mGmvTrendEntity = new GmvTrendEntity();
                    mGmvTrendEntity.updateTime = dataJson.optString("updateTime");
                    if (dataJson.has("data")) {
                        mGmvTrendEntity.data = new GmvTrendEntity.GmvTrend();
                        JSONObject gmvDataJson = dataJson.optJSONObject("data");
                        if (gmvDataJson != null) {
                            JSONArray activityTotalPayAmt = gmvDataJson.optJSONArray("activityTotalPayAmt");
                            JSONArray activityHourPayAmt = gmvDataJson.optJSONArray("activityHourPayAmtCent");
                            JSONArray displayHours = gmvDataJson.optJSONArray("displayHour");
                            addLostData(activityTotalPayAmt, activityHourPayAmt, displayHours);
                        }
                    }
                    // Line before bars matters. updateGmvColumn copies in the line data that
                    // updateGmvTrendCurve has just stored, and it is the only step here that
                    // starts the animation, so running it last makes the animation cover both the
                    // new line and the new bars.
                    updateTimeAndLatestGmv();
                    updateGmvTrendCurve();
                    updateGmvColumn();
                }
            }

            // fills hours missing from displayHour with the previous total and a zero hourly amount
            private void addLostData(JSONArray activityTotalPayAmt, JSONArray activityHourPayAmt, JSONArray displayHours) {
                // If any of the three arrays is missing or empty, the entity's lists stay null,
                // which every chart and label method treats as no data. Otherwise the pass builds
                // lists indexed by hour, with index k holding hour k.
                if (activityTotalPayAmt == null || activityHourPayAmt == null ||
                        displayHours == null || activityTotalPayAmt.length() <= 0 ||
                        activityHourPayAmt.length() <= 0 || displayHours.length() <= 0) {
                    return;
                }
                mGmvTrendEntity.data.activityTotalPayAmt = new ArrayList<>();
                mGmvTrendEntity.data.activityHourPayAmt = new ArrayList<>();
                // Starts at -1, so a first hour of 0 needs no filling. A first hour of 2 adds
                // filler entries for hours 0 and 1 with a total of 0, because the list is still
                // empty at that point.
                int lastDisplayHour = -1;
                for (int i = 0; i < displayHours.length(); i++) {
                    Object displayHour = displayHours.opt(i);
                    // Each of these checks ends the whole pass and keeps only the hours added so
                    // far. The pass stops on a non-string hour, on an hour that doesn't parse (it
                    // stays -1) or lies outside 0 to 23, or on an hour not strictly above the
                    // previous one, so duplicates and out-of-order hours stop it.
                    if (displayHour == null || !(displayHour instanceof String)) {
                        return;
                    }
                    int thisDisplayHour = -1;
                    try {
                        thisDisplayHour = Integer.parseInt((String) displayHour);
                    } catch (NumberFormatException e) {
                    }
                    if (thisDisplayHour < 0 || thisDisplayHour >= 24) {
                        return;
                    }
                    if (thisDisplayHour <= lastDisplayHour) {
                        return;
                    }
                    // Worked example: hours ["0","1","4"], totals [10.0,15.0,30.0] and cents
                    // [1000,500,1500] give totals [10,15,15,15,30] and cents [1000,500,0,0,1500].
                    // Hours 2 and 3 repeat the running total because it is cumulative, and they
                    // add no hourly sales.
                    if (thisDisplayHour - lastDisplayHour > 1) {
                        int lostIndex = lastDisplayHour + 1;
                        while (lostIndex < thisDisplayHour) {
                            double lastActivityTotalPayAmount = 0;
                            int activityTotalPayAmountSize = mGmvTrendEntity.data.activityTotalPayAmt.size();
                            if (activityTotalPayAmountSize > 0) {
                                lastActivityTotalPayAmount = mGmvTrendEntity.data.activityTotalPayAmt.get(activityTotalPayAmountSize - 1);
                            }
                            mGmvTrendEntity.data.activityTotalPayAmt.add(lastActivityTotalPayAmount);
                            mGmvTrendEntity.data.activityHourPayAmt.add(0);
                            lostIndex++;
                        }
                    }
                    lastDisplayHour = thisDisplayHour;
                    // Values are read by position i in the raw arrays, not by hour, so they stay
                    // paired with displayHour. Only a Double total and an Integer cent amount are
                    // accepted. Anything else, including a position past the end of a shorter
                    // array, ends the pass, and the filler entries just added are kept.
                    Object activityTotalPayAmount = activityTotalPayAmt.opt(i);
                    Object activityHourPayAmountCent = activityHourPayAmt.opt(i);
                    if (activityTotalPayAmount == null || activityHourPayAmountCent == null ||
                            !(activityTotalPayAmount instanceof Double) ||
                            !(activityHourPayAmountCent instanceof Integer)) {
                        return;
                    }
                    mGmvTrendEntity.data.activityTotalPayAmt.add((Double)activityTotalPayAmount);
                    mGmvTrendEntity.data.activityHourPayAmt.add((Integer)activityHourPayAmountCent);
                }
            }

            @Override
            public void onResponseError(String method, String version, JSONObject object) {
            }
        });
    }

    /**
     * Product ranking by amount. The result is parsed with fastjson into mProductRankEntity and
     * rendered into mProductList, and each row loads its image from imageUrl.
     */
    private void fetchProductRankDataFromServer() {
        Map<String, String> mapRequestData = new HashMap<>();
        mapRequestData.put("servicePath", "marketingGetActivityGmvRank4Hsf");
        JSONObject paramsObj = new JSONObject();
        try {
            paramsObj.put("activityId", PromotionDataFragment.activityId);
            paramsObj.put("rankType", ITEM_RANK);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mapRequestData.put("params", paramsObj.toString());
        NetUtil.requestMtop("mtop.ae.seller.app.dashboard", mapRequestData, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String method, String v, JSONObject object) {
                JSONObject dataJson = object.optJSONObject("data");
                if (dataJson != null) {
                    mProductRankEntity = JSON.parseObject(dataJson.toString(), ProductRankEntity.class);
                    updateProductList(mProductRankEntity, mProductList, ITEM_RANK);
                }
            }

            @Override
            public void onResponseError(String method, String version, JSONObject object) {

            }
        });
    }

    /**
     * Product ranking by uv. The result fills mProductUVRankEntity and mProductUVList, whose rows
     * show uv counts.
     */
    private void fetchProductUVRankDataFromServer() {
        Map<String, String> mapRequestData = new HashMap<>();
        mapRequestData.put("servicePath", "marketingGetActivityGmvRank4Hsf");
        JSONObject paramsObj = new JSONObject();
        try {
            paramsObj.put("activityId", PromotionDataFragment.activityId);
            paramsObj.put("rankType", ITEM_RANK_UV);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mapRequestData.put("params", paramsObj.toString());
        NetUtil.requestMtop("mtop.ae.seller.app.dashboard", mapRequestData, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String method, String v, JSONObject object) {
                JSONObject dataJson = object.optJSONObject("data");
                if (dataJson != null) {
                    mProductUVRankEntity = JSON.parseObject(dataJson.toString(), ProductRankEntity.class);
                    updateProductList(mProductUVRankEntity, mProductUVList, ITEM_RANK_UV);
                }
            }

            @Override
            public void onResponseError(String method, String version, JSONObject object) {

            }
        });
    }

    /**
     * Binds every field to the inflated layout, so it must follow the inflate call in init and run
     * before anything else touches these fields.
     */
    private void findViews() {
        mTrendTab = findViewById(R.id.trend_tab);
        mRankingTab = findViewById(R.id.rank_tab);
        mTrendPanel = findViewById(R.id.trend_panel);
        mTotalPayLabel = findViewById(R.id.total_label);
        mTotalPayNumTv = findViewById(R.id.total_pay_num);
        mHourPayLabel = findViewById(R.id.hour_label);
        mHourPayNumTv = findViewById(R.id.hour_pay_num);
        mGmvChart = findViewById(R.id.gmv_chart);
        mRankingPanel = findViewById(R.id.rank_panel);
        mCountryTab = findViewById(R.id.country_rank_tab);
        mCountryTabTv = findViewById(R.id.country_rank_tab_tv);
        mCountryTabIndicator = findViewById(R.id.country_rank_tab_indicator);
        mCountryUVTab = findViewById(R.id.country_rank_uv_tab);
        mCountryUVTabTv = findViewById(R.id.country_rank_uv_tab_tv);
        mCountryUVTabIndicator = findViewById(R.id.country_rank_uv_tab_indicator);

        mProductTab = findViewById(R.id.product_rank_tab);
        mProductTabTv = findViewById(R.id.product_rank_tab_tv);
        mProductTabIndicator = findViewById(R.id.product_rank_tab_indicator);
        mProductUVTab = findViewById(R.id.product_rank_uv_tab);
        mProductUVTabTv = findViewById(R.id.product_rank_uv_tab_tv);

        mProductUVTabIndicator = findViewById(R.id.product_rank_uv_tab_indicator);

        mCountryList = findViewById(R.id.country_list);
        mProductList = findViewById(R.id.product_list);

        mCountryUVList = findViewById(R.id.country_uv_list);
        mProductUVList = findViewById(R.id.product_uv_list);

        mTotalGmvLabelTv = findViewById(R.id.total_label);
        mTotalGmvTv = findViewById(R.id.total_pay_num);

        mHourGmvLabelTv = findViewById(R.id.hour_label);
        mHourGmvTv = findViewById(R.id.hour_pay_num);

        mUpdateTimeTv = findViewById(R.id.chart_update_time);
    }

    /**
     * Starts five independent requests whose callbacks can finish in any order. Each callback
     * writes only its own entity and view, so calling this again refreshes everything and leaves
     * the current content on screen until new data arrives.
     */
    public void fetchDataFromServer() {
        fetchCountryRankDataFromServer();
        fetchCountryUVRankDataFromServer();
        fetchProductRankDataFromServer();
        fetchProductUVRankDataFromServer();
        fetchGmvTrendDataFromServer();
    }

    /**
     * Order matters: the views must be inflated and bound before chart setup and tab selection
     * touch them. The default state, the trend panel plus the country-by-amount list, is set
     * before any data arrives.
     */
    private void init() {
        inflate(getContext(), R.layout.gmv_chart_view_layout, this);
        findViews();
        initGmvChartView();
        setTrendTabSelected(true);
        setCountryTabSelected("mCountryTab");
        setClickListeners();
        fetchDataFromServer();
    }

    private void initGmvChartView() {
        // draw bars behind lines
        mGmvChart.setDrawOrder(new RealtimeCombinedChart.DrawOrder[]{
                RealtimeCombinedChart.DrawOrder.BAR, RealtimeCombinedChart.DrawOrder.LINE
        });

        // The left axis starts at 0 and forces four evenly spaced labels. Its maximum of 100 is
        // only a placeholder until updateGmvTrendCurve sets it to 1.2 times the largest cumulative
        // total. The bars are bound to this same axis, so hourly dollars are scaled against
        // cumulative totals.
        YAxis leftAxis = mGmvChart.getAxisLeft();
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGridColor(0x40F5F6FA);
        leftAxis.setGridLineWidth(1f);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setSpaceBottom(0);
        leftAxis.setTextColor(0xFFFEFEFE);
        leftAxis.setLabelCount(4, true);
        leftAxis.setAxisMaximum(100f);

        YAxis rightAxis = mGmvChart.getAxisRight();
        rightAxis.setEnabled(false);

        // x runs over the start point 0 and the hourly points 1 to 24. The maximum of 24.5 leaves
        // half a bar width past the last point, and granularity 1 keeps labels on whole hours.
        XAxis xAxis = mGmvChart.getXAxis();
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(0xFFFEFEFE);
        xAxis.setLabelCount(24, false);
        xAxis.setGranularity(1f);
        xAxis.setAxisMaximum(24.5f);

        // Labels only positive multiples of 6, so the axis reads 6:00, 12:00, 18:00 and 24:00, and
        // 0 and every other hour get an empty string. The same formatter is handed to the marker
        // view.
        IAxisValueFormatter formatter = new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                if (value <= 0) {
                    return "";
                }
                int intPart = (int)value;
                if (intPart % 6 != 0) {
                    return "";
                }
                return intPart + ":00";
            }
        };

        xAxis.setValueFormatter(formatter);

        TopMarkView markView = new TopMarkView(getContext(), formatter);

        mGmvChart.getDescription().setEnabled(false);
        mGmvChart.setBackgroundColor(getResources().getColor(R.color.transpant));
        mGmvChart.setDrawGridBackground(false);
        mGmvChart.setDrawBarShadow(false);
        mGmvChart.setDescription(null);
        mGmvChart.setScaleEnabled(false);
        mGmvChart.setDragEnabled(true);
        mGmvChart.setDoubleTapToZoomEnabled(false);
        mGmvChart.setDragDecelerationEnabled(false);
        mGmvChart.getLegend().setEnabled(false);

        mGmvChart.setLogEnabled(true);

        mGmvChart.setMarker(markView);
        mGmvChart.setDrawMarkers(true);
        mGmvChart.setMarkViewPadding(9);

        // Only line entries can be selected, because highlighting is disabled on the bar set.
        // Point x = k stands for the end of hour k-1, so selecting x = 3 shows totals[2] as the
        // cumulative amount through 03:00 and cents[2] / 100 as the 02:00-03:00 amount, e.g. 1550
        // cents as $15.50. The bounds checks skip the zero point at x = 0 and any x beyond the
        // stored lists.
        mGmvChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                markView.refreshContent(e, h);
                int index = (int)e.getX();
                if (mGmvTrendEntity != null && mGmvTrendEntity.data != null &&
                        mGmvTrendEntity.data.activityTotalPayAmt != null &&
                        mGmvTrendEntity.data.activityTotalPayAmt.size() > 0 &&
                        index > 0 && index <= mGmvTrendEntity.data.activityTotalPayAmt.size()) {
                    mTotalGmvLabelTv.setText(String.format("截止%02d:00累计支付金额(当日)", index));
                    mTotalGmvTv.setText("$" + mDecimalFormat.format(mGmvTrendEntity.data.activityTotalPayAmt.get(index - 1)));
                }
                if (mGmvTrendEntity != null && mGmvTrendEntity.data != null &&
                        mGmvTrendEntity.data.activityHourPayAmt != null &&
                        mGmvTrendEntity.data.activityHourPayAmt.size() > 0 &&
                        index > 0 && index <= mGmvTrendEntity.data.activityHourPayAmt.size()) {
                    mHourGmvLabelTv.setText(String.format("%02d:00 - %02d:00支付金额", index - 1, index));
                    mHourGmvTv.setText("$" + mDecimalFormat.format(mGmvTrendEntity.data.activityHourPayAmt.get(index - 1) / 100f));
                }
            }


            // Clearing the selection puts the labels back on the latest hour.
            @Override
            public void onNothingSelected() {
                updateTimeAndLatestGmv();
            }
        });
    }

    /**
     * Each listener acts only when its tab is not already selected, so tapping the active tab
     * neither re-runs the selection nor logs another tracking event.
     */
    private void setClickListeners() {
        mTrendTab.setOnClickListener(v -> {
            if (!mTrendTab.isSelected()) {
                setTrendTabSelected(true);
                SessionUtil.trackEvent(PromotionDataFragment.class.getSimpleName(), "HourTrendClick");
            }
        });
        mRankingTab.setOnClickListener(v -> {
            if (!mRankingTab.isSelected()) {
                setTrendTabSelected(false);
                SessionUtil.trackEvent(PromotionDataFragment.class.getSimpleName(), "RankClick");
            }
        });
        mCountryTab.setOnClickListener(v -> {
            if (!mCountryTab.isSelected()) {
                setCountryTabSelected("mCountryTab");
                SessionUtil.trackEvent(PromotionDataFragment.class.getSimpleName(), "CountryRankClick");
            }
        });

        mCountryUVTab.setOnClickListener(v -> {
            if (!mCountryUVTab.isSelected()) {
                setCountryTabSelected("mCountryUVTab");
                SessionUtil.trackEvent(PromotionDataFragment.class.getSimpleName(), "CountryUVRankClick");
            }
        });

        mProductTab.setOnClickListener(v -> {
            if (!mProductTab.isSelected()) {
                setCountryTabSelected("mProductTab");
                SessionUtil.trackEvent(PromotionDataFragment.class.getSimpleName(), "ItemRankClick");
            }
        });

        mProductUVTab.setOnClickListener(v -> {
            if (!mProductUVTab.isSelected()) {
                setCountryTabSelected("mProductUVTab");
                SessionUtil.trackEvent(PromotionDataFragment.class.getSimpleName(), "ItemUVRankClick");
            }
        });

    }

    /**
     * Drives all four ranking tabs from one tag. The matching tab is selected, with 13sp text, a
     * visible indicator and its list shown. The others get 12sp text, an INVISIBLE indicator that
     * keeps its space, and a GONE list. A tag that matches none of them deselects and hides all
     * four.
     */
    private void setCountryTabSelected(String tabTag) {
        boolean selected = TextUtils.equals(tabTag, "mCountryTab");
        mCountryTab.setSelected(selected);
        mCountryTabTv.setTextSize(selected ? 13 : 12);
        mCountryTabIndicator.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        mCountryList.setVisibility(selected ? View.VISIBLE : View.GONE);

        selected = TextUtils.equals(tabTag, "mCountryUVTab");
        mCountryUVTab.setSelected(selected);
        mCountryUVTabTv.setTextSize(selected ? 13 : 12);
        mCountryUVTabIndicator.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        mCountryUVList.setVisibility(selected ? View.VISIBLE : View.GONE);

        selected = TextUtils.equals(tabTag, "mProductTab");
        mProductTab.setSelected(selected);
        mProductTabTv.setTextSize(selected ? 13 : 12);
        mProductTabIndicator.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        mProductList.setVisibility(selected ? View.VISIBLE : View.GONE);

        selected = TextUtils.equals(tabTag, "mProductUVTab");
        mProductUVTab.setSelected(selected);
        mProductUVTabTv.setTextSize(selected ? 13 : 12);
        mProductUVTabIndicator.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        mProductUVList.setVisibility(selected ? View.VISIBLE : View.GONE);

    }

    /**
     * The trend and ranking panels are mutually exclusive: the flag selects one tab and shows its
     * panel, and deselects the other tab and hides its panel.
     */
    private void setTrendTabSelected(boolean trendTabSelected) {
        mTrendTab.setSelected(trendTabSelected);
        mTrendPanel.setVisibility(trendTabSelected ? View.VISIBLE : View.GONE);

        mRankingTab.setSelected(!trendTabSelected);
        mRankingPanel.setVisibility(trendTabSelected ? View.GONE : View.VISIBLE);
    }

    /**
     * Responses can arrive before the view is attached, since fetching starts in the constructor.
     * In that case the entity is still stored in its field but no rows are built, and nothing in
     * this class builds them later.
     */
    private void updateCountryList(CountryRankEntity countryRankEntity, LinearLayout list, String name) {
        if (!isAttachedToWindow()) {
            return;
        }
        // Old rows are cleared only when the new list is non-empty, so an empty response keeps the
        // previous ranking on screen. At most the first five entries are shown, numbered from 1.
        if (countryRankEntity != null && countryRankEntity.data != null) {
            if (countryRankEntity.data.size() > 0) {
                list.removeAllViews();
            }
            int loopCount = Math.min(countryRankEntity.data.size(), 5);
            for (int i = 0; i < loopCount; i++) {
                CountryRankEntity.CountryData itemData = countryRankEntity.data.get(i);
                LayoutInflater inflater = LayoutInflater.from(getContext());
                View listItem = inflater.inflate(R.layout.promotion_data_page_country_item_layout, list, false);
                TextView countryNameCn = listItem.findViewById(R.id.country_name_cn);
                countryNameCn.setText(itemData.name);
                TextView countryNameEn = listItem.findViewById(R.id.country_name_en);
                countryNameEn.setText("");
                TextView tvIndex = listItem.findViewById(R.id.index);
                tvIndex.setText(String.valueOf(i + 1));
                TextView listItemGmv = listItem.findViewById(R.id.list_item_gmv);
                // The name passed in picks the value column: uv counts without decimals for the uv
                // ranking, otherwise the pay amount with a dollar sign and two decimals.
                if (TextUtils.equals(COUNTRY_UV_RANK, name)) {
                    listItemGmv.setText(mDecimalFormat_WITH_OUT_DECIMAL.format(itemData.uv));
                } else {
                    listItemGmv.setText("$ " + mDecimalFormat.format(itemData.payAmt));
                }
                list.addView(listItem);
            }
        }
    }

    /**
     * Builds the hourly bars. x = 0 is a zero bar, and x = i holds hour i-1's cents divided by 100
     * in integer arithmetic, so 1550 cents draws as 15. The new bar set is combined with whatever
     * line data the chart already holds, then the chart clears any highlight and animates along x
     * over 2000 ms.
     */
    private void updateGmvColumn() {
        if (mGmvTrendEntity != null && mGmvTrendEntity.data != null &&
                mGmvTrendEntity.data.activityHourPayAmt != null &&
                mGmvTrendEntity.data.activityHourPayAmt.size() != 0) {
            List<BarEntry> yVals1 = new ArrayList<>();
            for (int i = 0; i <= mGmvTrendEntity.data.activityHourPayAmt.size(); i ++) {
                if (i == 0) {
                    yVals1.add(new BarEntry(i, 0));
                } else {
                    long gmv = mGmvTrendEntity.data.activityHourPayAmt.get(i - 1) / 100;
                    yVals1.add(new BarEntry(i, gmv));
                }
            }

            BarDataSet set1;
            set1 = new BarDataSet(yVals1, "");
            set1.setColor(0xFFF59A23);
            set1.setAxisDependency(YAxis.AxisDependency.LEFT);
            set1.setDrawValues(false);
            set1.setHighlightEnabled(false);
            BarData barData = new BarData(set1);

            barData.setBarWidth(0.5f);
            CombinedData combinedData = new CombinedData();
            combinedData.setData(barData);
            LineData lineData = mGmvChart.getLineData();
            if (lineData != null) {
                combinedData.setData(lineData);
            }

            mGmvChart.setData(combinedData);
            mGmvChart.setHighlightFullBarEnabled(false);
            mGmvChart.highlightValue(null);
            mGmvChart.animateX(2000);
            mGmvChart.invalidate();
        }
    }

    /**
     * Builds the cumulative line with the same x layout as the bars: a zero point at x = 0, then
     * one point per hour, tracking the largest total along the way. The current bar data is merged
     * in so the new CombinedData doesn't drop the bars. The axis maximum becomes 1.2 times the
     * peak, so a peak of 500 gives 600 and leaves headroom above the curve.
     */
    private void updateGmvTrendCurve() {
        if (mGmvTrendEntity != null && mGmvTrendEntity.data != null &&
                mGmvTrendEntity.data.activityTotalPayAmt != null &&
                mGmvTrendEntity.data.activityTotalPayAmt.size() != 0) {
            LineData lines = new LineData();
            List<Entry> series = new ArrayList<>();
            float maxValue = 0;
            for (int i = 0; i <= mGmvTrendEntity.data.activityTotalPayAmt.size(); i ++) {
                if (i == 0) {
                    series.add(new BarEntry(i, 0));
                } else {
                    float gmv = (float)(double)mGmvTrendEntity.data.activityTotalPayAmt.get(i - 1);
                    if (gmv > maxValue) {
                        maxValue = gmv;
                    }
                    series.add(new BarEntry(i, gmv));
                }
            }

            LineDataSet line = new LineDataSet(series, "");

            line.setColor(0xFFF59A23);
            line.setLineWidth(2);
            line.setDrawCircles(false);
            line.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            line.setDrawValues(false);
            line.setHighlightEnabled(true);
            line.setHighLightColor(0xFFF59A23);
            line.setDrawVerticalHighlightIndicator(true);
            line.setDrawHorizontalHighlightIndicator(false);
            line.setHighlightLineWidth(2);
            line.setAxisDependency(YAxis.AxisDependency.LEFT);
            lines.addDataSet(line);
            CombinedData combinedData = new CombinedData();
            combinedData.setData(lines);

            BarData bars = mGmvChart.getBarData();
            if (bars != null) {
                combinedData.setData(bars);
            }
            mGmvChart.setData(combinedData);
            mGmvChart.setHighlightFullBarEnabled(false);
            mGmvChart.highlightValue(null);
            mGmvChart.getAxisLeft().setAxisMaximum(maxValue * 1.2f);
        }
    }

    /**
     * Same flow as updateCountryList but for products. Rows are skipped until the view is
     * attached, an empty list keeps the previous rows, and at most five rows are built. Each row
     * also loads its product image from imageUrl through Phenix.
     */
    private void updateProductList(ProductRankEntity productRankEntity, LinearLayout list, String name) {
        if (!isAttachedToWindow()) {
            return;
        }
        if (productRankEntity != null && productRankEntity.data != null) {
            if (productRankEntity.data.size() > 0) {
                list.removeAllViews();
            }
            int loopCount = Math.min(productRankEntity.data.size(), 5);
            for (int i = 0; i < loopCount; i++) {
                ProductRankEntity.ProductData itemData = productRankEntity.data.get(i);
                LayoutInflater inflater = LayoutInflater.from(getContext());
                View listItem = inflater.inflate(R.layout.promotion_data_page_product_item_layout, mProductList, false);
                ImageView imageView = listItem.findViewById(R.id.product_image_view);
                Phenix.instance().load(itemData.imageUrl).into(imageView);
                TextView productName = listItem.findViewById(R.id.product_name);
                productName.setText(itemData.name);
                TextView tvIndex = listItem.findViewById(R.id.index);
                tvIndex.setText(String.valueOf(i + 1));
                TextView listItemGmv = listItem.findViewById(R.id.list_item_gmv);
                if (TextUtils.equals(name, ITEM_RANK_UV)) {
                    listItemGmv.setText(mDecimalFormat_WITH_OUT_DECIMAL.format(itemData.uv));
                } else {
                    listItemGmv.setText("$ " + mDecimalFormat.format(itemData.payAmt));
                }
                list.addView(listItem);
            }
        }
    }

    /**
     * Shows the latest hour. With n stored totals the label names n:00 and shows totals[n-1]. With
     * n cent amounts it names (n-1):00 to n:00, so 5 entries show 04:00 - 05:00, and 1500 cents
     * show as $15.00. The update time is shown only when it is non-empty.
     */
    private void updateTimeAndLatestGmv() {
        if (mGmvTrendEntity != null && !TextUtils.isEmpty(mGmvTrendEntity.updateTime)) {
            mUpdateTimeTv.setText(String.format("更新时间：%s (PST)", mGmvTrendEntity.updateTime));
        }
        if (mGmvTrendEntity != null && mGmvTrendEntity.data != null &&
                mGmvTrendEntity.data.activityTotalPayAmt != null &&
                mGmvTrendEntity.data.activityTotalPayAmt.size() > 0) {
            int index = mGmvTrendEntity.data.activityTotalPayAmt.size();
            mTotalGmvLabelTv.setText(String.format("截止%02d:00累计支付金额(当日)", index));
            mTotalGmvTv.setText("$" + mDecimalFormat.format(mGmvTrendEntity.data.activityTotalPayAmt.get(index - 1)));
        }
        if (mGmvTrendEntity != null && mGmvTrendEntity.data != null &&
                mGmvTrendEntity.data.activityHourPayAmt != null &&
                mGmvTrendEntity.data.activityHourPayAmt.size() > 0) {
            int index = mGmvTrendEntity.data.activityHourPayAmt.size();
            mHourGmvLabelTv.setText(String.format("%02d:00 - %02d:00支付金额", index - 1, index));
            mHourGmvTv.setText("$" + mDecimalFormat.format(mGmvTrendEntity.data.activityHourPayAmt.get(index - 1) / 100f));
        }
    }

    /**
     * Filled by fastjson from the data object of a country ranking response. The data array
     * supplies the rows, shown in array order, and payAmt or uv supplies the value column.
     */
    public static class CountryRankEntity implements Serializable {
        public List<CountryData> data;
        public String updateTime;

        private CountryRankEntity() {}

        public static class CountryData implements Serializable {
            public String name;
            public double payAmt;
            public long uv;

            private CountryData() {}
        }
    }

    /**
     * Built by hand in fetchGmvTrendDataFromServer rather than parsed. activityTotalPayAmt holds
     * cumulative amounts and activityHourPayAmt holds hourly amounts in cents, both indexed by
     * hour after addLostData.
     */
    public static class GmvTrendEntity implements Serializable {
        public GmvTrend data;
        public String updateTime;

        private GmvTrendEntity() {}

        public static class GmvTrend implements Serializable {
            public List<Double> activityTotalPayAmt;
            public List<Integer> activityHourPayAmt;
            public List<String> displayHour;

            private GmvTrend() {}
        }
    }

    /**
     * Filled by fastjson from a product ranking response, like CountryRankEntity, with imageUrl
     * added for each row's image.
     */
    public static class ProductRankEntity implements Serializable {
        public List<ProductData> data;
        public String updateTime;

        private ProductRankEntity() {}

        public static class ProductData implements Serializable {
            public String name;
            public String imageUrl;
            public double payAmt;
            public long uv;

            private ProductData() {}
        }
    }
}
