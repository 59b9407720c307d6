/*
 * Runs a live dashboard screen: a top area with tab name, update time and target progress, totals
 * for today and the current hour, an hourly bar-and-line chart, and a horizontal strip of bottom
 * tabs. onCreate finds the views, sets up the tab list, chart and click listeners, then creates
 * the presenter, which gets this activity as its view and pushes data back through the refresh and
 * show methods. tabIndex is the shared state: tab clicks set it, and chart selection, the help
 * dialog and each timed refresh read it. A main-thread handler asks again for the current tab's
 * data every refreshFrequency milliseconds, once startCountDownTask has been called with a
 * positive time.
 */
package com.global.seller.center.home.widgets.dashboard;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import lib.app.core.modules.business.dynamic.block.dashboard.target.TargetStatus;
import lib.app.core.modules.home.R;
import lib.app.core.modules.home.widgets.dashboard.dialog.TargetDialog;
import lib.app.core.modules.middleware.ui.utils.ScreenshotHelper;
import lib.system.ui.StatusBarUtil;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.global.seller.center.business.dynamic.framework.AdvisorJumpUtil;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.home.sticker.TextureActivity;
import com.global.seller.center.home.widgets.dashboard.bean.BottomTabInfo;
import com.global.seller.center.home.widgets.dashboard.presenters.DashBoardPresenter;
import com.global.seller.center.home.widgets.dashboard.presenters.IDashBoard;
import com.global.seller.center.home.widgets.dashboard.views.TopMarkView;
import com.global.seller.center.home.widgets.dashboard.views.combinechart.RealtimeCombinedChart;
import com.global.seller.center.middleware.core.utils.FileTools;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.taobao.phenix.animate.AnimatedImageDrawable;
import com.taobao.phenix.animate.AnimatedLoopListener;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.phenix.request.SchemeInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DashBoardMainActivity extends AbsBaseActivity implements IDashBoard.IDashBoardView {

    /**
     * The only message the refresh handler acts on; scheduleRefresh posts it and cancelRefresh
     * removes every pending copy.
     */
    public static final int MSG_REFRESH = 1;

    public static final long START_TIMESTAMP = 1541858400000l;

    private RelativeLayout containerLayout;	//整个dashboard页面容器控件，便于分享时的截图

    private LinearLayout backButton;	//返回按钮

    private TextView shareButton;	//分享按钮

    private ImageView advisorButton;	//跳转advisor按钮

    private RecyclerView tabRecyclerView;   //底部tab容器控件

    private RealtimeCombinedChart combinedChart;    //底部阶梯图表

    private TopMarkView topMarkView;    //点击图表上时展示的标记布局

    private ImageView targetImageView;  //达成目标时的弹出动画图片控件

    private TextView todayTitleView;    //今日总和数据标题控件

    private TextView todayValueView;    //今日总和数据值控件

    private TextView hourTitleView; //本小时数据值标题控件

    private TextView hourValueView;    //本小时数据值控件

    private TextView tabNameView;   //顶部tab名称控件

    private TextView updateTimeView;    //顶部数据更新时间控件

    private TextView progressValueView; //顶部进度条上的百分比控件

    private ProgressBar progressBar;    //顶部进度条控件

    private LinearLayout helpLayout;    //顶部帮助图标跟标题容器控件

    private TextView setTargetButton;    //顶部设定目标按钮控件

    private LinearLayout progressRoot;  //进度条布局根控件，便于控制进度条是否显示

    private LinearLayout setTargetRoot; //设定目标按钮布局根控件，便于控制设定目标按钮是否显示

    private TargetDialog targetDialog;  //点击顶部帮助按钮时打开的目标提示对话框

    private IDashBoard.IDashBoardPresenter presenter;

    /**
     * Set from the clicked tab's own index, not its list position; read by chart selection, the
     * help dialog and every timed refresh.
     */
    private int tabIndex = 0;   //底部tab默认选中项

    private RelativeLayout titleBarRoot;    //titlebar根容器控件，便于全面屏时给titlebar加上状态栏的高度

    /**
     * The same list instance the adapter holds, so the refresh methods change it in place rather
     * than replacing it.
     */
    private List<BottomTabInfo> bottomTabs;

    private DashboardTabAdapter tabAdapter;

    /**
     * Refresh period in milliseconds, stored by scheduleRefresh and reused by the handler to queue
     * the next round.
     */
    private int refreshFrequency;

    /**
     * 取消页面的刷新
     */
    private void cancelRefresh() {
        // Removing every queued MSG_REFRESH stops the refresh loop until something schedules
        // again.
        refreshHandler.removeMessages(MSG_REFRESH);
    }

    /**
     * 初始化图表，设置初始样式
     */
    private void initChart() {
        // Bars are drawn first and lines over them, so a line stays visible where it crosses a
        // bar.
        combinedChart.setDrawOrder(new RealtimeCombinedChart.DrawOrder[]{
                RealtimeCombinedChart.DrawOrder.BAR,
                RealtimeCombinedChart.DrawOrder.LINE
        });

        // The left axis carries the value labels and grid lines; the right axis is switched off
        // below, so only one scale shows.
        YAxis rightAxis = combinedChart.getAxisLeft();
        rightAxis.setDrawAxisLine(false);   //纵坐标不绘制轴线
        rightAxis.setDrawGridLines(true);   //纵坐标绘制网格线
        rightAxis.setGridColor(getResources().getColor(R.color.dashboard_color_90));  //网格线颜色
        rightAxis.setGridLineWidth(1f); //网格线宽度
        rightAxis.setAxisMinimum(0);    //设置最低项为0
        rightAxis.setSpaceBottom(0);
        rightAxis.setTextColor(getResources().getColor(R.color.dashboard_color_90));  //设置文字颜色
        // Forces exactly four labels spread evenly from 0 to the maximum, that is at 0, one third,
        // two thirds and the top value.
        rightAxis.setLabelCount(4, true);
        // Starting top only; updateChart swaps in the maxRange the presenter supplies.
        rightAxis.setAxisMaximum(100);  //设置默认最高项为100

        YAxis leftAxis = combinedChart.getAxisRight();
        leftAxis.setEnabled(false);

        XAxis xAis = combinedChart.getXAxis();
        xAis.setDrawAxisLine(false);    //横坐标不绘制轴线
        xAis.setDrawGridLines(false);   //横坐标不绘制网格线
        xAis.setPosition(XAxis.XAxisPosition.BOTTOM);   //横坐标--在图表下面
        xAis.setTextColor(getResources().getColor(R.color.dashboard_color_90));
        xAis.setAxisLineColor(getResources().getColor(R.color.dashboard_color_90));
        // With granularity 1 the label positions are whole hours, and the formatter then blanks
        // all but every sixth.
        xAis.setLabelCount(24, false);   //设置坐标轴24项
        xAis.setGranularity(1f);    //设置坐标轴间最小公约数
        // Half a unit past 24 gives room so a bar centred on hour 24 is not cut off at the chart
        // edge.
        xAis.setAxisMaximum(24.5f);   //设置坐标轴最大为24.5

        // Labels only positive multiples of six: 0 or less gives an empty string, 7 gives empty
        // because 7 % 6 is 1, 12 gives "12:00" and 24 gives "24:00". The fraction is dropped
        // before the check, so 6.8 reads as 6 and shows "6:00".
        IAxisValueFormatter valueFormatter = new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                if (value <= 0) {
                    return "";
                }
                int valueInt = (int) value;
                int time = valueInt % 6;
                if (time != 0) {
                    return "";
                }
                return valueInt + ":00";
            }
        };

        xAis.setValueFormatter(valueFormatter);

        // The marker is handed the same formatter object used for the X axis labels.
        topMarkView = new TopMarkView(this, valueFormatter);

        combinedChart.getDescription().setEnabled(false);
        combinedChart.setBackgroundColor(getResources().getColor(R.color.transpant));
        combinedChart.setDrawGridBackground(false);
        combinedChart.setDrawBarShadow(false);
        combinedChart.setDescription(null);
        combinedChart.setScaleEnabled(false);   //禁止缩放
        combinedChart.setDragEnabled(true); //允许拖动
        combinedChart.setDoubleTapToZoomEnabled(false); //禁止双击放大缩小
        combinedChart.setDragDecelerationEnabled(false);
        combinedChart.getLegend().setEnabled(false);
        combinedChart.setLogEnabled(true);
        combinedChart.setMarker(topMarkView);
        combinedChart.setDrawMarkers(true);
        combinedChart.setMarkViewPadding(9f);

        // A selection first refreshes the marker's content, then passes the entry, highlight and
        // current tab to the presenter; clearing a selection does nothing.
        combinedChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                topMarkView.refreshContent(e, h);
                presenter.onChartSelected(tabIndex, e, h);
            }

            @Override
            public void onNothingSelected() {
            }
        });
    }

    /**
     * Looks up every view the other methods use and fills in the store name from the login
     * session; it has to run before any code touches these fields.
     */
    private void findViews() {
        containerLayout = findViewById(R.id.layout_container);
        backButton = findViewById(R.id.btn_back);
        TextView tv_titlebar_storename = findViewById(R.id.tv_titlebar_storename);
        tv_titlebar_storename.setText(LoginModule.getInstance().getShopName());
        shareButton = findViewById(R.id.btn_share);
        advisorButton = findViewById(R.id.tv_goto_advisor);
        combinedChart = findViewById(R.id.combineChart);
        tabNameView = findViewById(R.id.tv_dashboard_tab_name);
        updateTimeView = findViewById(R.id.tv_dashboard_updateTime);
        progressValueView = findViewById(R.id.tv_dashboard_progress_value);
        progressBar = findViewById(R.id.progress_dashboard);
        helpLayout = findViewById(R.id.ll_dashboard_help);
        setTargetButton = findViewById(R.id.btn_dashboard_set_target);
        progressRoot = findViewById(R.id.rl_dashboard_progress_root);
        setTargetRoot = findViewById(R.id.rl_dashboard_settarget_root);
        // Three cases by target status: a target that is set but not reached shows the progress
        // bar only; a reached target hides both the bar and the set-target button; no target shows
        // only the button. showTargetViewAndProgress can override this later.
        if(TargetStatus.hasTarget() && !TargetStatus.isTargetReached()){
            progressRoot.setVisibility(View.VISIBLE);
            setTargetRoot.setVisibility(View.GONE);
        }else if(TargetStatus.isTargetReached()){
            progressRoot.setVisibility(View.GONE);
            setTargetRoot.setVisibility(View.GONE);
        }else{
            progressRoot.setVisibility(View.GONE);
            setTargetRoot.setVisibility(View.VISIBLE);
        }
        todayTitleView = findViewById(R.id.tv_combinechart_total_title);
        todayValueView = findViewById(R.id.tv_combinechart_total_value);
        hourTitleView = findViewById(R.id.tv_combinechart__hour_title);
        hourValueView = findViewById(R.id.tv_combinechart_hour_value);
        targetImageView = findViewById(R.id.turl_imageview);
    }

    /**
     * 设置各个控件的点击监听
     */
    private void setClickListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captures the container as a bitmap and saves it under a name built from the
                // current time, so each share writes a new file.
                Bitmap bitmap = ScreenshotHelper.captureView(containerLayout);
                File file = FileTools.saveImage(System.currentTimeMillis() + "_examplemart_share.jpg", bitmap);
                // If saving fails or gives no regular file, the click does nothing. The file path
                // travels in the intent's action string, not in an extra.
                if (file != null && file.exists() && file.isFile()) {
                    // 跳转到分享界面
                    Intent intent = new Intent(DashBoardMainActivity.this, TextureActivity.class);
                    intent.setAction(file.getPath());
                    startActivity(intent);
                }
            }
        });
        helpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built on the first click and reused after that; each show passes the current
                // tab.
                if (targetDialog == null) {
                    targetDialog = new TargetDialog(DashBoardMainActivity.this);
                }
                targetDialog.show(tabIndex);
            }
        });
        setTargetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.showSetTargetDialog();
            }
        });
        advisorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdvisorJumpUtil.jumpToAdvisor(DashBoardMainActivity.this);
            }
        });
    }

    /**
     * 初始化Presenter
     */
    private void initPresenter(){
        // The view is attached before the first remote requests. onCreate calls this last, after
        // the views, tab list and chart exist, because the view methods the presenter calls write
        // into them.
        presenter = new DashBoardPresenter(this);
        presenter.setView(this);
        presenter.initMtop();
        presenter.remoteGetDashBoardTarget();
    }

    /**
     * 全面屏时，为titlebar添加状态栏高度
     */
    private void initTitleBar(){
        titleBarRoot = findViewById(R.id.dashboard_main_titlebar_root);
        // From KitKat on, the title bar is padded down by the status bar height so its content is
        // not drawn under the transparent status bar set in onCreate.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
            titleBarRoot.setPadding(0, statusBarHeight, 0, 0);
        }
    }

    /**
     * Bound to the main looper, so the presenter call and the view updates run on the UI thread.
     * Each MSG_REFRESH asks for fresh data for the current tab, drops any other queued refresh and
     * queues the next one with the stored period. This makes a loop that keeps renewing itself,
     * and it ends once the activity is finishing.
     */
    public Handler refreshHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_REFRESH) {
                if (isFinishing()){
                    return;
                }
                if (presenter != null){
                    presenter.remoteGetRealTimeDashBoardData(tabIndex, true);
                }
                // Clearing queued messages first keeps a single chain, even if another refresh was
                // queued in the meantime.
                cancelRefresh();
                startCountDownTask(refreshFrequency);
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 更新图表并重绘
     */
    private void updateChart(CombinedData combinedData, boolean needAnimation, float maxRange){
        // Replaces the data, then clears any highlight so a marker from the old data is not left
        // showing.
        combinedChart.setData(combinedData);
        combinedChart.setHighlightFullBarEnabled(false);
        combinedChart.highlightValue(null);
        YAxis yAxis = combinedChart.getAxisLeft();  //根据传入的参数重置Y轴最大值
        // maxRange from the presenter replaces the default of 100 set in initChart.
        yAxis.setAxisMaximum(maxRange);  //设置最大值
        if (needAnimation) {
            // Both axes animate over 2000 ms; when needAnimation is false the new data simply
            // appears on invalidate.
            combinedChart.animateY(2000);
            combinedChart.animateX(2000);
        }
        combinedChart.invalidate();
    }

    /**
     * 设定定时刷新页面
     */
    private void scheduleRefresh(int period) {
        // period is in milliseconds, as sendMessageDelayed expects. Queued refreshes are not
        // removed here; the handler clears them before it schedules its next one.
        refreshFrequency = period;
        refreshHandler.sendMessageDelayed(Message.obtain(refreshHandler, MSG_REFRESH), period);
    }
    /**
     * 初始化底部tab展示控件
     */
    private void initRecyclerView(){
        tabRecyclerView = findViewById(R.id.rcw_dashboard_new);
        // Starts empty; refreshBottomRecycleView fills it once the presenter has tab data.
        bottomTabs = new ArrayList<>();
        tabAdapter = new DashboardTabAdapter(this, bottomTabs);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tabRecyclerView.setLayoutManager(linearLayoutManager);
        tabAdapter.setTabItemClickListener(new DashboardTabAdapter.TabItemClickListener() {
            @Override
            public void onClicked(BottomTabInfo tabInfo) {
                // tabIndex is updated before the presenter is told, so later timed refreshes,
                // chart selections and help-dialog opens use the clicked tab.
                tabIndex = tabInfo.getIndex();
                presenter.bottomTabClicked(tabInfo.getIndex());
                presenter.bottomTabUTTrack(tabInfo.getIndex());
            }
        });
        tabRecyclerView.setAdapter(tabAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dashboard_main);
        setTransparentStatusBar();
        initTitleBar();
        findViews();
        initRecyclerView();
        initChart();
        setClickListeners();
        initPresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending refreshes are removed first so the main-looper handler cannot fire into a
        // destroyed activity; then the presenter is released.
        cancelRefresh();
        if (presenter != null){
            presenter.onDestory();
        }
    }

    @Override
    public void refreshTotalAndHourData(String totalTitle, String totalValue, String hourTitle, String hourValue) {
        todayTitleView.setText(totalTitle);
        todayValueView.setText(totalValue);
        hourTitleView.setText(hourTitle);
        hourValueView.setText(hourValue);
    }

    @Override
    public void refreshBottomRecycleView(List<BottomTabInfo> tabInfos) {
        // Swaps the contents of the existing list, so the adapter keeps seeing the same instance;
        // a null tabInfos would throw in addAll.
        if (bottomTabs != null){
            bottomTabs.clear();
            bottomTabs.addAll(tabInfos);
            tabAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void refreshBottomTabs(int hitTabs) {
        // Marks only the tab at list position hitTabs as selected and clears all the others; a
        // value outside the list leaves none selected. This is a position, whereas the click
        // handler stores the tab's own index.
        for (int i = 0; i < bottomTabs.size(); i++) {
            if (i == hitTabs){  //当前选中tab项为被点击项
                bottomTabs.get(hitTabs).setSelected(true);
            }else {
                bottomTabs.get(i).setSelected(false);
            }
        }
        tabAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshTabNameAndUpdateTime(String tabName, String updateTime) {
        tabNameView.setText(tabName);
        updateTimeView.setText(updateTime);
    }

    @Override
    public void refreshTopProgressView(int progress) {
        // Example: 42 shows "42%"; 7200 shows ">5000%", while the bar still gets 7200, which
        // ProgressBar caps at its maximum.
        String progressValue = progress + "";
        if (progress > 5000){
            progressValue = ">5000";
        }
        progressValueView.setText(progressValue + "%");
        progressBar.setProgress(progress);
    }

    @Override
    public void showTargetHitAnimation() {
        // The image view is shown before loading starts and is hidden again only when the single
        // animation loop finishes.
        targetImageView.setVisibility(View.VISIBLE);
        String url = "campaign_animation_1212.gif";
        Phenix.instance().load(SchemeInfo.wrapAsset(url))
                .releasableDrawable(true)
                .failListener(new IPhenixListener<FailPhenixEvent>() {
                    @Override
                    public boolean onHappen(FailPhenixEvent failPhenixEvent) {
                        return false;
                    }
                })
                .succListener(new IPhenixListener<SuccPhenixEvent>() {
                    @Override
                    public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                        // Empty and intermediate results are consumed and skipped; only the final
                        // drawable is played.
                        if (succPhenixEvent.getDrawable() == null
                                || succPhenixEvent.isIntermediate()) {
                            return true;
                        }
                        AnimatedImageDrawable drawable = (AnimatedImageDrawable) succPhenixEvent
                                .getDrawable();
                        targetImageView.setImageDrawable(drawable);
                        drawable.start();
                        // One loop only; the listener below hides the view when that loop ends.
                        drawable.setMaxLoopCount(1);
                        drawable.setAnimatedLoopListener(new AnimatedLoopListener() {
                            @Override
                            public boolean onLoopCompleted(int currentLoopIndex, int loopCount) {
                                // Hides the view when the completed loop index reaches the loop
                                // count; a count of 0 never matches.
                                if (loopCount != 0 && currentLoopIndex == loopCount) {
                                    targetImageView.setVisibility(View.GONE);
                                }
                                return true;
                            }
                        });
                        return true;
                    }
                })
                .fetch();

    }

    @Override
    public void startCountDownTask(int time) {
        // Zero or less schedules nothing, so the refresh loop stops after any refresh that is
        // already queued.
        if (time <= 0) {
            return;
        }
        // Schedule Refresh
        scheduleRefresh(time);
    }

    @Override
    public void showTargetViewAndProgress(boolean showTarget, boolean showProgress) {
        // The two roots are set independently, so the caller can show both, either or neither,
        // overriding the choice made in findViews.
        if (showTarget){
            setTargetRoot.setVisibility(View.VISIBLE);
        }else {
            setTargetRoot.setVisibility(View.GONE);
        }

        if (showProgress){
            progressRoot.setVisibility(View.VISIBLE);
        }else {
            progressRoot.setVisibility(View.GONE);
        }
    }

    @Override
    public void refreshChartView(CombinedData combinedData, boolean needAnimation, float maxRange){
        updateChart(combinedData, needAnimation, maxRange);
    }
}
