/*
 * Loads one category's notices and turns each returned item into a Notice for the view. A refresh
 * sends an empty start time. A load-more sends the creation time of the last notice of the latest
 * non-empty page for that category. The refresh time and that start time are kept per category,
 * and only the response callbacks write them. A null category is treated as "" everywhere, for the
 * map keys and for the request.
 */
package lib.notice.center.main.presenter;

import com.bralelix.seller.android.notice.pojo.NoticeListResult;
import com.sc.lazada.notice.domain.Notice;
import com.sc.lazada.notice.noticelist.IContracts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import notice.NoticeRequests;
import presenter.ManagedLoader;
import seller.notice.NoticeCallback;

/**
 * A category's notices through the notice centre's list request: the first page, then each next
 * page from the time of the oldest notice shown.
 */
public class NoticeListPresenter extends ManagedLoader<IContracts.View> {
    private final NoticeRequests requests = new NoticeRequests();
    /**
     * Written only when a refresh (not a load-more) succeeds, so a failed refresh keeps the
     * earlier time.
     */
    private final Map<String, Long> lastRefreshTimes = new HashMap<>();
    /**
     * Updated by refreshes and load-mores alike, but only when the page had notices; after an
     * empty page the next load-more sends the same start time again.
     */
    private final Map<String, Long> oldestTimes = new HashMap<>();

    public NoticeListPresenter(IContracts.View view) {
        attachView(view);
    }

    public void refreshNoticeList(String categoryCode) {
        load(categoryCode, "", false);
    }

    public void loadMoreNoticeList(String categoryCode) {
        Long oldest = oldestTimes.get(key(categoryCode));
        // Before any non-empty page has come, this sends "" like a refresh, but the view is still
        // told isLoadMore is true.
        load(categoryCode, oldest == null ? "" : String.valueOf(oldest), true);
    }

    /** When the category's first page last came, 0 before it did. */
    public long getLastRefreshTime(String categoryCode) {
        Long time = lastRefreshTimes.get(key(categoryCode));
        return time == null ? 0L : time;
    }

    private void load(final String categoryCode, String startTime, final boolean isLoadMore) {
        requests.fetchNoticeList(key(categoryCode), "", startTime, null, new NoticeCallback<NoticeListResult>() {
            @Override
            public void onSuccess(NoticeListResult data) {
                List<Notice> notices = new ArrayList<>();
                if (data.result.dataSource != null) {
                    for (NoticeListResult.NoticeContentItem item : data.result.dataSource) {
                        // An item whose gmtCreate does not parse gets 0 as its time, and that 0
                        // can become the next load-more start time.
                        notices.add(new Notice(item.id, parseTime(item.gmtCreate), item.title, item.href, categoryCode));
                    }
                }
                if (!isLoadMore) {
                    lastRefreshTimes.put(key(categoryCode), System.currentTimeMillis());
                }
                if (!notices.isEmpty()) {
                    // The last notice in the page's order gives the next start time, e.g. times
                    // 1500, 1200, 900 store 900.
                    oldestTimes.put(key(categoryCode), notices.get(notices.size() - 1).getGmtCreate());
                }
                if (view != null) {
                    view.showNoticeList(notices, isLoadMore);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                if (view != null) {
                    // On failure the view gets null, unlike the empty list that a successful page
                    // with no items gives.
                    view.showNoticeList(null, isLoadMore);
                }
            }
        });
    }

    private static String key(String categoryCode) {
        // Maps null to "", so a null and an empty category share their stored times and send the
        // same request.
        return categoryCode == null ? "" : categoryCode;
    }

    private static long parseTime(String time) {
        try {
            // Long.parseLong also throws NumberFormatException for null, so null, "" or any
            // non-numeric text all give 0.
            return Long.parseLong(time);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
