/*
 * Presenter for a real-time sales dashboard: it asks the server for target settings and then loads
 * hourly metrics, falling back to data cached in EnvPreferences when offline or on failure.
 * remoteGetDashBoardTarget caches the target response and either starts the view's countdown and
 * calls fetchDashboard or renders the cache; each countdown tick calls
 * remoteGetRealTimeDashBoardData, which fetches again. MtopListener caches and parses each
 * response into mainInfo, then on the UI thread calls bottomTabClicked, which turns the selected
 * metric into a cumulative line plus hourly bars and pushes them with totals and target progress
 * to the view. setView and initMtop must run before any fetch, since the callbacks use view and
 * fetchDashboard passes the listener field.
 */
package com.global.seller.center.home.widgets.dashboard.presenters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.seller.shared.modules.common.base.home.dashboard.util.DashboardUtils;
import app.seller.shared.modules.foundation.config.country.CountryConfig;
import app.seller.shared.modules.foundation.network.NetworkUtil2;
import app.seller.shared.modules.foundation.network.mtop.request.RequestBuilder;
import app.seller.shared.modules.foundation.network.mtop.request.parser.JsonResponseParser;
import app.seller.shared.modules.foundation.storage.EnvPreferences;
import app.seller.shared.modules.foundation.ui.toast.ToastUtil2;
import app.seller.shared.modules.home.R;
import app.seller.shared.modules.home.widget.dashboard.target.SetTargetDialog;

import com.alibaba.fastjson.JSON;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.home.widgets.dashboard.bean.BottomTabInfo;
import com.global.seller.center.home.widgets.dashboard.bean.DashboardCoreInfo;
import com.global.seller.center.home.widgets.dashboard.bean.DashboardMainInfo;
import com.global.seller.center.home.widgets.dashboard.bean.GetTargetInfo;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.DegradeMtopListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;

public class DashBoardPresenter implements IDashBoard.IDashBoardPresenter {
    /**
     * Preference key holding the raw "data" JSON of the last dashboard response, read back by
     * loadCachedMainInfo.
     */
    public static final String MAIN_KEY = "dashboard_main_key";
    /**
     * Preference flag set once revenue reaches the target during the event; once true, the target
     * check in MtopListener is skipped.
     */
    public static final String TARGET_SUCCESS_ANIMATION_KEY = "dashboard_target_succes_animation2";
    /**
     * Preference key holding the whole target response as JSON, written on each successful target
     * fetch and read by LoadTargetInfo.
     */
    public static final String SET_TARGET_KEY = "dashboard_set_target";
    private int maxHours = 24;

    private IDashBoard.IDashBoardView view;

    private Context context;

    private DashboardMainInfo mainInfo;

    /**
     * Index of the metric tab currently shown; it matches the TAB_ constants and positions in
     * tabNameResIds, and callbacks re-render this tab.
     */
    private int tabIndex;

    private String title = "";

    /**
     * Cumulative per-hour values of the selected metric, one string per elapsed hour, drawn as the
     * line; may be null.
     */
    public List<String> accumulatedValues;

    /**
     * Per-hour values of the selected metric, drawn as bars and read by onChartSelected; may be
     * null.
     */
    public List<String> hourlyValues;

    /**
     * Last hourly value, set by buildBarData and shown beside the total.
     */
    private double lastValue = 0;

    /**
     * Running total of the selected metric, taken from the last accumulated value.
     */
    private double total = 0;

    private MtopListener listener;

    /**
     * Tab shown at the previous render; -1 makes the first render count as a tab change.
     */
    private int lastIndex = -1;

    /**
     * Created on first use and reused afterwards, so its initial target text is fixed at creation.
     */
    private SetTargetDialog dialog;

    public DashBoardPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void setView(IDashBoard.IDashBoardView view) {
        this.view = view;
    }

    @Override
    public void bottomTabUTTrack(int index) {
    }

    /**
     * Tab indices; they must line up with the order of tabNameResIds and the cases in
     * bottomTabClicked.
     */
    public final int TAB_REVENUE = 0;
    public final int TAB_VISITORS = 1;
    public final int TAB_BUYERS = 2;
    public final int TAB_ORDERS = 3;
    public final int TAB_PAGE_VIEWS = 4;
    public final int TAB_VOUCHERS = 5;

