package com.alibaba.icbu.app.aliexpress.seller.activity.ae;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.alibaba.icbu.app.aliexpress.seller.activity.BaseActivity;
import com.alibaba.icbu.app.aliexpress.seller.request.RequestManager;
import com.alibaba.icbu.app.aliexpress.seller.service.MessageService;
import com.alibaba.icbu.app.aliexpress.seller.ui.LoadMoreListView;
import com.alibaba.icbu.app.aliexpress.seller.ui.OnLoadMoreListener;
import com.alibaba.icbu.app.aliexpress.seller.ui.OnRefreshListener;
import com.alibaba.icbu.app.aliexpress.seller.util.DialogUtil;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

import java.util.ArrayList;
import java.util.List;

/**
 * AE站内信列表页
 */
public class AEMessageListActivity extends BaseActivity implements AdapterView.OnItemClickListener, OnRefreshListener,
		OnLoadMoreListener {

	private RequestManager requestManager;

	LoadMoreListView messageList;
	MessageListAdapter messageAdapter;

	ProgressDialog loadingDialog;

	private int pageNumber = 1;
	int totalCount = 0;
	boolean loadingMore = false;

	private Handler handler = new MessageListHandler(this);

	/**
	 * TYPE: BUTTON 绑定返回按钮响应事件
	 */
	private void bindBackButton() {
		findViewById(R.id.title_leftbtn).setOnClickListener(this.helper);
	}

	/**
	 * TYPE: TEXT 设置标题内容
	 */
	private void initTitle() {
		((TextView) findViewById(R.id.title)).setText(R.string.ae);
	}

	/**
	 * 设置消息列表并拉取数据
	 */
	private void initList() {
		messageList = (LoadMoreListView) findViewById(R.id.list);
		messageAdapter = new MessageListAdapter(this);
		messageList.setAdapter(messageAdapter);
		messageList.setOnItemClickListener(this);
		messageList.setPullLoadEnable(true);
		messageList.setOnLoadMoreListener(this);
		messageList.setPullRefreshEnable(true);
		messageList.setOnRefreshListener(this);

		// 消除站内信的notify
		List<String> types = new ArrayList<String>();
		types.add("message_ae_messagecenter");
		MessageService.clearNotifications(types);

		loadingDialog = DialogUtil.showLoadingDialog(this, requestManager);

		requestMessages();
	}

	/**
	 * 请求站内信列表消息
	 */
	private void requestMessages() {
		requestManager.requestMessageList(handler, 700, pageNumber);
	}

	private void requestMoreMessages() {
		requestManager.requestMessageList(handler, 701, pageNumber);
	}

	@Override
	public void onRefresh() {
		TBS.Page.buttonClicked("aemessage_list_refresh");
		requestManager.cancelRequests();
		loadingMore = false;
		pageNumber = 1;
		loadingDialog = DialogUtil.showLoadingDialog(this, requestManager);
		requestMoreMessages();
		// 消除站内信的notify
		List<String> types = new ArrayList<String>();
		types.add("message_ae_messagecenter");
		MessageService.clearNotifications(types);
	}

	@Override
	public void onLoadMore() {
		if (loadingMore) {
			return;
		}

		requestManager.cancelRequests();

		if (messageAdapter.getMessages().size() >= totalCount) {
			DialogUtil.showToast(this,
					R.string.loading_finish);
			messageList.stopLoadMore();
			messageList.resetFooter();
			loadingMore = false;
		} else {
			loadingMore = true;
			pageNumber++;
			TBS.Page.buttonClicked("aemessage_list_loadmore");
			requestMessages();
		}

	}

	// 回复消息之后返回的数据
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0 && data != null) {
			String message = data.getStringExtra("message");
			if (message != null && message.length() > 0) {
				boolean status = data.getBooleanExtra("status", false);
				boolean inOut = data.getBooleanExtra("type", false);
				long relationId = data.getLongExtra("relationId", -1);
				long time = data.getLongExtra("time", -1);

				for (ListMessageItem message2 : messageAdapter.getMessages()) {
					if (message2.getRelationId() != relationId) {
						continue;
					}
					message2.setContent(message);
					message2.setTime(time);
					message2.setSentBySelf(inOut);
					message2.setStatus(status);
					messageAdapter.notifyDataSetChanged();
					break;
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		createPage("ae_message_list"); // 统计页面

		setContentView(R.layout.ae_list);
		bindBackButton();
		initTitle();

		requestManager = new RequestManager(this);

		initList();
	}

	/**
	 * 进入详情页
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final ListMessageItem item = messageAdapter.getMessages().get(position - 1);
		final int messageId = item.getId();
		// 统计点击了哪一行
		TBS.Adv.ctrlClicked(CT.Button, "aemessage_go_detail", "id=" + messageId);
		if (!item.isRead()) {// 不是已读状态那么更新为已读
			item.setRead(true);
		}
		if (item.getUnreadCount() > 0) {
			item.setUnreadCount(0);
		}

		messageAdapter.notifyDataSetChanged();
		Intent intent = new Intent();
		intent.putExtra("title", item.getTitle());
		intent.putExtra("sellerAdminSeq", item.getSellerAdminSeq());
		intent.putExtra("relationId", item.getRelationId());
		intent.setClass(this, AEMessageDetailActivity.class);
		startActivityForResult(intent, 0);
	}
}
