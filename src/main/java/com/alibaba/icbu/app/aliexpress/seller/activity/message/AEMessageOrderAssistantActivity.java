package com.alibaba.icbu.app.aliexpress.seller.activity.message;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.AdapterView;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.alibaba.icbu.app.aliexpress.seller.activity.BaseActivity;
import com.alibaba.icbu.app.aliexpress.seller.request.RequestManager;
import com.alibaba.icbu.app.aliexpress.seller.ui.LoadMoreListView;
import com.alibaba.icbu.app.aliexpress.seller.ui.OnLoadMoreListener;
import com.alibaba.icbu.app.aliexpress.seller.ui.OnRefreshListener;
import com.alibaba.icbu.app.aliexpress.seller.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;

public class AEMessageOrderAssistantActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {
	LoadMoreListView messageList;
	OrderAssistantAdapter messageAdapter;
	ProgressDialog loadingDialog = null;
	List items = new ArrayList();
	String messageType;

	private int pageNumber = 1;
	private int pageSize = 30;
	int totalCount = 0;
	RequestManager requestManager;

	private AdapterView.OnItemClickListener itemClickListener = new OrderAssistantItemClickListener(this);

	private void loadAssistantMessages() {
		// 参数分别是消息Type/第几页/每页长度
		requestManager.requestAssistantMessages(handler, 600,
				"message_ae_order", pageNumber, pageSize, true);
	}

	private void reloadAssistantMessages() {
		// 参数分别是消息Type/第几页/每页长度
		requestManager.requestAssistantMessages(handler, 603, "message_ae_order",
				pageNumber, pageSize, true);
	}

	Handler handler = new OrderAssistantHandler(this);

	@Override
	public void onRefresh() {
		requestManager.cancelRequests();
		loadingMore = false;
		pageNumber = 1;
		loadingDialog = DialogUtil.showLoadingDialog(this, requestManager);
		reloadAssistantMessages();

	}

	@Override
	public void onLoadMore() {
		if (loadingMore) {
			return;
		}
		requestManager.cancelRequests();

		if (messageAdapter.getCount() >= totalCount) {
			DialogUtil
					.showToast(this, R.string.loading_finish);
			messageList.stopRefresh();
			messageList.stopLoadMore();
			messageList.resetFooter();
			loadingMore = false;
		} else {
			loadingMore = true;
			pageNumber++;
			loadAssistantMessages();
		}
	}

	boolean loadingMore = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		createPage("message_aemessage_order_assistant"); // 统计页面

		setContentView(R.layout.aemessage_assistant);
		findViewById(R.id.back).setOnClickListener(helper);

		requestManager = new RequestManager(this);
		loadingDialog = DialogUtil.showLoadingDialog(this, requestManager);
		messageList = (LoadMoreListView) findViewById(R.id.listview);
		messageAdapter = new OrderAssistantAdapter(this, this);
		messageList.setAdapter(messageAdapter);
		messageList.setOnItemClickListener(itemClickListener);
		messageList.setPullLoadEnable(true);
		messageList.setOnLoadMoreListener(this);
		messageList.setPullRefreshEnable(true);
		messageList.setOnRefreshListener(this);
		loadAssistantMessages();
	}
}
