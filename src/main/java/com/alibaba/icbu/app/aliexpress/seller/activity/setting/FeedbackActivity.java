/*
 * Feedback screen with a text box and a send control. A click goes to FeedbackSendClickListener.
 * sendFeedback then shows a progress dialog tied to requestManager and submits the text with tag
 * 300, and the reply goes to FeedbackHandler through the handler field. requestManager is created
 * in onCreate, so sendFeedback must not run before that.
 */
package com.alibaba.icbu.app.aliexpress.seller.activity.setting;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.alibaba.icbu.app.aliexpress.seller.request.RequestManager;
import com.alibaba.icbu.app.aliexpress.seller.activity.BaseActivity;
import com.alibaba.icbu.app.aliexpress.seller.util.AppInfo;
import com.alibaba.icbu.app.aliexpress.seller.util.DialogUtil;

public class FeedbackActivity extends BaseActivity {
	private TextView backButton;
	EditText feedbackText;
	private View sendButton;
	ProgressDialog progressDialog;
	private RequestManager requestManager;
	private Handler handler = new FeedbackHandler(this);

	private View.OnClickListener createMenu(final View clickView) {
		return new FeedbackSendClickListener(this);
	}

	public void sendFeedback(String feedback) {
		// Kept in a field rather than a local so the dialog is still reachable after this method
		// returns.
		progressDialog = DialogUtil.showProgress(FeedbackActivity.this, requestManager);
		AppInfo.getInstance(this);
		requestManager.submitFeedback(handler, 300, feedback);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.feedback_commit);
		this.createPage("setting_feedback");
		requestManager = new RequestManager(FeedbackActivity.this);
		this.backButton = (TextView) findViewById(R.id.back);
		this.backButton.setOnClickListener(this.helper);
		this.feedbackText = (EditText) findViewById(R.id.feedback);
		this.sendButton = findViewById(R.id.send);
		this.sendButton.setOnClickListener(createMenu(this.sendButton));
		// Asks for the soft keyboard to be shown when the window opens, so the user can type
		// straight away.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}
}
