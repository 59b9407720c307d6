/*
 * Shows and edits three auto-reply settings: a welcome message, working hours and holiday mode.
 * All three live in one AutoReplyInfo held in autoReplyInfo. onCreate binds the rows and the title
 * bar, then loadAutoReply asks the presenter for the remote settings, and the presenter answers
 * through refreshView, which stores the info and redraws each section. Toggles and the
 * welcome/interaction buttons change autoReplyInfo in place and set dirty; text edits go to
 * QuickReplyEditActivity and come back through onActivityResult, keyed by WELCOME_KEY, WORKING_KEY
 * or HOLIDAY_KEY. Save sends the whole autoReplyInfo through the presenter, and onSaveSuccess
 * clears dirty.
 */
package com.zalnotra.msg.ui.quickandautoreply;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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

import com.zalnotra.msg.ui.R;
import com.zalnotra.msg.ui.bases.AbsBaseActivity;
import com.zalnotra.msg.ui.open.ITitleBarCustomer;
import com.zalnotra.msg.ui.presenter.autoreply.AutoReplyPresenter;
import com.zalnotra.msg.ui.quickandautoreply.beans.AutoReplyAction;
import com.zalnotra.msg.ui.quickandautoreply.beans.AutoReplyInfo;
import com.zalnotra.msg.ui.quickandautoreply.presenters.IAutoReply;
import com.zalnotra.msg.ui.registry.CustomerRegistry;
import com.zalnotra.msg.ui.view.common.SingleLineItem;
import com.zalnotra.msg.ui.view.common.WarningDialog;
import com.zalnotra.msg.ui.view.viewwraper.viewinterface.ITitleBar;

/**
 * Activity for setting up the auto-replies: welcome message, working hours and holiday mode.
 */
public class AutoReplySettingActivity extends AbsBaseActivity implements View.OnClickListener, IAutoReply.IAutoReplyView {

    /**
     * One request code serves all three edit screens, so onActivityResult tells them apart by the
     * returned req_setting_key_id rather than by this code.
     */
    public static final int REQUEST_CODE_EDIT = 1;
    /**
     * Sent to the edit screen as req_setting_key_id and matched when the result returns; the three
     * key values must stay distinct or edits land in the wrong field.
     */
    public static final String WELCOME_KEY = "welcome";
    public static final String WORKING_KEY = "working";
    public static final String HOLIDAY_KEY = "holiday";

    /**
     * Created in loadAutoReply during onCreate; the title bar save action and the exit dialog both
     * go through it.
     */
    private IAutoReply.IAutoReplyPresenter presenter;
    private TextView welcomeText;
    private TextView workTimeText;
    private TextView holidayText;
    private LinearLayout interactionRoot;
    private ImageView messageSwitchButton;
    private ImageView interactionSwitchButton;
    private TextView welcomeEditButton;
    private LinearLayout interactionValue;
    private TextView interactionTitle;
    private View welcomeSubitem;
    private View workHoursSubitem;
    private View holidaySubitem;
    private LinearLayout container;
    private SingleLineItem welcomeItem;
    private SingleLineItem workingHoursItem;
    private SingleLineItem holidayItem;
    private LinearLayout interactionWarningLayout;
    private TextView interactionWarningValue;
    /**
     * Set by any toggle or accepted text edit and cleared only by onSaveSuccess; while true, the
     * back action opens the exit dialog instead of finishing.
     */
    private boolean dirty = false;

    /**
     * Null until the presenter's first refreshView call; onClick ignores row taps while it is
     * null.
     */
    private AutoReplyInfo autoReplyInfo;

    /**
     * Rebuilds the interaction list as the title, then the welcome text as a colored first entry,
     * then one inflated row per action title. Two actions give four children: title, welcome,
     * action 0, action 1. A null info or null action table leaves the existing views untouched.
     */
    private void populateActionTable(LinearLayout interactionValue, AutoReplyInfo info) {
        if(info == null || info.getActionTable() == null) {
            return;
        }
        // interactionTitle is itself a child of interactionValue, so clearing removes it too and
        // it has to be added back as the first child.
        interactionValue.removeAllViews();
        interactionValue.addView(interactionTitle);
        addWelcomeItem(interactionValue, info.getWelcomeText());
        for (int index = 0; index < info.getActionTable().size(); index++) {
            // Each element of the action table is cast to AutoReplyAction; any other element type
            // throws ClassCastException here.
            String action = ((AutoReplyAction) info.getActionTable().get(index)).getTitle();
            // Fresh row views are inflated on every rebuild, so earlier rows are never reused.
            View itemView = LayoutInflater.from(this).inflate(R.layout.activity_autoreply_interaction_item, null, false);
            interactionValue.addView(itemView);
            TextView textView = itemView.findViewById(R.id.tv_action_txt);
            textView.setText(action);
        }
    }

