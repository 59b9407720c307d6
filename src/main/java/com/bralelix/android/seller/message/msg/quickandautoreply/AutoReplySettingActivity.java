/*
 * Settings screen where a seller turns three kinds of automatic chat reply on or off (welcome,
 * work-time and holiday) and edits each reply's text. onCreate builds the views and title bar,
 * then asks the presenter to load; onAutoReplyLoaded stores the result in replyInfo and draws the
 * switch rows and sections from it. Each section is inflated from its ViewStub on first use and
 * after that is only shown or hidden. Text edits go to QuickReplyEditActivity with request code 1
 * and come back through onActivityResult. The shared changed flag tracks unsaved edits: save
 * success clears it, and going back while it is set asks for confirmation.
 */
package com.bralelix.android.seller.message.msg.quickandautoreply;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import app.dialog.ConfirmDialog;

import com.bralelix.android.seller.message.msg.bases.AbsBaseActivity;
import com.bralelix.android.seller.message.msg.quickandautoreply.beans.AutoReplyAction;
import com.bralelix.android.seller.message.msg.quickandautoreply.beans.AutoReplyInfo;
import com.bralelix.android.seller.message.msg.view.common.SingleLineItem;

import app.res.ColorRes2;
import app.res.DrawableResources;
import app.res.ResourceIds;
import app.res.ResourceIdsPrimary;
import app.res.ResourceIdsSecondary;

import app.theme2.ServiceRegistry;
import app.theme2.TitlebarFactory2;

import app.ui3.TitleBar2;

import seller.quickreply.AutoReplyContract;
import seller.quickreply.AutoReplyPresenter;
import seller.quickreply.AutoReplyView;

/**
 * Acts as the presenter's view callback target and as the click handler for the three switch rows.
 */
public class AutoReplySettingActivity extends AbsBaseActivity implements AutoReplyView, View.OnClickListener {
	public LinearLayout rootLayout;
	public SingleLineItem welcomeItem;
	public SingleLineItem workTimeItem;
	public SingleLineItem holidayItem;

	/**
	 * Each section stays null until its show method first inflates the stub, and is reused on
	 * later calls.
	 */
	public View welcomeSection;
	public View workTimeSection;
	public View holidaySection;

	public LinearLayout welcomeLayout;
	public TextView tipText;

	public TextView welcomeText;
	public TextView actionHeader;
	public TextView welcomeEditText;
	public ImageView actionOnIcon;
	public ImageView actionOffIcon;
	public LinearLayout actionItemsLayout;
	public LinearLayout actionContainer;

	public TextView workTimeText;
	public TextView holidayText;

	/**
	 * Stays null until onAutoReplyLoaded gets a non-null result, so onClick ignores switch taps
	 * until then; the save action and the exit dialog send it as it stands.
	 */
	public AutoReplyInfo replyInfo;
	public AutoReplyContract presenter;
	/**
	 * Set true by any switch toggle, radio tap or accepted edit result, cleared only in
	 * onSaveSuccess, and read by the back action to decide whether to prompt.
	 */
	public boolean changed = false;

	public final void initViews() {
		rootLayout = findViewById(ResourceIds.autoReplyRoot);
		welcomeItem = findViewById(ResourceIds.welcomeSwitchItem);
		workTimeItem = findViewById(ResourceIds.workTimeSwitchItem);
		holidayItem = findViewById(ResourceIds.holidaySwitchItem);
		welcomeLayout = findViewById(ResourceIds.welcomeLayout);
		tipText = findViewById(ResourceIds.tipText);
		// The keyword inside the tip text is coloured; if it cannot be found, the tip shows as
		// plain text.
		highlightKeyword(tipText, getResources().getString(ResourceIdsSecondary.tipKeyword), getResources().getString(ResourceIdsSecondary.tipContent));

		welcomeItem.setOnClickListener(this);
		workTimeItem.setOnClickListener(this);
		holidayItem.setOnClickListener(this);

		// Every row starts in the off state; the loaded values are applied later in
		// onAutoReplyLoaded.
		setupItem(welcomeItem, getResources().getString(ResourceIdsSecondary.welcomeReplyLabel));
		setupItem(workTimeItem, getResources().getString(ResourceIdsSecondary.workTimeReplyLabel));
		setupItem(holidayItem, getResources().getString(ResourceIdsSecondary.holidayReplyLabel));
	}

