/*
 * Do-not-disturb settings: an on/off switch plus start and end rows whose times are shown in two
 * TextViews. Clicks on the rows and the time-set callbacks go to separate listener classes that
 * receive this activity. onCreate loads the switch state and both times as a baseline. onPause
 * saves only what differs from that baseline and sends one "40" broadcast.
 */
package com.alibaba.icbu.app.aliexpress.seller.activity.setting;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.alibaba.icbu.app.aliexpress.seller.AppPreferences;
import com.alibaba.icbu.app.aliexpress.seller.activity.BaseActivity;
import com.alibaba.icbu.app.aliexpress.seller.util.Logger;
import com.alibaba.icbu.app.aliexpress.seller.util.StringUtil;

public class DndSetActivity extends BaseActivity {
	private TextView backButton;
	private CheckBox dndSwitch;
	
	RelativeLayout startRow;
	RelativeLayout endRow;
	
	TextView startTimeView; //temp storage of value
	TextView endTimeView;
	
	private boolean dndInitial;
	private String startTimeInitial;
	private String endTimeInitial;

	/**
	 * Created when the field is set up, so onCreate can call it directly before any user input.
	 */
	private CompoundButton.OnCheckedChangeListener switchListener = new DndSwitchListener(this);
	
	private View.OnClickListener startClickListener = new DndStartClickListener(this);

	private View.OnClickListener endClickListener = new DndEndClickListener(this);
	
	TimePickerDialog.OnTimeSetListener startTimeSetListener = new StartTimeSetListener(this);
	
	TimePickerDialog.OnTimeSetListener endTimeSetListener = new EndTimeSetListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dnd_set);		
		this.createPage("setting_dnd");
		
		this.backButton = (TextView) findViewById(R.id.back);
		this.backButton.setOnClickListener(this.helper);
		
		this.startRow = (RelativeLayout) findViewById(R.id.start);
		this.startRow.setOnClickListener(startClickListener);
		this.endRow = (RelativeLayout) findViewById(R.id.end);
		this.endRow.setOnClickListener(endClickListener);
		this.dndSwitch = (CheckBox) findViewById(R.id.DND_state);
		this.dndSwitch.setOnCheckedChangeListener(switchListener);
		
		dndInitial = AppPreferences.getInstance().getBoolean("openDnd");
		Logger.debug("DndSetActivity","dndCheck:"+dndInitial);
		this.dndSwitch.setChecked(dndInitial);
		// Called by hand with a null button because setChecked fires the listener only when the
		// state actually changes. The listener must accept a null view. At this point
		// startTimeView and endTimeView are still null.
		this.switchListener.onCheckedChanged(null, dndInitial);
		this.startTimeView = (TextView) findViewById(R.id.start_time);
		
		// Read as plain strings and shown unchanged; the view text then becomes the working copy
		// that onPause compares.
		startTimeInitial = AppPreferences.getInstance().getString("dndStartTime");
		Logger.debug("DndSetActivity","startTimeValue:"+startTimeInitial);
		startTimeView.setText(startTimeInitial);
		
		this.endTimeView = (TextView) findViewById(R.id.end_time);
		
		endTimeInitial = AppPreferences.getInstance().getString("dndEndTime");
		Logger.debug("DndSetActivity","endTimeValue:"+endTimeInitial);
		endTimeView.setText(endTimeInitial);
	}

	@Override
	public void onPause() {
		super.onPause();


		boolean shouldBroadCast = false;
		boolean dndNow = dndSwitch.isChecked();
		if (dndNow != dndInitial) {
			AppPreferences.getInstance().putBoolean("openDnd", dndNow);
			dndInitial = dndNow;
			shouldBroadCast = true;
		}

		// The text in the view is what gets saved, so any time written into startTimeView by a
		// listener counts as a change.
		String startTimeNow = startTimeView.getText().toString();
		if (!StringUtil.isEqual(startTimeInitial, startTimeNow)) {
			AppPreferences.getInstance().putString("dndStartTime",startTimeNow);
			// The baseline is updated after each save, so only new edits are written on the next
			// pause.
			startTimeInitial = startTimeNow;
			shouldBroadCast = true;
		}

		String endTimeNow = endTimeView.getText().toString();
		if (!StringUtil.isEqual(endTimeInitial, endTimeNow)) {
			AppPreferences.getInstance().putString("dndEndTime",endTimeNow);
			endTimeInitial = endTimeNow;
			shouldBroadCast = true;
		}
		
		if (shouldBroadCast) {
			sendBroadcast(new Intent("40"));
		}
	}
}