    /**
     * Adds the welcome text as a single row colored brand-B, placed ahead of the action rows.
     */
    private void addWelcomeItem(LinearLayout interactionValue, String text) {
        View itemView = LayoutInflater.from(this).inflate(R.layout.activity_autoreply_interaction_item, null, false);
        interactionValue.addView(itemView);
        TextView textView = itemView.findViewById(R.id.tv_action_txt);
        textView.setTextColor(getResources().getColor(R.color.global_im_color_brand_b_primary_color));
        textView.setText(text);
    }

    /**
     * Colors the first case-insensitive match of keyword inside text. For keyword "tip" in "A Tip
     * here", start is 2 and the span covers 2 to 5. If keyword is absent, indexOf returns -1,
     * setSpan throws, and the catch shows the plain text with no span.
     */
    private void highlightKeyword(TextView textView, String keyword, String text) {
        try {
            SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
            int start = text.toLowerCase().indexOf(keyword.toLowerCase());
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.global_im_color_brand_a_primary_color));
            spannableString.setSpan(foregroundColorSpan, start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
        } catch (Exception e) {
            textView.setText(text);
        }
    }

    /**
     * Results arrive asynchronously through refreshView, so this must run after initViews has
     * bound the rows that refreshView updates.
     */
    private void loadAutoReply() {
        presenter = new AutoReplyPresenter();
        presenter.setView(this);
        presenter.remoteGetAutoReply();
    }

    /**
     * Inflates the holiday ViewStub on the first call only. Later calls find the stub gone and
     * reuse holidaySubitem. The text and edit listener are reset on every call whether the switch
     * is on or off, so holidayText is bound after the first refresh.
     */
    private void refreshHolidayView(AutoReplyInfo info) {
        if (holidaySubitem == null) {
            ViewStub viewStub = findViewById(R.id.item_holiday_mode_subitem);
            if (viewStub != null) {
                holidaySubitem = viewStub.inflate();
            }
        }
        if (holidaySubitem != null) {
            if (!info.isHolidaySwitch()) {
                holidaySubitem.setVisibility(View.GONE);
            } else {
                holidaySubitem.setVisibility(View.VISIBLE);
            }
            holidayText = holidaySubitem.findViewById(R.id.autoreply_welcome_text);
            holidayText.setText(info.getHolidayText());
            TextView holidayEditButton = holidaySubitem.findViewById(R.id.autoreply_welcome_edit_btn);
            // The listener captures info, so the edit screen opens with the text held by the
            // object passed to this refresh.
            holidayEditButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(AutoReplySettingActivity.this, QuickReplyEditActivity.class);
                    intent.putExtra("req_setting_key_value", info.getHolidayText());
                    intent.putExtra("req_setting_key_id", HOLIDAY_KEY);
                    // The edited text returns through onActivityResult with HOLIDAY_KEY as its id.
                    startActivityForResult(intent, REQUEST_CODE_EDIT);
                    // Passing zero for both animations turns off the transition.
                    overridePendingTransition(0, 0);
                }
            });
        }

    }

    /**
     * Only swaps the switch drawable; callers update autoReplyInfo themselves.
     */
    private void setSwitchState(SingleLineItem item, boolean on) {
        if (on) {
            item.setRightSwtichBtnBackground(R.drawable.icon_switch_on_green);
        } else {
            item.setRightSwtichBtnBackground(R.drawable.icon_switch_off);
        }
    }

    /**
     * Turns a row into a bold title with a switch. Every switch starts in the off state until
     * refreshView applies the loaded values.
     */
    private void setupSwitchItem(SingleLineItem item, String title) {
        item.setLeftTextValue(title);
        item.getLeftContent().setTypeface(Typeface.DEFAULT_BOLD);
        item.setRightContainerVisible(View.GONE);
        item.setRightSwitchBtnVisible(View.VISIBLE);
        item.setRightSwtichBtnBackground(R.drawable.icon_switch_off);
    }

    /**
     * Creates the title bar through the registered ITitleBarCustomer and swaps it into container
     * in place of the layout's placeholder. Save sends autoReplyInfo exactly as it stands; back
     * finishes at once only when dirty is false.
     */
    private void setupTitleBar() {
        ITitleBar titleBar = CustomerRegistry.getInstance().get(ITitleBarCustomer.class).createTitlebar(this);
        titleBar.useImmersivePadding();
        titleBar.setTitle(getResources().getString(R.string.global_im_auto_reply_title));
        titleBar.setRightActionValueAndListener(getResources().getString(R.string.lazada_im_saveimage), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.remoteSaveAutoReply(autoReplyInfo);
            }
        });
        titleBar.setBackActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dirty) {
                    showExitDialog();
                } else {
                    finish();
                }
            }
        });
        // Replace the placeholder title bar from the layout with the customized one
        View titlebar = findViewById(R.id.titlebar);
        container.removeView(titlebar);
        View titleBarView = (View) titleBar;
        // Reusing the placeholder's id keeps lookups by R.id.titlebar working after the swap.
        titleBarView.setId(titlebar.getId());
        // Index 0 places the bar at the top of the container.
        container.addView(titleBarView, 0);
    }

    /**
     * Binds the three switch rows and the warning tip. This activity handles clicks on all three
     * rows, and onClick dispatches them by view id.
     */
    private void initViews() {
        container = findViewById(R.id.container);
        welcomeItem = findViewById(R.id.item_welcome);
        workingHoursItem = findViewById(R.id.item_working_hours);
        holidayItem = findViewById(R.id.item_holiday_mode);
        interactionWarningLayout = findViewById(R.id.autoreply_interaction_warning);
        interactionWarningValue = findViewById(R.id.autoreply_interaction_warning_value);
        String key = getResources().getString(R.string.global_im_auto_reply_interaction_tip_key);
        String tip = getResources().getString(R.string.global_im_auto_reply_interaction_tip_value);
        highlightKeyword(interactionWarningValue, key, tip);
        welcomeItem.setOnClickListener(this);
        workingHoursItem.setOnClickListener(this);
        holidayItem.setOnClickListener(this);
        setupSwitchItem(welcomeItem, getResources().getString(R.string.global_im_auto_reply_welcome_message));
        setupSwitchItem(workingHoursItem, getResources().getString(R.string.global_im_auto_reply_working_hours));
        setupSwitchItem(holidayItem, getResources().getString(R.string.global_im_auto_reply_holiday_mode));
    }

    /**
     * Inflates the welcome section once and caches its inner views, then shows or hides it
     * together with the warning. When the switch is on, two buttons pick between a plain message
     * (text and edit button shown, list cut back to its title) and the interaction table (text
     * hidden, actions listed).
     */
    private void refreshWelcomeView(AutoReplyInfo info) {
        if (welcomeSubitem == null) {
            ViewStub viewStub = findViewById(R.id.item_welcome_subitem);
            if (viewStub != null) {
                welcomeSubitem = viewStub.inflate();
            }
            if (welcomeSubitem != null) {
                welcomeText = welcomeSubitem.findViewById(R.id.autoreply_welcome_text);
                interactionRoot = welcomeSubitem.findViewById(R.id.autoreply_interaction_root);
                messageSwitchButton = welcomeSubitem.findViewById(R.id.btn_switch_message);
                interactionSwitchButton = welcomeSubitem.findViewById(R.id.autoreply_interaction_btn_switch);
                interactionTitle = welcomeSubitem.findViewById(R.id.autoreply_interaction_title);
                welcomeEditButton = welcomeSubitem.findViewById(R.id.autoreply_welcome_edit_btn);
                interactionValue = welcomeSubitem.findViewById(R.id.autoreply_interaction_value);
            }
        }
        if (welcomeSubitem != null) {
            if (!info.isWelcomeSwitch()) {
                welcomeSubitem.setVisibility(View.GONE);
                interactionWarningLayout.setVisibility(View.GONE);
            } else {
                welcomeSubitem.setVisibility(View.VISIBLE);
                interactionWarningLayout.setVisibility(View.VISIBLE);
                interactionRoot.setVisibility(View.VISIBLE);
                messageSwitchButton.setVisibility(View.VISIBLE);
                interactionSwitchButton.setVisibility(View.VISIBLE);
                welcomeText.setText(info.getWelcomeText());
                // The title is colored brand-B only when at least one action exists; a null or
                // empty table uses the function text color.
                if (info.getActionTable() != null && !info.getActionTable().isEmpty()) {
                    interactionTitle.setTextColor(getResources().getColor(R.color.global_im_color_brand_b_primary_color));
                } else {
                    interactionTitle.setTextColor(getResources().getColor(R.color.global_im_color_level_f_function_text_color));
                }
                // actionSwitch true selects interaction mode. The checked and unchecked icons are
                // swapped between the two buttons so they act as a pair.
                if (info.isActionSwitch()) {
                    interactionSwitchButton.setBackgroundResource(R.drawable.icon_autoreply_checked);
                    messageSwitchButton.setBackgroundResource(R.drawable.icon_autoreply_uncheck);
                    welcomeText.setVisibility(View.GONE);
                    welcomeEditButton.setVisibility(View.GONE);
                    populateActionTable(interactionValue, info);
                } else {
                    interactionSwitchButton.setBackgroundResource(R.drawable.icon_autoreply_uncheck);
                    messageSwitchButton.setBackgroundResource(R.drawable.icon_autoreply_checked);
                    welcomeText.setVisibility(View.VISIBLE);
                    welcomeEditButton.setVisibility(View.VISIBLE);
                    // Only the title is kept, so switching back to interaction mode rebuilds the
                    // list from scratch.
                    interactionValue.removeAllViews();
                    interactionValue.addView(interactionTitle);
                }
                // The handlers write to autoReplyInfo but redraw from the captured info. Through
                // refreshView both are the same object, so the redraw shows the new mode.
                messageSwitchButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dirty = true;
                        autoReplyInfo.setActionSwitch(false);
                        refreshWelcomeView(info);
                    }
                });
                interactionSwitchButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dirty = true;
                        autoReplyInfo.setActionSwitch(true);
                        refreshWelcomeView(info);
                    }
                });
                // Opens the editor with the current welcome text; the result returns under
                // WELCOME_KEY.
                welcomeEditButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(AutoReplySettingActivity.this, QuickReplyEditActivity.class);
                        intent.putExtra("req_setting_key_value", info.getWelcomeText());
                        intent.putExtra("req_setting_key_id", WELCOME_KEY);
                        startActivityForResult(intent, REQUEST_CODE_EDIT);
                        overridePendingTransition(0, 0);
                    }
                });
            }
        }

    }

    /**
     * Works like the holiday view, except the text, edit button and workTimeText are set up only
     * while the switch is on. So workTimeText stays null until working hours have been on at least
     * once.
     */
    private void refreshWorkTimeView(AutoReplyInfo info) {
        if (workHoursSubitem == null) {
            ViewStub viewStub = findViewById(R.id.item_work_hours_subitem);
            if (viewStub != null) {
                workHoursSubitem = viewStub.inflate();
            }
        }
        if (workHoursSubitem != null) {
            if (!info.isWorkTimeSwitch()) {
                workHoursSubitem.setVisibility(View.GONE);
            } else {
                workHoursSubitem.setVisibility(View.VISIBLE);
                workTimeText = workHoursSubitem.findViewById(R.id.autoreply_welcome_text);
                workTimeText.setText(info.getWorkTimeText());
                TextView workTimeEditButton = workHoursSubitem.findViewById(R.id.autoreply_welcome_edit_btn);
                workTimeEditButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(AutoReplySettingActivity.this, QuickReplyEditActivity.class);
                        intent.putExtra("req_setting_key_value", info.getWorkTimeText());
                        intent.putExtra("req_setting_key_id", WORKING_KEY);
                        startActivityForResult(intent, REQUEST_CODE_EDIT);
                        overridePendingTransition(0, 0);
                    }
                });
            }
        }

    }

    /**
     * Quit finishes without saving. Save calls the presenter and does not finish the activity
     * here.
     */
    private void showExitDialog() {
        WarningDialog dialog = new WarningDialog(this);
        dialog.setTitle(getResources().getString(R.string.global_im_auto_reply_dialog_title));
        dialog.setContent(getResources().getString(R.string.global_im_auto_reply_dialog_content));
        dialog.setNotSendBtnText(getResources().getString(R.string.global_im_auto_reply_dialog_quit));
        dialog.setSendBtnText(getResources().getString(R.string.global_im_auto_reply_dialog_save));
        dialog.setDialogBtnClickedListener(new WarningDialog.DialogBtnClickedListener() {
            @Override
            public void onNotSendBtnClicked() {
                finish();
            }

            @Override
            public void onSendBtnClicked() {
                if (presenter != null) {
                    presenter.remoteSaveAutoReply(autoReplyInfo);
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (data != null) {
                switch (requestCode) {
                    case REQUEST_CODE_EDIT:
                        String newValue = data.getStringExtra("req_setting_key_value");
                        String keyId = data.getStringExtra("req_setting_key_id");
                        if (TextUtils.isEmpty(keyId) || TextUtils.isEmpty(newValue)) {
                            return;
                        }
                        dirty = true;
                        if (TextUtils.equals(WELCOME_KEY, keyId)) {
                            if (autoReplyInfo != null) {
                                autoReplyInfo.setWelcomeText(newValue);
                            }
                            welcomeText.setText(newValue);
                        } else if (TextUtils.equals(WORKING_KEY, keyId)) {
                            if (autoReplyInfo != null) {
                                autoReplyInfo.setWorkTimeText(newValue);
                            }
                            workTimeText.setText(newValue);
                        } else if (TextUtils.equals(HOLIDAY_KEY, keyId)) {
                            if (autoReplyInfo != null) {
                                autoReplyInfo.setHolidayText(newValue);
                            }
                            holidayText.setText(newValue);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (autoReplyInfo == null) {
            return;
        }
        if (id == R.id.item_welcome) {
            dirty = true;
            autoReplyInfo.setWelcomeSwitch(!autoReplyInfo.isWelcomeSwitch());
            setSwitchState(welcomeItem, autoReplyInfo.isWelcomeSwitch());
            refreshWelcomeView(autoReplyInfo);
        } else if (id == R.id.item_working_hours) {
            dirty = true;
            autoReplyInfo.setWorkTimeSwitch(!autoReplyInfo.isWorkTimeSwitch());
            setSwitchState(workingHoursItem, autoReplyInfo.isWorkTimeSwitch());
            refreshWorkTimeView(autoReplyInfo);
        } else if (id == R.id.item_holiday_mode) {
            dirty = true;
            autoReplyInfo.setHolidaySwitch(!autoReplyInfo.isHolidaySwitch());
            setSwitchState(holidayItem, autoReplyInfo.isHolidaySwitch());
            refreshHolidayView(autoReplyInfo);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: views are bound before the title bar is swapped into container, and
        // before loading can call refreshView.
        setContentView(R.layout.chatting_activity_auto_reply_main);
        initViews();
        initStatusBar();
        setupTitleBar();

        loadAutoReply();
    }

    @Override
    public void onSaveFail() {
        Toast.makeText(this, getResources().getString(R.string.lazada_im_save_failed), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSaveSuccess() {
        // With dirty cleared, back finishes directly without the dialog.
        dirty = false;
        Toast.makeText(this, getResources().getString(R.string.lazada_im_save_success), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void refreshView(AutoReplyInfo info) {
        if (info == null) {
            return;
        }
        autoReplyInfo = info;
        setSwitchState(welcomeItem, autoReplyInfo.isWelcomeSwitch());
        setSwitchState(holidayItem, autoReplyInfo.isHolidaySwitch());
        setSwitchState(workingHoursItem, autoReplyInfo.isWorkTimeSwitch());
        refreshWelcomeView(autoReplyInfo);
        refreshWorkTimeView(autoReplyInfo);
        refreshHolidayView(autoReplyInfo);
    }
}
