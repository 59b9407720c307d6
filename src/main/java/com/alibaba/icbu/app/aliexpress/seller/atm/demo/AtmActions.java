/*
 * Demo screen that inflates a layout of test buttons, prefills the account id and password fields
 * from the shared KeyValueStore, and gives each button its own listener object built with this
 * activity, so the listeners can reach its fields and postMessage. onCreate must obtain the store
 * before initViews runs, because initViews reads the saved login values from it. postMessage
 * routes a message through the handler created with the activity, so the ShowMessageRunnable runs
 * on that handler's looper thread whatever thread calls it.
 */
package com.alibaba.icbu.app.aliexpress.seller.atm.demo;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.alibaba.icbu.app.aliexpress.seller.atm.AtmLoginManager;
import com.alibaba.icbu.app.aliexpress.seller.util.Logger;
import com.alibaba.icbu.app.aliexpress.seller.util.KeyValueStore;

public class AtmActions extends Activity {
	EditText accountIdInput;
	EditText pwdInput;
	boolean active = false;
	/**
	 * A single listener instance is attached to both the login and the login-by-token buttons in
	 * initViews.
	 */
	View.OnClickListener loginClickListener = new LoginClickListener(this);
	/**
	 * Created during construction with no looper argument, so it is bound to the looper of the
	 * thread that builds the activity; postMessage relies on it.
	 */
	private Handler handler = new Handler();
	private Button contactListButton;
	KeyValueStore sellerConfig;

	/**
	 * Logs the calling thread id now, then posts a ThreadLogPostRunnable to the same thread's
	 * looper, so it runs only after the current message has finished.
	 */
	private void logThreadInfo() {
		Log.e("test",
				"[Thread]" + Thread.currentThread().getId());
		new Handler().post(new ThreadLogPostRunnable(this));
	}

	final void postMessage(final String message) {
		handler.post(new ShowMessageRunnable(this, message));
	}

	private void initViews() {
		this.accountIdInput = (EditText) findViewById(R.id.accountId);
		this.pwdInput = (EditText) findViewById(R.id.pwd);
		// The inputs start with whatever the store holds under these two keys when the views are
		// set up.
		accountIdInput.setText(this.sellerConfig.getString("atmLoginId"));
		pwdInput.setText(this.sellerConfig.getString("atmLoginPwd"));
		((Button) findViewById(R.id.talkingListBtn))
				.setOnClickListener(new TalkingListClickListener(this));
		((Button) findViewById(R.id.customMenuBtn))
				.setOnClickListener(new CustomMenuClickListener(this));
		((Button) findViewById(R.id.talkingBarBtn))
				.setOnClickListener(new TalkingBarClickListener(this));
		((Button) findViewById(R.id.talkingDetailBtn))
				.setOnClickListener(new TalkingDetailClickListener(this));
		((Button) findViewById(R.id.loginBtn))
				.setOnClickListener(this.loginClickListener);
		((Button) findViewById(R.id.loginByTokenBtn))
				.setOnClickListener(this.loginClickListener);
		Button logout = (Button) findViewById(R.id.logoutBtn);
		((Button) findViewById(R.id.logoutBtn))
				.setOnClickListener(new LogoutClickListener(this));
		// Unlike the other buttons, the contact list button is kept in a field so it stays
		// reachable after setup.
		contactListButton = (Button)findViewById(R.id.contactListBtn);
		contactListButton
				.setOnClickListener(new ContactListClickListener(this));
		((Button) findViewById(R.id.saveDataBtn))
				.setOnClickListener(new SaveDataClickListener(this));
		((Button) findViewById(R.id.queryDataBtn))
				.setOnClickListener(new QueryDataClickListener(this));
		((Button) findViewById(R.id.addContactBtn))
				.setOnClickListener(new AddContactClickListener(this));
		((Button) findViewById(R.id.getServerTimeBtn))
				.setOnClickListener(new ServerTimeClickListener(this));
		((Button) findViewById(R.id.friendProfileBtn))
				.setOnClickListener(new FriendProfileClickListener(this));
		((Button) findViewById(R.id.notifyBtn))
				.setOnClickListener(new NotifyClickListener(this));
		((Button) findViewById(R.id.tipNotifyBtn))
				.setOnClickListener(new TipNotifyClickListener(this));
		((Button) findViewById(R.id.getErrTraceBtn))
				.setOnClickListener(new ErrTraceClickListener(this));
		((Button) findViewById(R.id.goAtm))
				.setOnClickListener(new GoAtmClickListener(this));
		((Button) findViewById(R.id.getTokenStore))
				.setOnClickListener(new GetTokenStoreClickListener(this));
		((Button) findViewById(R.id.setTokenStore))
				.setOnClickListener(new SetTokenStoreClickListener(this));
		((Button) findViewById(R.id.syncLatestContacts))
				.setOnClickListener(new SyncContactsClickListener(this));
		((Button) findViewById(R.id.syncLatestContactsMsg))
				.setOnClickListener(new SyncContactsMsgClickListener(this));
		((Button) findViewById(R.id.syncCloudMsg))
				.setOnClickListener(new SyncCloudMsgClickListener(this));
		((Button) findViewById(R.id.enableCloudMsg)).setOnClickListener(new EnableCloudMsgClickListener(this));
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android rejects window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 无标题栏
		setContentView(R.layout.atm_actions);
		// Assigned before initViews, which reads the stored login values through this field and
		// would fail on null.
		sellerConfig = KeyValueStore.getInstance();
		initViews();
		logThreadInfo();
		Logger.error("atmActions", "taskId=" + getTaskId());

		Handler handler = new Handler();
		PostDelayedTask r = new PostDelayedTask(this);
		handler.postDelayed(r, 1000);
		handler.removeCallbacks(r);
	}

	public void onResume() {
		super.onResume();
		Logger.info("atmActions", "atmActions,taskId=" + getTaskId());
		if( AtmLoginManager.getInstance().isReady()){

		}
	}
}