    /**
     * Tab labels in tab-index order; its length sets how many bottom tabs are built.
     */
    private int[] tabNameResIds = new int[]{
            R.string.lazada_dashboard_revenue,
            R.string.lazada_dashboard_visitors,
            R.string.lazada_dashboard_buyers,
            R.string.lazada_dashboard_orders,
            R.string.lazada_dashboard_page_views,
            R.string.lazada_dashboard_collectable_voucher};

    /**
     * Sales target parsed from the target response or its cache; 0 or less means no target, which
     * hides progress.
     */
    private double target = 0;
    /**
     * API name sent by the target response; when empty, fetchDashboard uses its default API.
     */
    private String refreshApi = "";
    /**
     * True when the current fetch came from a periodic refresh; such fetches skip the cached
     * fallback when the response has no data.
     */
    private boolean fromRefresh = false;

    /**
     * Picks the metric lists for the tab, rebuilds chart and bottom tabs, and updates title,
     * update time, total and last-hour text; needs mainInfo with core info, else does nothing. Any
     * exception inside ends the method silently, so a later view call is skipped.
     */
    @Override
    public void bottomTabClicked(int index) {
        if (mainInfo == null || mainInfo.getCoreInfo() == null) {
            return;
        }

        DashboardCoreInfo coreInfo = mainInfo.getCoreInfo();
        try {
            switch (index) {
                case TAB_REVENUE://1、Revenue
                    if (coreInfo.getAccumulatedHourlyData() != null) {
                        accumulatedValues = mainInfo.getCoreInfo().getAccumulatedHourlyData().getRevenue();
                    } else {
                        accumulatedValues = null;
                    }
                    if (coreInfo.getHourlyData() != null) {
                        hourlyValues = mainInfo.getCoreInfo().getHourlyData().getRevenue();
                    } else {
                        hourlyValues = null;
                    }
                    title = context.getResources().getString(R.string.lazada_dashboard_revenue);
                    // The total is the last accumulated value, read only when the matching gmv
                    // metric exists; otherwise it is 0.
                    if (coreInfo.getGmvData() != null && coreInfo.getGmvData().getRevenue() != null) {
                        total = parseValue(accumulatedValues.get(accumulatedValues.size() - 1));
                    } else {
                        total = 0;
                    }
                    break;
                case TAB_VISITORS:// 2、Visitors
                    if (coreInfo.getAccumulatedHourlyData() != null) {
                        accumulatedValues = mainInfo.getCoreInfo().getAccumulatedHourlyData().getVisitors();
                    } else {
                        accumulatedValues = null;
                    }
                    if (coreInfo.getHourlyData() != null) {
                        hourlyValues = mainInfo.getCoreInfo().getHourlyData().getVisitors();
                    } else {
                        hourlyValues = null;
                    }
                    title = context.getResources().getString(R.string.lazada_dashboard_visitors);
                    if (coreInfo.getGmvData() != null && coreInfo.getGmvData().getVisitors() != null) {
                        total = parseValue(accumulatedValues.get(accumulatedValues.size() - 1));
                    } else {
                        total = 0;
                    }
                    break;
                case TAB_BUYERS:// 3、Buyers
                    if (coreInfo.getAccumulatedHourlyData() != null) {
                        accumulatedValues = mainInfo.getCoreInfo().getAccumulatedHourlyData().getPurchasedBuyers();
                    } else {
                        accumulatedValues = null;
                    }
                    if (coreInfo.getHourlyData() != null) {
                        hourlyValues = mainInfo.getCoreInfo().getHourlyData().getPurchasedBuyers();
                    } else {
                        hourlyValues = null;
                    }
                    title = context.getResources().getString(R.string.lazada_dashboard_buyers);
                    if (coreInfo.getGmvData() != null && coreInfo.getGmvData().getPurchasedBuyers() != null) {
                        total = parseValue(accumulatedValues.get(accumulatedValues.size() - 1));
                    } else {
                        total = 0;
                    }
                    break;
                case TAB_ORDERS:// 4、Orders
                    if (coreInfo.getAccumulatedHourlyData() != null) {
                        accumulatedValues = mainInfo.getCoreInfo().getAccumulatedHourlyData().getOrders();
                    } else {
                        accumulatedValues = null;
                    }
                    if (coreInfo.getHourlyData() != null) {
                        hourlyValues = mainInfo.getCoreInfo().getHourlyData().getOrders();
                    } else {
                        hourlyValues = null;
                    }
                    title = context.getResources().getString(R.string.lazada_dashboard_orders);
                    if (coreInfo.getGmvData() != null && coreInfo.getGmvData().getOrders() != null) {
                        total = parseValue(accumulatedValues.get(accumulatedValues.size() - 1));
                    } else {
                        total = 0;
                    }
                    break;
                case TAB_PAGE_VIEWS: // 5、PageViews
                    if (coreInfo.getAccumulatedHourlyData() != null) {
                        accumulatedValues = mainInfo.getCoreInfo().getAccumulatedHourlyData().getPageViews();
                    } else {
                        accumulatedValues = null;
                    }
                    if (coreInfo.getHourlyData() != null) {
                        hourlyValues = mainInfo.getCoreInfo().getHourlyData().getPageViews();
                    } else {
                        hourlyValues = null;
                    }
                    title = context.getResources().getString(R.string.lazada_dashboard_page_views);
                    if (coreInfo.getGmvData() != null && coreInfo.getGmvData().getPageViews() != null) {
                        total = parseValue(accumulatedValues.get(accumulatedValues.size() - 1));
                    } else {
                        total = 0;
                    }
                    break;
                case TAB_VOUCHERS://6、Collectable Voucher
                    if (coreInfo.getAccumulatedHourlyData() != null) {
                        accumulatedValues = mainInfo.getCoreInfo().getAccumulatedHourlyData().getCollectableVouchers();
                    } else {
                        accumulatedValues = null;
                    }
                    if (coreInfo.getHourlyData() != null) {
                        hourlyValues = mainInfo.getCoreInfo().getHourlyData().getCollectableVouchers();
                    } else {
                        hourlyValues = null;
                    }
                    title = context.getResources().getString(R.string.lazada_dashboard_collectable_voucher);
                    if (coreInfo.getGmvData() != null && coreInfo.getGmvData().getCollectableVouchers() != null) {
                        total = parseValue(accumulatedValues.get(accumulatedValues.size() - 1));
                    } else {
                        total = 0;
                    }
                    break;
                default:
                    break;
            }


            // Stored before the chart is built so later chart selections format amounts for this
            // tab.
            tabIndex = index;

            // Line data must be built first: buildLineData resets maxValue, which getYAxisMax
            // reads, and buildBarData sets lastValue, used below.
            LineData lineData = buildLineData(accumulatedValues);
            BarData barData = buildBarData(hourlyValues);

            CombinedData combinedData = new CombinedData();
            combinedData.setData(lineData);
            combinedData.setData(barData);
            // The flag passed is true only when the tab differs from the last render, and false
            // when the same tab is drawn again, as on a periodic refresh.
            if (index != lastIndex) {
                lastIndex = index;
                view.refreshChartView(combinedData, true, getYAxisMax());
                view.refreshChartView(combinedData, true, getYAxisMax());
            } else {
                view.refreshChartView(combinedData, false, getYAxisMax());
                view.refreshChartView(combinedData, false, getYAxisMax());
            }


            view.refreshBottomRecycleView(buildBottomTabs());
            view.refreshBottomTabs(index);
            // The timestamp is epoch milliseconds, as required by Date(long); a non-numeric value
            // throws and ends the method before the text updates.
            long mTimeStamp = Long.parseLong(mainInfo.getTimestamp());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            // The three GMT+7 ventures show update time in GMT+7, every other venture in GMT+8.
            if (CountryConfig.isFirstGmt7Venture() || CountryConfig.isThirdGmt7Venture() || CountryConfig.isSecondGmt7Venture()) {
                sdf.setTimeZone(TimeZone.getTimeZone("GMT+7"));//set time zone
            } else {
                sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));//set time zone
            }
            String Date = sdf.format(new Date(mTimeStamp));
            view.refreshTabNameAndUpdateTime(title, context.getString(R.string.lazada_dashboard_txt_lastupdated) + " " + Date);

