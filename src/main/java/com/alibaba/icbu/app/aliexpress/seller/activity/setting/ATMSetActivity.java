/*
 * Settings screen with status rows, a delete-all action and three switches stored in
 * AppPreferences under keys that begin with "atm". Clicks on the rows and the delete button go to
 * separate listener classes that receive this activity. The PC-online alert and auto-sync switches
 * are saved only in onPause, by comparison with a baseline. The running-notification and auto-sync
 * switches also have immediate change listeners.
 */
package com.alibaba.icbu.app.aliexpress.seller.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.alibaba.icbu.app.aliexpress.seller.AppPreferences;
import com.alibaba.icbu.app.aliexpress.seller.activity.BaseActivity;
import com.alibaba.icbu.app.aliexpress.seller.atm.AtmLoginManager;
import com.alibaba.icbu.app.aliexpress.seller.config.AppConfig;
import com.taobao.statistic.TBS;

public class ATMSetActivity extends BaseActivity {
	private TextView backButton;
	private Button deleteAllButton;
	private RelativeLayout onlineStateRow;
	private RelativeLayout hideStateRow;
	private RelativeLayout offlineStateRow;
	ImageView onlineCheckedMark;
	ImageView hideCheckedMark;
	ImageView offlineCheckedMark;
	private CheckBox onlineAlarmSwitch;
	/**
	 * Last value read from or written to "atmPcOnlineNotify". onPause saves only when the switch
	 * differs from it.
	 */
	private boolean onlineAlarmInitial;
	private CheckBox runningNotifySwitch;
	private CheckBox autoSyncSwitch;
	/**
	 * Baseline for "atmAutoSyncMsg", kept the same way as onlineAlarmInitial.
	 */
	private boolean autoSyncInitial;
	private RelativeLayout pcDebugRow;
	private TextView pcDebugText;

	private View.OnClickListener onlineStateListener = new OnlineStateClickListener(this);
	private View.OnClickListener hideStateListener = new HideStateClickListener(this);
	private View.OnClickListener offlineStateListener = new OfflineStateClickListener(this);

	private View.OnClickListener deleteAllListener(Button b) {
		return new DeleteAllClickListener(this);
	}

	private void bindRunningCheckListener(CheckBox checkbox) {
		checkbox.setOnCheckedChangeListener(new RunningCheckListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.atm_set);
		this.createPage("setting_atm");
		onlineCheckedMark = (ImageView) findViewById(R.id.online_checked_mark);
		hideCheckedMark = (ImageView) findViewById(R.id.hide_checked_mark);
		offlineCheckedMark = (ImageView) findViewById(R.id.offline_checked_mark);
		this.backButton = (TextView) findViewById(R.id.back);
		this.backButton.setOnClickListener(this.helper);
		this.deleteAllButton = (Button) findViewById(R.id.delete_all_dialogue);
		this.deleteAllButton.setOnClickListener(deleteAllListener(deleteAllButton));
		this.onlineStateRow = (RelativeLayout) findViewById(R.id.online_state);
		this.onlineStateRow.setOnClickListener(onlineStateListener);
		this.hideStateRow = (RelativeLayout) findViewById(R.id.hide_state);
		this.hideStateRow.setOnClickListener(hideStateListener);
		this.offlineStateRow = (RelativeLayout) findViewById(R.id.offline_state);
		this.offlineStateRow.setOnClickListener(offlineStateListener);
		this.onlineAlarmSwitch = (CheckBox) findViewById(R.id.online_alarm);
		onlineAlarmInitial = AppPreferences.getInstance().getBoolean("atmPcOnlineNotify");
		this.onlineAlarmSwitch.setChecked(onlineAlarmInitial);
		this.autoSyncSwitch = (CheckBox) findViewById(R.id.auto_sync_msg);
		// The listener is attached before setChecked, so it fires during onCreate whenever the
		// stored value differs from the switch's state in the layout.
		this.autoSyncSwitch.setOnCheckedChangeListener(new AutoSyncCheckListener(this));
		autoSyncInitial = AppPreferences.getInstance().getBoolean("atmAutoSyncMsg");
		this.autoSyncSwitch.setChecked(autoSyncInitial);

		this.pcDebugRow = (RelativeLayout) findViewById(R.id.pc_is_online_debug_layout);
		this.pcDebugText = (TextView) findViewById(R.id.pc_is_online_debug);
		// Debug builds show a row with the client's raw PC-online state.
		if (AppConfig.isDebug()) {
			pcDebugRow.setVisibility(View.VISIBLE);
			pcDebugText.setText(String.valueOf(AtmLoginManager.getInstance().getClient().getPcOnlineState()));
		}
		runningNotifySwitch = (CheckBox) findViewById(R.id.atm_running_notification);
		// Here the listener is bound after setChecked, so restoring the stored value does not fire
		// it.
		runningNotifySwitch.setChecked(AppPreferences.getInstance().getBoolean("atmRunningNotify"));
		bindRunningCheckListener(runningNotifySwitch);
	}

	/**
	 * Writes only settings that differ from the values last read or saved, and sends at most one
	 * "40" broadcast even when both changed.
	 */
	@Override
	public void onPause() {
		super.onPause();


		boolean shouldBroadCast = false;
		boolean onlineAlarmNow = onlineAlarmSwitch.isChecked();
		if (onlineAlarmNow != onlineAlarmInitial) {
			AppPreferences.getInstance().putBoolean("atmPcOnlineNotify", onlineAlarmNow);
			// Moving the baseline means a later pause with no new change writes nothing.
			onlineAlarmInitial = onlineAlarmNow;
			shouldBroadCast = true;
		}

		boolean autoSyncMsgNow = autoSyncSwitch.isChecked();
		if (autoSyncMsgNow != autoSyncInitial) {
			// The change is passed to TBS.Page.buttonClicked as text before it is saved.
			TBS.Page.buttonClicked("atm_set switch autoSyncMsg to :" + (autoSyncMsgNow ? "ON" : "OFF"));
			AppPreferences.getInstance().putBoolean("atmAutoSyncMsg", autoSyncMsgNow);
			autoSyncInitial = autoSyncMsgNow;
			shouldBroadCast = true;
		}


		if (shouldBroadCast) {
			sendBroadcast(new Intent("40"));
		}
	}
}