	public final void showWelcome(final AutoReplyInfo info) {
		// A ViewStub is replaced by its layout when inflated, so it can only be found once; the
		// inner views are looked up once here and kept in fields.
		if(welcomeSection == null) {
			ViewStub welcomeStub = (ViewStub) findViewById(ResourceIds.welcomeStub);
			if(welcomeStub != null) {
				welcomeSection = welcomeStub.inflate();
			}
			if(welcomeSection != null) {
				welcomeText = (TextView) welcomeSection.findViewById(ResourceIds.replyText);
				actionContainer = (LinearLayout) welcomeSection.findViewById(ResourceIds.actionContainer);
				actionOffIcon = (ImageView) welcomeSection.findViewById(ResourceIds.actionOffIcon);
				actionOnIcon = (ImageView) welcomeSection.findViewById(ResourceIds.actionOnIcon);
				actionHeader = (TextView) welcomeSection.findViewById(ResourceIds.actionHeader);
				welcomeEditText = (TextView) welcomeSection.findViewById(ResourceIds.editButton);
				actionItemsLayout = (LinearLayout) welcomeSection.findViewById(ResourceIds.actionItemsLayout);
			}
		}

		if(welcomeSection != null) {
			// When the welcome switch is off, both the inflated section and welcomeLayout are
			// hidden.
			if(!info.isWelcomeSwitch()) {
				welcomeSection.setVisibility(View.GONE);
				welcomeLayout.setVisibility(View.GONE);
			} else {
				welcomeSection.setVisibility(View.VISIBLE);
				welcomeLayout.setVisibility(View.VISIBLE);
				actionContainer.setVisibility(View.VISIBLE);
				actionOffIcon.setVisibility(View.VISIBLE);
				actionOnIcon.setVisibility(View.VISIBLE);
				welcomeText.setText(info.getWelcomeText());
				// The header uses the disabled colour when there is no action table or it is
				// empty.
				if(null == info.getActionTable() || true == info.getActionTable().isEmpty()) {
					actionHeader.setTextColor(getResources().getColor(ColorRes2.actionTextDisabled));
				} else {
					actionHeader.setTextColor(getResources().getColor(ColorRes2.actionTextEnabled));
				}
				// Action mode hides the plain welcome text and its edit button and lists the
				// actions; the other mode shows the text and trims the list to just the header.
				if(info.isActionSwitch()) {
					actionOnIcon.setBackgroundResource(DrawableResources.radioChecked);
					actionOffIcon.setBackgroundResource(DrawableResources.radioUnchecked);
					welcomeText.setVisibility(View.GONE);
					welcomeEditText.setVisibility(View.GONE);
					showActionTable(actionItemsLayout, info);
				} else {
					actionOnIcon.setBackgroundResource(DrawableResources.radioUnchecked);
					actionOffIcon.setBackgroundResource(DrawableResources.radioChecked);
					welcomeText.setVisibility(View.VISIBLE);
					welcomeEditText.setVisibility(View.VISIBLE);
					actionItemsLayout.removeAllViews();
					actionItemsLayout.addView(actionHeader);
				}

				// These listeners are set again on every call, replacing the old ones; each flips
				// the action flag in replyInfo and redraws from the captured info.
				actionOffIcon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						changed = true;
						replyInfo.setActionSwitch(false);
						showWelcome(info);
					}
				});

