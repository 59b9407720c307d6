package com.alibaba.icbu.app.aliexpress.seller.activity.ae;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.icbu.app.aliexpress.seller.AppPreferences;
import com.alibaba.icbu.app.aliexpress.seller.R;
import com.alibaba.icbu.app.aliexpress.seller.activity.BaseActivity;
import com.alibaba.icbu.app.aliexpress.seller.request.RequestManager;
import com.alibaba.icbu.app.aliexpress.seller.ui.LoadMoreListView;
import com.alibaba.icbu.app.aliexpress.seller.ui.OnLoadMoreListener;
import com.alibaba.icbu.app.aliexpress.seller.ui.OnRefreshListener;
import com.alibaba.icbu.app.aliexpress.seller.util.AccountHelper;
import com.alibaba.icbu.app.aliexpress.seller.util.BackKeyHandler;
import com.alibaba.icbu.app.aliexpress.seller.util.DialogUtil;
import com.taobao.statistic.TBS;

/**
 * AE站内信-回复页
 */
public class AEMessageDetailActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener,
		OnLoadMoreListener {
	private Button closeButton;
	private Button sendButton;
	ImageView titleRightButton;

	EditText chatInput;
	LoadMoreListView messageList;
	MessageDetailAdapter messageAdapter;

	LinearLayout productZone;
	ImageView productSmallImage;
	TextView productContent;

	Bitmap productBitmap;

	private Long sellerAdminSeq;
	Long buyerSeq;
	Long adminSeq;
	private Long relationId;

	AccountHelper accountManager;
	String countryName;

	RequestManager requestManager;
	private PopupWindow countryPopup;

	String productTitle;
	String productId;
	String productImageUrl;
	String sellerLoginId;

	String receiverType = "member";// 默认接收方类型
	Long replyToId = 0L; // 默认给某条消息的回复ID是0
	int replyCount = 0;

	ProgressDialog loadingDialog;

	int pageNumber = 1;
	int maxMessageCount = Integer.MAX_VALUE;
	boolean loadingMore = false;

	private int dpToPx(int dp) {
		return (int) (dp * getResources().getDisplayMetrics().density + (dp >= 0 ? 0.5F : -0.5F));
	}

	Handler handler = new MessageDetailHandler(this);

	/**
	 * 发送回复信息
	 *
	 * @param message
	 */
	final void sendMessage(String message) {
		requestManager.sendReply(handler, 703, message, buyerSeq, adminSeq, sellerAdminSeq, receiverType, replyToId);
		resetInput();
	}

	/**
	 * TYPE: BUTTON 绑定返回按钮响应事件
	 */
	private void bindBackButton() {
		findViewById(R.id.back).setOnClickListener(this.helper);
	}

	/**
	 * TYPE: TEXT 设置标题内容
	 */
	private void initTitle() {
		final String title = getIntent().getStringExtra("title");
		if (title != null && title.length() > 0) {
			((TextView) findViewById(R.id.title)).setText(title);
		} else {
			((TextView) findViewById(R.id.title)).setText(R.string.ae_message);
		}

		titleRightButton = (ImageView) findViewById(R.id.title_rightbtn);
		titleRightButton.setOnClickListener(this);
	}

	/**
	 * 拉取站内信列表（第一页）
	 */
	private void initList() {
		messageList = (LoadMoreListView) findViewById(R.id.list);

		messageAdapter = new MessageDetailAdapter(this);
		messageAdapter.setHandler(handler);
		messageList.setAdapter(messageAdapter);

		messageList.setPullRefreshEnable(true);
		messageList.setOnRefreshListener(this);
		messageList.setSelected(true);
		messageList.setOnLoadMoreListener(this);
		messageList.setPullLoadEnable(true);
		loadingDialog = DialogUtil.showLoadingDialog(this, requestManager);

		requestMessages();
	}

	/**
	 * 下拉刷新请求更多历史消息
	 */
	private void requestMessages() {
		requestManager.requestMessageDetail(handler, 702, pageNumber, sellerAdminSeq, relationId);
	}

	/**
	 * 上拉加载更晚的消息
	 */
	private void requestLatestMessages() {
		requestManager.requestMessageDetail(handler, 704, 1, sellerAdminSeq, relationId);
	}

	/**
	 * 重置输入框某些控件状态
	 */
	private void resetInput() {
		productZone.setVisibility(View.GONE);
		receiverType = "member";
		replyToId = 0L;
		productImageUrl = "";
		productId = "";
	}

	@Override
	public void onRefresh() {
		if (loadingMore == true) {
			return;
		}
		if (messageAdapter.getMessages().size() >= maxMessageCount) {
			DialogUtil.showToast(this,
					R.string.loading_finish);
			messageList.stopRefresh();
			loadingMore = false;
			return;
		}

		loadingMore = true;
		pageNumber++;

		TBS.Page.buttonClicked("aemessage_detail_refresh");
		requestMessages();
	}

	@Override
	public void onLoadMore() {
		if (loadingMore) {
			return;
		}

		requestManager.cancelRequests();
		loadingMore = true;
		requestLatestMessages();

		TBS.Page.buttonClicked("aemessage_detail_loadmore");
	}

	@Override
	public void finish() {
		// 将第一条消息的信息返回给列表页
		Intent intent = new Intent();
		if (messageAdapter.getMessages().size() > 0) {
			MessageItem2 item = messageAdapter.getMessages().get(0);
			intent.putExtra("status", item.getStatus());
			intent.putExtra("message", item.getContent());
			intent.putExtra("type", String.valueOf(item.getSenderSeq()).equalsIgnoreCase(AppPreferences.getUserId()));
			intent.putExtra("relationId", relationId);
			intent.putExtra("time", item.getTime());
		}

		setResult(0, intent);
		super.finish();
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.title_rightbtn) {
			if (countryPopup == null) {
				if (countryName == null || countryName.length() <= 0) {
					return;
				} else {
					LinearLayout countryLayout = new LinearLayout(this);
					TextView country = new TextView(this);
					country.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
					country.setText(countryName);
					countryLayout.addView(country);
					countryLayout.setGravity(Gravity.CENTER_HORIZONTAL);
					countryPopup = new PopupWindow(countryLayout, LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					countryPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.ae_message_title_btn));
					countryPopup.setOutsideTouchable(true);
				}
			}

			if (countryPopup.isShowing()) {
				countryPopup.dismiss();
			} else {
				countryPopup.showAtLocation((View) findViewById(R.id.title_rightbtn), Gravity.RIGHT | Gravity.TOP,
						dpToPx(20), dpToPx(63));
				TBS.Page.buttonClicked("aemessage_detail_show_country");
			}
		} else if (view.getId() == R.id.btn_close) {
			resetInput();
		} else if (view.getId() == R.id.chat_send) {
			if (chatInput.getText().toString().length() > 0) {
				if (BackKeyHandler.containsChinese(chatInput.getText().toString())) {
					DialogUtil.showToast(this,
							R.string.ae_no_chinese);
				} else {
					// 有输入内容
					MessageItem2 item = new MessageItem2();
					item.setContent(chatInput.getText().toString());
					item.setBuyerSeq(buyerSeq);
					item.setTime(System.currentTimeMillis());
					item.setSenderName(sellerLoginId);
					item.setFromSeller(true);
					item.setReceiverType(receiverType);
					if (productSmallImage.getVisibility() == View.VISIBLE) {
						item.setProductImageUrl(productImageUrl);
					}
					item.setProductId(productId);
					item.setReplyToId(replyToId);

					messageAdapter.getMessages().add(0, item);
					messageAdapter.notifyDataSetChanged();
					messageList.setSelection(messageAdapter.getCount() - 1);
					replyCount = 0;

					sendMessage(chatInput.getText().toString());
					chatInput.setText(null);
				}
			} else {
				// 无输入
				DialogUtil.showToast(this,
						R.string.msg_cannot_empty);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		createPage("ae_message_detail"); // 统计页面

		setContentView(R.layout.ae_detail);
		bindBackButton();
		initTitle();

		requestManager = new RequestManager(this);
		accountManager = new AccountHelper();

		productZone = (LinearLayout) findViewById(R.id.product_zone);
		productSmallImage = (ImageView) findViewById(R.id.product_small_image);
		productContent = (TextView) findViewById(R.id.product_content);
		closeButton = (Button) findViewById(R.id.btn_close);
		closeButton.setOnClickListener(this);
		sendButton = (Button) findViewById(R.id.chat_send);
		sendButton.setOnClickListener(this);
		chatInput = (EditText) findViewById(R.id.chat_inputtext);
		chatInput.addTextChangedListener(new ChatInputWatcher(this));

		sellerAdminSeq = getIntent().getLongExtra("sellerAdminSeq", -1);
		relationId = getIntent().getLongExtra("relationId", -1);

		initList();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (countryPopup != null && countryPopup.isShowing()) {
			countryPopup.dismiss();
			countryPopup = null;
		}
	}
}
