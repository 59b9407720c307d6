/*
 * Shows a paged list of notices for the one category named in the launching intent, leaving
 * loading to a presenter and tracking which notices stayed fully on screen. The presenter hands
 * each result to showNoticeList, both for first loads and for appended pages. Pull-down refreshes,
 * pull-up loads more, and the status layout's retry buttons show progress and then refresh.
 * Exposure tracking shares exposedNotices and lastExposureTime: collectVisibleNotices takes a
 * snapshot and stamps the time, and reportExposure sends the events and clears the stamp. Scroll
 * stops, pausing and the render after a refresh drive this cycle.
 */
package com.sc.lazada.notice.noticelist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import lib.common.base.core.framework.common.util.DateUtils;
import lib.common.base.core.framework.log.LogUtil;
import lib.common.base.core.framework.track.SessionUtil;
import lib.notice.center.main.NoticeConstants;
import lib.notice.center.main.R;
import lib.notice.center.main.presenter.NoticeListPresenter;

import com.global.seller.center.middleware.ui.mvp.MVPBaseActivity;
import com.global.seller.center.middleware.ui.view.CommonStatusLayout;
import com.sc.lazada.notice.domain.Notice;
import com.taobao.qui.component.refresh.CoPullToRefreshView;
import com.taobao.qui.component.titlebar.CoTitleBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息列表页面
 *
 */
public class NoticeListActivity extends MVPBaseActivity<NoticeListPresenter> implements IContracts.View {
    /**
     * Keys for the intent extras written by start; onCreate reads the same literal strings, so a
     * changed value must be changed in both places.
     */
    public static final String CATEGORY_CODE_KEY = "k_category_code";
    public static final String CATEGORY_NAME_KEY = "k_category_name";

    private CommonStatusLayout statusLayout;
    private CoPullToRefreshView refreshLayout;
    private RecyclerView recyclerView;
    private NoticeListAdapter adapter;
    private SimpleDateFormat dateFormat;
    private String categoryCode;
    private String categoryName;
    /**
     * Notices that lay wholly inside the list at the last snapshot; each collectVisibleNotices
     * replaces them and reportExposure reads them.
     */
    private List<Notice> exposedNotices;
    /**
     * Time of that snapshot in milliseconds; 0 means nothing is waiting to be reported.
     */
    private long lastExposureTime = 0L;

    public NoticeListActivity() {
        this.exposedNotices = new ArrayList();
    }

    /**
     * Builds the formatter once on first use and reuses it for every refresh-time label.
     */
    private SimpleDateFormat getDateFormat() {
        if (this.dateFormat == null) {
            this.dateFormat = DateUtils.newDateFormat("dd/MM/yyyy HH:mm:ss");
        }
        return this.dateFormat;
    }

    /**
     * Stamps the time and refills exposedNotices with rows whose views lie between top 0 and the
     * list height, skipping clipped rows. For example, if rows 3 to 7 are on screen and row 7 is
     * cut off at the bottom, only 3 to 6 are kept. Layout positions index straight into the
     * adapter data.
     */
    private void collectVisibleNotices() {
        // The cast throws ClassCastException unless the list's layout manager is a
        // LinearLayoutManager.
        LinearLayoutManager layoutManager = (LinearLayoutManager) this.recyclerView.getLayoutManager();
        // With an empty list both positions are RecyclerView.NO_POSITION (-1), so the loop runs
        // once, findViewByPosition returns null and nothing is added.
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        this.lastExposureTime = System.currentTimeMillis();
        this.exposedNotices.clear();
        while (firstVisibleItemPosition <= lastVisibleItemPosition) {
            if (layoutManager.findViewByPosition(firstVisibleItemPosition) != null
                    && layoutManager.findViewByPosition(firstVisibleItemPosition).getTop() >= 0
                    && layoutManager.findViewByPosition(firstVisibleItemPosition).getBottom() <= this.recyclerView.getHeight()) {
                this.exposedNotices.add(this.adapter.getData().get(firstVisibleItemPosition));
            }
            ++firstVisibleItemPosition;
        }
    }

    /**
     * The title comes from the category name extra, so it is null if the extra was not supplied.
     */
    private void initTitleBar() {
        this.setupStatusBar();
        CoTitleBar titleBar = this.findViewById(R.id.title_bar);
        titleBar.setTitle(this.categoryName);
    }