            // The number of accumulated values is used as the current hour; for example 10 values
            // give the range "9:00 - 10:00".
            float hour = accumulatedValues == null ? 0f : accumulatedValues.size();
            String total_str = DashboardUtils.formatDecimal("" + total);
            String lastValue_str = DashboardUtils.formatDecimal("" + lastValue);

            total_str = DashboardUtils.formatThousands(total_str);
            lastValue_str = DashboardUtils.formatThousands(lastValue_str);
            // Tab 0 is revenue, the only tab whose amounts get the currency symbol.
            if (index == 0) {
                total_str = CountryConfig.getCurrencySymbol() + total_str;
                lastValue_str = CountryConfig.getCurrencySymbol() + lastValue_str;
            }

            view.refreshTotalAndHourData(context.getString(R.string.lazada_dashboard_total_title) + title, total_str, formatHourRange(hour), lastValue_str);
        } catch (Exception e) {
        }
    }

    /**
     * Builds one tab per label with index i; only tab 0 is flagged selected here, while the chosen
     * tab is passed separately through refreshBottomTabs.
     */
    private List<BottomTabInfo> buildBottomTabs() {
        List<BottomTabInfo> list = new ArrayList<>();
        for (int i = 0; i < tabNameResIds.length; i++) {
            BottomTabInfo tab = new BottomTabInfo();
            tab.setIndex(i);
            if (i == 0) {
                tab.setSelected(true);
            } else {
                tab.setSelected(false);
            }

            tab.setTabName(context.getResources().getString(tabNameResIds[i]));
            list.add(tab);
        }

        return list;
    }

    /**
     * Refreshes since the hourly data last grew; each one counts as 30 seconds.
     */
    private int halfHourSlots = 0;

    /**
     * Converts refresh counts to hours at 30 seconds each, rounded to two decimals; for example 60
     * slots give 1800/3600 = 0.5, and 10 slots give 0.0833, rounded to 0.08.
     */
    private float getElapsedHours() {
        double hour = halfHourSlots * 30 / 3600.000;
        float ret = (float) hour;
        ret = Math.round(ret * 100) / 100f;
        return ret;
    }

    /**
     * Builds the label for the hour ending at the whole part of currentHours; 5.7 gives "4:00 -
     * 5:00" plus the hour text and tab title, and 0 or less gives "00:00-00:00".
     */
    private String formatHourRange(float currentHours) {
        if (currentHours <= 0) {
            return "00:00-00:00";
        }

        float floatPart = currentHours;
        int intPart = (int) floatPart;
        String left = (intPart - 1) + ".00";
        String right = (intPart) + ".00";
        // The dots become colons before the hour text and title are appended, so those strings are
        // left unchanged.
        return (left + " - " + right).replace(".", ":") + context.getString(R.string.lazada_dashboard_txt_hour) + title;
    }

    /**
     * Size of the accumulated list at the previous build; a change means a new hour of data
     * arrived.
     */
    private int valueCount = 0;

    /**
     * Builds the cumulative line: a point at x=0 with value 0, then one point per value at x=1..n.
     * If the count is unchanged since the last call, a point is added further right for the time
     * elapsed in the current hour. Null or empty input gives empty LineData and leaves maxValue as
     * it was.
     */
    private LineData buildLineData(List<String> values) {
        LineData lineData = new LineData();
        if (values != null && !values.isEmpty()) {
            // The line starts from a zero point at hour 0
            List<Entry> lineEntryList = new ArrayList<Entry>();
            // maxValue covers only these line values, so the y-axis maximum follows the cumulative
            // series.
            maxValue = 0;
            for (int i = 0; i <= values.size(); i++) {
                if (i == 0) {
                    lineEntryList.add(new BarEntry(0, 0));
                } else {
                    double value = parseValue(values.get(i - 1));
                    if (maxValue < value) {
                        maxValue = value;
                    }
                    // BarEntry is a subclass of Entry, so these points serve as line entries.
                    lineEntryList.add(new BarEntry(i, Double.valueOf(value).floatValue()));
                }
            }

            //不是上一次数据,重置
            if (valueCount != values.size()) {
                // A new hour arrived, so the elapsed-time counter starts over from zero.
                valueCount = values.size();
                halfHourSlots = 0;
            } else {
                // Extend the last value to the elapsed time within the current hour
                if ((valueCount + getElapsedHours()) < 24) {
                    // With 10 values and 60 refreshes the extra point sits at x=10.5 at the last
                    // value; it is dropped once it would reach x=24, the end of the day.
                    lineEntryList.add(new BarEntry(valueCount + getElapsedHours(), Double.valueOf(parseValue(values.get(valueCount - 1))).floatValue()));
                }
            }
            LineDataSet lineTotalValues = new LineDataSet(lineEntryList, "");
            lineTotalValues.setColor(context.getResources().getColor(R.color.dashboard_color_100));
            lineTotalValues.setLineWidth(2f);
            lineTotalValues.setDrawCircles(false);
            lineTotalValues.setMode(LineDataSet.Mode.CUBIC_BEZIER);

            lineTotalValues.setDrawValues(false);
            lineTotalValues.setHighlightEnabled(true);
            lineTotalValues.setHighLightColor(context.getResources().getColor(R.color.dashboard_color_100));
            lineTotalValues.setDrawVerticalHighlightIndicator(true);//显示到X轴线
            lineTotalValues.setDrawHorizontalHighlightIndicator(false);//不显示到Y轴线
            lineTotalValues.setHighlightLineWidth(2f);

            lineTotalValues.setAxisDependency(YAxis.AxisDependency.LEFT);

            lineData.addDataSet(lineTotalValues);
        }

        return lineData;
    }

    private double parseValue(String content) {
        return DashboardUtils.parseDouble(content);
    }

    /**
     * Builds hourly bars at x=1..n after a zero bar at x=0, matching the line's x positions; null
     * or empty input returns empty BarData and leaves lastValue unchanged.
     */
    private BarData buildBarData(List<String> values) {
        if (values == null || values.isEmpty()) {
            return new BarData();
        }

        List<BarEntry> barEntryList = new ArrayList<BarEntry>();
        for (int i = 0; i <= values.size(); i++) {
            if (i == 0) {
                barEntryList.add(new BarEntry(0, 0));
            } else {
                barEntryList.add(new BarEntry(i, Double.valueOf(parseValue(values.get(i - 1))).floatValue()));
            }

            //记录最后值
            if (i == values.size() - 1) {
                // When i is size-1 it reads values[size-1], the final hourly value, even though
                // the bar added at this step holds the previous one; for a single value this
                // happens at i=0.
                lastValue = parseValue(values.get(i));
            }
        }

        BarDataSet dataSets = new BarDataSet(barEntryList, "");
        dataSets.setColor(this.context.getResources().getColor(R.color.dashboard_color_32));
        dataSets.setAxisDependency(YAxis.AxisDependency.LEFT);
        dataSets.setDrawValues(false);
        dataSets.setHighlightEnabled(false);
        BarData barData = new BarData(dataSets);
        // Half of the one-unit spacing between hours, so neighbouring bars leave a gap.
        barData.setBarWidth(0.5f);
        return barData;
    }

    /**
     * Fetches target settings, and through them the dashboard data; when offline or on error it
     * shows a message and renders whatever is cached.
     */
    @Override
    public void remoteGetDashBoardTarget() {
        // Without a connection no request is made; refreshViews renders the cached dashboard or
        // placeholders instead.
        if (!NetworkUtil2.isConnected(context)) {
            ToastUtil2.showToast(context, R.string.lazada_mtop_networkerror);
            refreshViews();
            return;
        }

        JsonResponseParser<GetTargetInfo> parser = new JsonResponseParser<>(GetTargetInfo.class);
        HashMap<String, String> map = new HashMap<>();

        // The target request takes no parameters and needs a logged-in session.
        RequestBuilder builder = new RequestBuilder<>();
        builder.api("mtop.lazada.lsms.dashboard.target.get").params(map).parser(parser).needLogin(true).needSession(true);
        // The request runs on the IO scheduler and both callbacks run on the main thread, so they
        // can touch the view directly.
        Observable.create(builder.build()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<GetTargetInfo>() {
            @Override
            public void accept(final GetTargetInfo res) throws Exception {
                // A null result does nothing: no cache write, no fetch and no fallback rendering.
                if (res == null) {
                    return;
                }

                //统一缓存SetTarget
                String json = JSON.toJSONString(res);
                // The whole response is cached so loadCachedMainInfo can recover the target later.
                EnvPreferences.getInstance().putString(SET_TARGET_KEY, json);

                // When the server does not ask for local cache, refreshFrequency is multiplied by
                // 1000 for the countdown (30 becomes 30000), and its refresh API replaces the
                // default before the first fetch.
                if (!res.isUserLocalCache()) {
                    view.startCountDownTask(res.getRefreshFrequency() * 1000);
                    refreshApi = res.getRefreshAPI();
                    fetchDashboard();
                } else {
                    refreshViews();
                }

                try {
                    if (!TextUtils.isEmpty(res.getTarget())) {
                        // The target is parsed after the data fetch has been started; a parse
                        // failure leaves the previous target.
                        target = parseValue(res.getTarget());
                    }
                } catch (Exception e) {
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                // On failure the error message is shown and the cached dashboard is rendered.
                ToastUtil2.showMessage(context, e.getMessage());
                refreshViews();
            }
        });
    }

    /**
     * Renders the cached dashboard if one exists, else placeholder chart and "- -" values on the
     * revenue tab.
     */
    private void refreshViews() {
        loadCachedMainInfo();
        // mainInfo stays null only when there is no cache or it failed to parse; with a cache,
        // rendering is queued by loadCachedMainInfo instead.
        if (mainInfo == null) {
            LineData lineData = buildLineData(accumulatedValues);
            BarData barData = buildBarData(hourlyValues);

            CombinedData combinedData = new CombinedData();
            combinedData.setData(lineData);
            combinedData.setData(barData);
            view.refreshChartView(combinedData, true, getYAxisMax());

            view.refreshBottomRecycleView(buildBottomTabs());
            view.refreshBottomTabs(0);
            view.refreshTabNameAndUpdateTime(context.getResources().getString(R.string.lazada_dashboard_revenue), context.getString(R.string.lazada_dashboard_txt_lastupdated) + " " + "- -");

            view.refreshTotalAndHourData(context.getString(R.string.lazada_dashboard_total_title) + context.getResources().getString(R.string.lazada_dashboard_revenue), "- -", context.getString(R.string.lazada_dashboard_txt_hour) + context.getString(R.string.lazada_dashboard_revenue), "- -");
        }
    }

    /**
     * Largest cumulative value of the last line build; feeds the y-axis maximum.
     */
    private double maxValue = 0;

    /**
     * Adds 20% headroom; for example a maximum of 500 gives 600, while any maximum of 1 or less
     * gives 1.2.
     */
    private float getYAxisMax() {
        if (maxValue <= 1) {// fixed axis maximum for small values
            return 1.2f;
        }
        return Double.valueOf(maxValue + maxValue * 0.2f).floatValue();// 20% above the maximum value
    }

    /**
     * Must run before any fetch; fetchDashboard passes this listener to every dashboard request.
     */
    @Override
    public void initMtop() {
        listener = new MtopListener();
    }

    /**
     * Called once per periodic refresh; each call adds one 30-second slot, which moves the line's
     * extra point right until a new hour arrives.
     */
    @Override
    public void remoteGetRealTimeDashBoardData(int type, boolean fromRefresh) {
        tabIndex = type;
        this.fromRefresh = fromRefresh;
        halfHourSlots = halfHourSlots + 1;
        fetchDashboard();
    }

    /**
     * Handles dashboard data responses: caches and parses the "data" object, then renders the
     * chart and target state on the UI thread.
     */
    public class MtopListener extends DegradeMtopListener {
        @Override
        public void onResponseSuccess(String retCode, String retMsg, JSONObject dataJson) {
            try {
                // Only the nested "data" object is cached and parsed; if it is missing, the cached
                // fallback may run instead.
                JSONObject dataObject = dataJson.optJSONObject("data");
                if (dataObject != null) {

                    // The cache is written before parsing, so a later parse failure still leaves
                    // this response cached.
                    EnvPreferences.getInstance().putString(MAIN_KEY, dataObject.toString());
                    mainInfo = JSON.parseObject(dataObject.toString(), DashboardMainInfo.class);

                    // The cast needs context to be an Activity; a failed cast is caught below and
                    // may trigger the cached fallback.
                    if (mainInfo != null && mainInfo.getCoreInfo() != null) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Re-renders the tab last chosen, so a refresh does not switch
                                // tabs.
                                bottomTabClicked(tabIndex);

                                // While the event runs and the flag is unset, reaching the target
                                // sets the flag for good; for example target 1000 with revenue
                                // 1000 sets it.
                                if (DashboardUtils.isEventStarted() && !DashboardUtils.isEventEnded() && !EnvPreferences.getInstance().getBoolean(TARGET_SUCCESS_ANIMATION_KEY, false)) {
                                    if (mainInfo.getCoreInfo().getGmvData() != null
                                            && mainInfo.getCoreInfo().getGmvData() != null
                                            && mainInfo.getCoreInfo().getGmvData().getRevenue() != null
                                            && target > 0) {
                                        if (target <= mainInfo.getCoreInfo().getGmvData().getRevenue().getValue()) {
                                            EnvPreferences.getInstance().putBoolean(TARGET_SUCCESS_ANIMATION_KEY, true);
                                        }
                                    }
                                }

                                // In the target period, before the event ends, progress is shown
                                // only when a target exists; outside it, the target view is
                                // offered until the event ends.
                                if (DashboardUtils.isTargetPeriod() && (!DashboardUtils.isEventEnded())) {
                                    //有数据的情况下，按照以下情况处理：
                                    if (target > 0) {
                                        double revenue = 0;
                                        if (mainInfo.getCoreInfo().getGmvData() != null
                                                && mainInfo.getCoreInfo().getGmvData().getRevenue() != null) {
                                            revenue = mainInfo.getCoreInfo().getGmvData().getRevenue().getValue();
                                        }
                                        // Progress is truncated to a whole percent and is not
                                        // capped: revenue 750 with target 1000 gives 75, and 1500
                                        // gives 150.
                                        int progress = (int) ((revenue) / target * 100);
                                        // Before the event starts, the bar shows 0 whatever the
                                        // revenue.
                                        if (!DashboardUtils.isEventStarted()) {
                                            progress = 0;
                                        }
                                        view.refreshTopProgressView(progress);
                                        view.showTargetViewAndProgress(false, true);
                                    } else {
                                        view.showTargetViewAndProgress(false, false);
                                    }
                                } else {
                                    if (DashboardUtils.isEventEnded()) {
                                        view.showTargetViewAndProgress(false, false);

                                    } else {
                                        view.showTargetViewAndProgress(true, false);
                                    }
                                }
                            }
                        });
                    }

                } else {
                    // A periodic refresh without data leaves the current chart as it is, while a
                    // first load falls back to the cache.
                    if (!fromRefresh) {
                        refreshViews();
                    }
                }
            } catch (Exception e) {
                if (!fromRefresh) {
                    refreshViews();
                }
            }
        }

        @Override
        public void onResponseError(String retCode, String retMsg, JSONObject dataJson) {
            // A server error always shows its message and renders the cache, refresh or not.
            ToastUtil2.showMessage(context, retMsg);
            refreshViews();
        }
    }

    /**
     * Sends the dashboard request with seller, upper-cased venture and a date range; each date is
     * a fixed event date once the event has started or ended, otherwise today.
     */
    private void fetchDashboard() {
        HashMap<String, String> map = new HashMap<>();
        map.put("sellerId", LoginModule.getInstance().getRealSellerId());
        map.put("venture", CountryConfig.getVenture().toUpperCase());
        if (CountryConfig.isThirdGmt7Venture()) {
            if (DashboardUtils.isEventStarted()) {
                map.put("startDate1", "20200327");
            } else {
                map.put("startDate1", DashboardUtils.getToday());
            }
            if (DashboardUtils.isEventEnded()) {
                map.put("endDate1", "20200327");
            } else {
                map.put("endDate1", DashboardUtils.getToday());
            }
        } else {
            if (DashboardUtils.isEventStarted()) {
                map.put("startDate1", "20200327");
            } else {
                map.put("startDate1", DashboardUtils.getToday());
            }
            if (DashboardUtils.isEventEnded()) {
                map.put("endDate1", "20200327");
            } else {
                map.put("endDate1", DashboardUtils.getToday());
            }
        }


        String api = "mtop.lazada.lsms.dashboard.data.read";
        // An API name from the target response replaces the default.
        if (!TextUtils.isEmpty(refreshApi)) {
            api = refreshApi;
        }
        // The response goes to MtopListener, so initMtop must have run first.
        NetUtil.sendRequest(api, map, listener);
    }

    /**
     * Shows the total and the selected hour's value for a tapped chart point; a point without a
     * matching hour shows 0 for that hour.
     */
    @Override
    public void onChartSelected(int type, Entry value, Highlight highlight) {
        double hourlyTotal = 0;
        // The x=0 zero point has no hour, so x maps to index x-1; x=3 reads hourlyValues[2], and
        // the extra point at 10.5 truncates to index 9.
        int index = (int) value.getX() - 1;
        if (hourlyValues != null && !hourlyValues.isEmpty()) {
            if (index >= 0 && index <= hourlyValues.size() - 1) {
                hourlyTotal = parseValue(hourlyValues.get(index));
            }
        }
        String total_str = DashboardUtils.formatDecimal("" + total);
        String hour_total_str = DashboardUtils.formatDecimal("" + hourlyTotal);

        total_str = DashboardUtils.formatThousands(total_str);
        hour_total_str = DashboardUtils.formatThousands(hour_total_str);
        // Only the revenue tab gets the currency symbol, as in bottomTabClicked.
        if (tabIndex == 0) {
            total_str = CountryConfig.getCurrencySymbol() + total_str;
            hour_total_str = CountryConfig.getCurrencySymbol() + hour_total_str;
        }

        view.refreshTotalAndHourData(context.getString(R.string.lazada_dashboard_total_title) + title, total_str, formatHourRange(value.getX()), hour_total_str + "");
    }

    /**
     * Returns the cached target response, or null when none is stored or it fails to parse.
     */
    private GetTargetInfo LoadTargetInfo() {
        try {
            String cache = EnvPreferences.getInstance().getString(SET_TARGET_KEY, "");
            if (!TextUtils.isEmpty(cache)) {
                return JSON.parseObject(cache, GetTargetInfo.class);
            }
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Loads the cached dashboard into mainInfo and queues a render with target progress; any
     * failure is ignored and leaves mainInfo as it was.
     */
    private void loadCachedMainInfo() {
        try {
            String cache = EnvPreferences.getInstance().getString(MAIN_KEY, "");
            if (!TextUtils.isEmpty(cache)) {
                // The cache passes through an org.json object first, so text that is not a JSON
                // object throws and is ignored.
                JSONObject object = new JSONObject(cache);
                mainInfo = JSON.parseObject(object.toString(), DashboardMainInfo.class);
                if (mainInfo != null && mainInfo.getCoreInfo() != null) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // runOnUiThread runs this at once when already on the UI thread, as in
                            // the main-thread fallbacks.
                            bottomTabClicked(tabIndex);
                            // Without a target in memory it is read from the cached target
                            // response.
                            if (target <= 0) {
                                GetTargetInfo info = LoadTargetInfo();
                                if (info != null && !TextUtils.isEmpty(info.getTarget())) {
                                    target = parseValue(info.getTarget());
                                }
                            }

                            if (target > 0) {
                                double revenue = 0;
                                if (mainInfo.getCoreInfo().getGmvData() != null
                                        && mainInfo.getCoreInfo().getGmvData().getRevenue() != null) {
                                    // Revenue is narrowed to float before the division; progress
                                    // is truncated and not capped, as in MtopListener.
                                    revenue = (float) mainInfo.getCoreInfo().getGmvData().getRevenue().getValue();
                                }
                                int progress = (int) ((revenue / target) * 100);
                                view.refreshTopProgressView(progress);
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestory() {
    }

    @Override
    public void showSetTargetDialog() {
        // The target text is set only when the dialog is first created; a target of 1000 becomes
        // "1000.0", and no target gives an empty string.
        if (dialog == null) {
            String tar;
            if (target > 0) {
                tar = "" + target;
            } else {
                tar = "";
            }
            dialog = new SetTargetDialog(context, tar);
        }

        dialog.show();
    }
}
