/*
 * Shows a paged list of system notices that supports pull-to-refresh and pull-to-load-more.
 * onCreate opens a progress dialog and requests page 1 of the "message_sys_ae" list. Replies go to
 * NoticeHandler through the handler field, tagged 600 for an appended page and 603 for a reloaded
 * first page. The loading flag stops a second load-more while one is pending, and onRefresh
 * cancels everything so it can interrupt a load-more.
 */
package com.alibaba.icbu.app.aliexpress.seller.activity.message;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.alibaba.icbu.app.aliexpress.seller.request.RequestManager;
import com.alibaba.icbu.app.aliexpress.seller.activity.BaseActivity;
import com.alibaba.icbu.app.aliexpress.seller.util.DialogUtil;
import com.alibaba.icbu.app.aliexpress.seller.ui.LoadMoreListView;
import com.alibaba.icbu.app.aliexpress.seller.ui.OnLoadMoreListener;
import com.alibaba.icbu.app.aliexpress.seller.ui.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class SysNoticeActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {
	ProgressDialog progressDialog = null;
	List notices = new ArrayList();
	NoticeAdapter adapter;
	/**
	 * Starts at 1, goes up by one for each load-more request and is reset to 1 by onRefresh.
	 */
	private int pageNumber = 1;
	private int pageSize = 30;
	int totalCount = 0;
	int unreadCount = 0;
	LoadMoreListView listView;
	private TextView backButton;
	boolean loading = false;
	private int pendingRequest = 0;
	private RequestManager requestManager;
	private Handler handler = new NoticeHandler(this);

	/**
	 * Requests the current pageNumber with tag 600, the path used when a further page is appended.
	 */
	private void loadPage() {
		requestManager.requestList(handler, 600, "message_sys_ae", pageNumber, pageSize, true);
	}

	/**
	 * Same request as loadPage but tagged 603, so the reply can be told apart from an appended
	 * page. onRefresh sets pageNumber to 1 before calling it.
	 */
	private void reloadFirstPage() {
		requestManager.requestList(handler, 603, "message_sys_ae", pageNumber, pageSize, true);
	}

	@Override
	public void onRefresh() {
		// Clearing loading matters: a load-more cut off by cancelAll would otherwise leave loading
		// true and onLoadMore would ignore every later pull.
		requestManager.cancelAll();
		loading = false;
		this.pageNumber = 1;
		progressDialog = DialogUtil.showProgress(this, requestManager);
		reloadFirstPage();
	}

	@Override
	public void onLoadMore() {
		if (!loading) {
			requestManager.cancelAll();
			int count = adapter.getCount();
			// With totalCount 45 and 30 rows per page, a count of 30 loads page 2, and a count of
			// 45 shows the finished toast and resets the footer.
			if (count >= totalCount) {
				DialogUtil.showToast(this, R.string.loading_finish);
				listView.stopLoadMore();
				listView.stopRefresh();
				listView.resetFooter();
				loading = false;
			} else {
				// Set before the request so repeated pulls do nothing until loading is cleared
				// again.
				loading = true;
				pageNumber++;
				loadPage();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sys_notice);
		this.createPage("message_sys_notice");
		requestManager = new RequestManager(this);
		progressDialog = DialogUtil.showProgress(this, requestManager);
		listView = (LoadMoreListView) findViewById(R.id.listview);
		this.backButton = (TextView) findViewById(R.id.back);
		this.backButton.setOnClickListener(this.helper);
		loadPage();
		adapter = new NoticeAdapter(this, this);
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(true);
		listView.setOnLoadMoreListener(this);
		listView.setPullRefreshEnable(true);
		listView.setOnRefreshListener(this);
	}
}