				actionOnIcon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						changed = true;
						replyInfo.setActionSwitch(true);
						showWelcome(info);
					}
				});

				welcomeEditText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(AutoReplySettingActivity.this, QuickReplyEditActivity.class);
						// These two extra keys and request code 1 are what onActivityResult reads
						// to route the edited text back.
						intent.putExtra("req_setting_key_value", info.getWelcomeText());
						intent.putExtra("req_setting_key_id", "welcome");
						startActivityForResult(intent, 1);
						overridePendingTransition(0, 0);
					}
				});
			}
		}
	}

	public final void showWorkTime(final AutoReplyInfo info) {
		if(workTimeSection == null) {
			ViewStub workTimeStub = (ViewStub) findViewById(ResourceIds.workTimeStub);
			if(workTimeStub != null) {
				workTimeSection = workTimeStub.inflate();
			}
		}

		if(workTimeSection != null) {
			if(!info.isWorkTimeSwitch()) {
				workTimeSection.setVisibility(View.GONE);
			} else {
				workTimeSection.setVisibility(View.VISIBLE);
				// Looked up on each visible redraw; onActivityResult writes edited work-time text
				// into this field.
				workTimeText = (TextView) workTimeSection.findViewById(ResourceIds.replyText);
				workTimeText.setText(info.getWorkTimeText());
				View edit = workTimeSection.findViewById(ResourceIds.editButton);
				edit.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(AutoReplySettingActivity.this, QuickReplyEditActivity.class);
						intent.putExtra("req_setting_key_value", info.getWorkTimeText());
						intent.putExtra("req_setting_key_id", "working");
						startActivityForResult(intent, 1);
						overridePendingTransition(0, 0);
					}
				});
			}
		}
	}

	/**
	 * Confirming finishes without saving; cancelling hands replyInfo to the presenter to save and
	 * leaves the screen open.
	 */
	public final void showExitConfirm() {
		ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.setMessage(getResources().getString(ResourceIdsSecondary.exitDialogMessage));
		dialog.setTitleText(getResources().getString(ResourceIdsSecondary.exitDialogTitle));
		dialog.setConfirmText(getResources().getString(ResourceIdsSecondary.exitDialogConfirm));
		dialog.setCancelText(getResources().getString(ResourceIdsSecondary.exitDialogCancel));
		dialog.setListener(new ConfirmDialog.ConfirmListener() {
			@Override
			public void onConfirm() {
				finish();
			}

			@Override
			public void onCancel() {
				if(presenter != null) {
					presenter.saveAutoReply(replyInfo);
				}
			}
		});
		dialog.show();
	}

	@Override
	public void onAutoReplyLoaded(AutoReplyInfo replyInfo) {
		// A null result is ignored, leaving every row in the off state set by setupItem.
		if(replyInfo == null) {
			return;
		}
		this.replyInfo = replyInfo;
		// The switch rows are updated first, then each section is drawn or hidden to match.
		setSwitchState(welcomeItem, replyInfo.isWelcomeSwitch());
		setSwitchState(holidayItem, this.replyInfo.isHolidaySwitch());
		setSwitchState(workTimeItem, this.replyInfo.isWorkTimeSwitch());
		showWelcome(this.replyInfo);
		showWorkTime(this.replyInfo);
		showHoliday(this.replyInfo);
	}

	@Override
	public void onLoadError() {
		Toast.makeText(this, getResources().getString(ResourceIdsSecondary.loadFailed), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSaveSuccess() {
		changed = false;
		Toast.makeText(this, getResources().getString(ResourceIdsSecondary.saveSucceeded), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result with data is handled, and both extras must be non-empty, so an empty
		// text is dropped. For example, key "working" with value "Back at 9" updates replyInfo's
		// work-time text and workTimeText.
		if(resultCode == RESULT_OK && data != null) {
			switch (requestCode) {
				case 1:
					String stringValue = data.getStringExtra("req_setting_key_value");
					String stringKey = data.getStringExtra("req_setting_key_id");
					if (!TextUtils.isEmpty(stringKey) && !TextUtils.isEmpty(stringValue)) {
						changed = true;
						if (TextUtils.equals("welcome", stringKey)) {
							if(replyInfo != null) {
								replyInfo.setWelcomeText(stringValue);
							}
							welcomeText.setText(stringValue);
						} else if (TextUtils.equals("working", stringKey)) {
							if(replyInfo != null) {
								replyInfo.setWorkTimeText(stringValue);
							}
							workTimeText.setText(stringValue);
						} else if(TextUtils.equals("holiday", stringKey)) {
							if(replyInfo != null) {
								replyInfo.setHolidayText(stringValue);
							}
							holidayText.setText(stringValue);
						}
					}
					break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Taps before the data has loaded do nothing, because there is no replyInfo to change.
		int id = v.getId();
		if(replyInfo == null) {
			return;
		}
		if(id == ResourceIds.welcomeSwitchItem) {
			changed = true;
			// Example: if the welcome switch was off, it becomes true, the row shows the on
			// drawable and showWelcome inflates or reveals the section.
			replyInfo.setWelcomeSwitch(!replyInfo.isWelcomeSwitch());
			setSwitchState(welcomeItem, replyInfo.isWelcomeSwitch());
			showWelcome(replyInfo);
		} else if(id == ResourceIds.workTimeSwitchItem) {
			changed = true;
			replyInfo.setWorkTimeSwitch(!replyInfo.isWorkTimeSwitch());
			setSwitchState(workTimeItem, replyInfo.isWorkTimeSwitch());
			showWorkTime(replyInfo);

		} else if(id == ResourceIds.holidaySwitchItem) {
			changed = true;
			replyInfo.setHolidaySwitch(!replyInfo.isHolidaySwitch());
			setSwitchState(holidayItem, replyInfo.isHolidaySwitch());
			showHoliday(replyInfo);
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceIdsPrimary.autoReplySettingLayout);
		// initViews must run before setupTitleBar, which uses rootLayout; the presenter starts
		// last so its callbacks find the views ready.
		initViews();
		initStatusBar();
		setupTitleBar();

		initPresenter();
	}

	/**
	 * Rebuilds the list as the header row, then a row with the welcome text in the enabled colour,
	 * then one row per action title; two actions give four children.
	 */
	public final void showActionTable(LinearLayout linearLayout, AutoReplyInfo info) {
		// With no info or no action table the layout is left as it was.
		if(info == null || info.getActionTable() == null) {
			return;
		}
		linearLayout.removeAllViews();
		linearLayout.addView(actionHeader);
		addHeaderItem(linearLayout, info.getWelcomeText());
		for(int i = 0; i < info.getActionTable().size(); ++i) {
			String value = info.getActionTable().get(i).getTitle();
			LayoutInflater inflater = LayoutInflater.from(this);
			View actionItem = inflater.inflate(ResourceIdsPrimary.actionItemLayout, null, false);
			linearLayout.addView(actionItem);
			TextView text = (TextView) actionItem.findViewById(ResourceIds.actionItemText);
			text.setText(value);
		}
	}
	
	public final void addHeaderItem(LinearLayout linearLayout, String value) {
		LayoutInflater inflater = LayoutInflater.from(this);
		View actionItem = inflater.inflate(ResourceIdsPrimary.actionItemLayout, null, false);
		linearLayout.addView(actionItem);
		TextView text = (TextView) actionItem.findViewById(ResourceIds.actionItemText);
		text.setTextColor(getResources().getColor(ColorRes2.actionTextEnabled));
		text.setText(value);
	}

	/**
	 * The match ignores case: keyword "vip" in "Join VIP now" colours characters 5 to 8. If the
	 * keyword is missing, indexOf gives -1 and setSpan throws, so the catch shows the plain
	 * string.
	 */
	public final void highlightKeyword(TextView textView, String keyword, String totalString) {
		try {
			SpannableStringBuilder builder = new SpannableStringBuilder(totalString);
			ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(ColorRes2.keywordHighlight));
			int index = totalString.toLowerCase().indexOf(keyword.toLowerCase());
			builder.setSpan(span, index, index + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			textView.setText(builder);
		} catch (Exception e) {
			textView.setText(totalString);
		}
	}

	public final void initPresenter() {
		// Loading starts as soon as the presenter is created; results come back through
		// onAutoReplyLoaded or onLoadError.
		presenter = new AutoReplyPresenter();
		presenter.setView(this);
		presenter.loadAutoReply();
	}

	public final void showHoliday(final AutoReplyInfo info) {
		if(holidaySection == null) {
			ViewStub holidayStub = (ViewStub) findViewById(ResourceIds.holidayStub);
			if(holidayStub != null) {
				holidaySection = holidayStub.inflate();
			}
		}

		if(holidaySection != null) {
			// Unlike the work-time section, the holiday text and edit listener are set even while
			// the section is hidden, so holidayText is filled once the stub is inflated.
			if(!info.isHolidaySwitch()) {
				holidaySection.setVisibility(View.GONE);
			} else {
				holidaySection.setVisibility(View.VISIBLE);
			}
			holidayText = (TextView) holidaySection.findViewById(ResourceIds.replyText);
			holidayText.setText(info.getHolidayText());

			View edit = holidaySection.findViewById(ResourceIds.editButton);
			edit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(AutoReplySettingActivity.this, QuickReplyEditActivity.class);
					intent.putExtra("req_setting_key_value", info.getHolidayText());
					intent.putExtra("req_setting_key_id", "holiday");
					startActivityForResult(intent, 1);
					overridePendingTransition(0, 0);
				}
			});
		}
	}

	/**
	 * This only changes the drawable; the switch value itself lives in replyInfo.
	 */
	public final void setSwitchState(SingleLineItem item, boolean state) {
		if(state) {
			item.setRightSwtichBtnBackground(DrawableResources.switchOn);
		} else {
			item.setRightSwtichBtnBackground(DrawableResources.switchOff);
		}
	}

	/**
	 * Each row shows its label in bold and a switch in place of the right-hand content, starting
	 * with the off drawable.
	 */
	public final void setupItem(SingleLineItem item, String name) {
		item.setLeftTextValue(name);
		item.getLeftContent().setTypeface(Typeface.DEFAULT_BOLD);
		item.setRightContainerVisible(View.GONE);
		item.setRightSwitchBtnVisible(View.VISIBLE);
		item.setRightSwtichBtnBackground(DrawableResources.switchOff);
	}

	public final void setupTitleBar() {
		// The title bar is built by the factory taken from ServiceRegistry, not from the layout.
		final TitleBar2 titleBar = ServiceRegistry.getInstance().getService(TitlebarFactory2.class).createTitlebar(this);
		titleBar.useImmersivePadding();
		titleBar.setTitle(getResources().getString(ResourceIdsSecondary.autoReplyTitle));
		titleBar.addTextAction(getResources().getString(ResourceIdsSecondary.saveAction), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saving does not depend on changed; onSaveSuccess resets the flag and shows a
				// toast.
				presenter.saveAutoReply(replyInfo);
			}
		});
		titleBar.setBackActionListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With unsaved changes the user picks between leaving and saving; otherwise the
				// screen closes at once.
				if(changed) {
					showExitConfirm();
				} else {
					finish();
				}
			}
		});
		// Replace the placeholder view in the layout with the created title bar
		View customTitleBar = findViewById(ResourceIds.titleBarPlaceholder);
		// The new bar takes the placeholder's id, so lookups by that id still work, and index 0
		// places it above the other children of rootLayout.
		rootLayout.removeView(customTitleBar);
		((View) titleBar).setId(customTitleBar.getId());
		rootLayout.addView((View) titleBar, 0);
	}
}
