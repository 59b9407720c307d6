/*
 * Settings screen with sound and vibration switches stored under "openSound" and "openVibrate".
 * onCreate copies the stored values into the switches and keeps them as a baseline. Nothing is
 * written while the user toggles; onPause saves only the differences and sends one broadcast.
 */
package com.alibaba.icbu.app.aliexpress.seller.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.alibaba.icbu.app.aliexpress.seller.AppPreferences;
import com.alibaba.icbu.app.aliexpress.seller.activity.BaseActivity;
import com.alibaba.icbu.app.aliexpress.seller.util.Logger;
import com.taobao.statistic.TBS;

public class AlarmSetActivity extends BaseActivity {
	private TextView backButton;
	private CheckBox soundSwitch;
	private CheckBox vibrateSwitch;
	/**
	 * Baselines. onPause compares the switches with these and updates them after saving, so
	 * repeated pauses with no change write nothing.
	 */
	private boolean soundInitial;
	private boolean vibrateInitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alarm_set);
		this.createPage("setting_alarm");
		this.backButton = (TextView) findViewById(R.id.back);
		this.backButton.setOnClickListener(this.helper);
		this.soundSwitch = (CheckBox) findViewById(R.id.sound_alarm);
		soundInitial = AppPreferences.getInstance().getBoolean("openSound");
		this.soundSwitch.setChecked(soundInitial);
		Logger.debug("AlarmSetActivity","soundCheck:"+soundInitial);
		this.vibrateSwitch = (CheckBox) findViewById(R.id.vibrate_alarm);
		vibrateInitial = AppPreferences.getInstance().getBoolean("openVibrate");
		Logger.debug("AlarmSetActivity","vibrateCheck:"+vibrateInitial);
		this.vibrateSwitch.setChecked(vibrateInitial);
	}

	/**
	 * Records and stores only the switches whose state differs from the last stored values. A single
	 * "40" broadcast covers either change.
	 */
	@Override
	public void onPause() {
		super.onPause();


		boolean shouldBroadCast = false;
		// If sound was stored off and the user turns it on, soundNow true differs from
		// soundInitial false. The change is logged and saved, the baseline becomes true, and the
		// broadcast is sent.
		boolean soundNow = soundSwitch.isChecked();
		if (soundNow != soundInitial) {
			TBS.Page.buttonClicked("alert_set switch sound to :" + (soundNow ? "ON" : "OFF"));
			AppPreferences.getInstance().putBoolean("openSound", soundNow);
			soundInitial = soundNow;
			shouldBroadCast = true;
		}

		boolean vibrateNow = vibrateSwitch.isChecked();
		if (vibrateNow != vibrateInitial) {
			TBS.Page.buttonClicked("alert_set switch vibrate to :" + (vibrateNow ? "ON" : "OFF"));
			AppPreferences.getInstance().putBoolean("openVibrate", vibrateNow);
			vibrateInitial = vibrateNow;
			shouldBroadCast = true;
		}

		if (shouldBroadCast) {
			sendBroadcast(new Intent("40"));
		}
	}
}