    private void initViews() {
        this.statusLayout = this.findViewById(R.id.lyt_status);
        View.OnClickListener retryClicker = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NoticeListActivity.this.showProgress();
                NoticeListActivity.this.presenter.refreshNoticeList(NoticeListActivity.this.categoryCode);
            }
        };
        // The same retry action is used for status codes 2 and 3; showNoticeList sets status 2
        // when a refresh returns nothing.
        this.statusLayout.setStatusAction(2, this.getString(R.string.lazada_message_refresh), retryClicker);
        this.statusLayout.setStatusAction(3, this.getString(R.string.lazada_message_refresh), retryClicker);
        this.refreshLayout = (CoPullToRefreshView) this.findViewById(R.id.pull_notice_list);
        // Both directions reuse the category from the intent, and their results come back through
        // showNoticeList with isLoadMore false or true.
        this.refreshLayout.setOnRefreshListener(new CoPullToRefreshView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                NoticeListActivity.this.presenter.refreshNoticeList(NoticeListActivity.this.categoryCode);
            }

            @Override
            public void onPullUp() {
                NoticeListActivity.this.presenter.loadMoreNoticeList(NoticeListActivity.this.categoryCode);
            }
        });
        this.recyclerView = this.findViewById(R.id.rv_notice_list);
        // The adapter starts with no data until the first showNoticeList call sets it.
        this.adapter = new NoticeListAdapter(this, null);
        this.recyclerView.setAdapter(this.adapter);
        // The header spinner and progress show before any data arrives; showNoticeList hides the
        // progress and updateRefreshTime ends the header refresh.
        this.refreshLayout.setHeaderRefreshing();
        this.showProgress();
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // State 0 is SCROLL_STATE_IDLE. The old snapshot is reported before a new one is
                // taken; in the other order the new stamp would make the elapsed time near zero
                // and the report would be skipped.
                if (newState == 0) {
                    NoticeListActivity.this.reportExposure();
                    NoticeListActivity.this.collectVisibleNotices();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * A positive time shows the "last update" label with the formatted date, while 0 or a negative
     * value ends the refresh with no label.
     */
    private void updateRefreshTime(long refreshTime) {
        if (refreshTime > 0L) {
            String timeStr = this.getDateFormat().format(new Date(refreshTime));
            this.refreshLayout.setRefreshCompleteWithTimeStr(this.getString(R.string.lazada_message_last_update_time) + " " + timeStr);
        } else {
            this.refreshLayout.setRefreshComplete(null);
        }
    }

    @Override
    public NoticeListPresenter createPresenter() {
        return new NoticeListPresenter(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.lyt_notice_list);
        // These literals equal CATEGORY_CODE_KEY and CATEGORY_NAME_KEY.
        this.categoryCode = this.getIntent().getStringExtra("k_category_code");
        this.categoryName = this.getIntent().getStringExtra("k_category_name");
        this.initTitleBar();
        this.initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Sends any pending exposure before the page goes away. The stamp is then 0, so nothing is
        // reported after resuming until a scroll stops or a refresh renders.
        this.reportExposure();
        SessionUtil.pageDisappear(this, NoticeConstants.PAGE_NOTICE_LIST, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        SessionUtil.pageAppear(this, "Page_messagelist");
    }

    @Override
    public void showNoticeList(List<Notice> noticeList, boolean isLoadMore) {
        this.refreshLayout.setVisibility(View.VISIBLE);
        // A non-empty page is appended, and the list scrolls to its first new row; with 20 rows
        // and 10 new, it scrolls to index 20. An empty or null page shows the "no more updates"
        // footer instead.
        if (isLoadMore) {
            if (noticeList != null && noticeList.size() > 0) {
                int newStartIndex = this.adapter.getItemCount();
                this.adapter.appendData(noticeList);
                this.refreshLayout.setFooterRefreshComplete(null);
                this.recyclerView.smoothScrollToPosition(newStartIndex);
            } else {
                this.refreshLayout.setFooterRefreshComplete(this.getString(R.string.lazada_message_nomoreupdates));
            }
        } else {
            this.hideProgress();
            // An empty refresh shows status 2 and hides the list, but setData still runs so old
            // rows are cleared.
            if (noticeList == null || noticeList.size() == 0) {
                this.statusLayout.setStatus(2);
                this.refreshLayout.setVisibility(View.GONE);
            }
            this.adapter.setData(noticeList);
            long refreshTime = this.presenter.getLastRefreshTime(this.categoryCode);
            this.updateRefreshTime(refreshTime);
            // Posted so the rows for the new data are laid out before the visible ones are
            // measured.
            this.recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    NoticeListActivity.this.collectVisibleNotices();
                }
            });
        }
    }

    public static void start(Context context, String category, String categoryName) {
        Intent intent = new Intent(context, NoticeListActivity.class);
        intent.putExtra(CATEGORY_CODE_KEY, category);
        intent.putExtra(CATEGORY_NAME_KEY, categoryName);
        // A context that is not an Activity has no task to start into, so Android requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 埋点 消息曝光
     */
    private void reportExposure() {
        // Only reports when a snapshot exists and more than 1000 ms have passed since it. Each
        // notice gets its own event carrying the same show_time; for example, a snapshot 2500 ms
        // old gives show_time "2500" for every exposed notice.
        long visibleTime = System.currentTimeMillis() - this.lastExposureTime;
        if (this.lastExposureTime != 0L && visibleTime > 1000L) {
            for (int i = 0; i < this.exposedNotices.size(); i++) {
                Map<String, String> args = new HashMap<>();
                args.put("msg_id", String.valueOf(this.exposedNotices.get(i).getNoticeId()));
                args.put("show_time", String.valueOf(visibleTime));
                LogUtil.log("NoticeActivity1", "explosure:" + this.exposedNotices.get(i).getContent());
                SessionUtil.trackExposure("Page_messagelist", "msg_explosure", args);
            }
            // Reset only after reporting, so one snapshot is never sent twice; a call within the
            // first second leaves it pending.
            this.lastExposureTime = 0L;
        }
    }
}
