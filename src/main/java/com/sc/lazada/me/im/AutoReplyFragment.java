/*
 * Shows and edits three auto-reply settings stored under the keys event_first_time,
 * event_nonworking and event_holiday, each with an on/off switch and a reply text. Switch states
 * are kept as bits: mOldValue holds the last loaded or saved state and mNewValue the state on
 * screen, and these two plus mTextChanged decide whether there is anything to save. showAutoReply
 * fills the screen from the message service, onClick and onActivityResult edit the texts through a
 * separate page, and doSave sends everything through saveAutoData, whose outcome arrives later in
 * onEvent. Turning the work-time switch on while neither state has its bit first asks the user to
 * set work hours.
 */
package com.sc.lazada.me.im;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.router.RouterCore;
import app.seller.center.module.middleware.kit.event.LocalEventManager;
import common.seller.lib.base.foundation.core.NavConfig;
import shared.sdk.core.common.framework.ui.helper.ToastUtil2;
import app.module.res.me.common.R;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.foundation.router.service.im.IAutoView;
import com.global.seller.center.foundation.router.service.im.IMessageService;
import com.global.seller.center.middleware.core.event.ILocalEventCallback;
import com.global.seller.center.middleware.core.event.LocalMessage;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.ui.base.AbsBaseFragment;
import com.global.seller.center.middleware.ui.utils.DialogUtil;
import com.global.seller.center.middleware.ui.view.DialogImp;
import com.global.seller.center.middleware.ui.view.SwitchMenuLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * The fragment is its own listener for the switches and the content clicks, the view the message
 * service fills, the save handler and the local event callback that receives save results.
 */
public class AutoReplyFragment extends AbsBaseFragment implements CompoundButton.OnCheckedChangeListener,
        View.OnClickListener, IAutoView, OnSaveListener, ILocalEventCallback {

    /**
     * The first three request codes also tell onActivityResult which reply text came back from the
     * edit page.
     */
    private static final int REQUEST_CODE_AUTO = 1;
    private static final int REQUEST_CODE_TIME = 2;
    private static final int REQUEST_CODE_HOLIDAY = 3;
    public static final int REQUEST_CODE_SET_WORKTIME = 4;

    private SwitchMenuLayout mAutoSwitch;
    private SwitchMenuLayout mTimeSwitch;
    private SwitchMenuLayout mHolidaySwitch;
    private View mAutoTitle;
    private View mTimeTitle;
    private View mHolidayTitle;
    private TextView mAutoContent;
    private TextView mTimeContent;
    private TextView mHolidayContent;
    /**
     * Set whenever an edit page returns OK with data, even if the text is the same; only a
     * successful save clears it.
     */
    private boolean mTextChanged;
    /**
     * True from the moment a save is sent until onEvent gets its result, so a second doSave in
     * between does nothing.
     */
    private boolean mDuringCommit;
    /**
     * One bit per switch, so a state fits in one int; auto and time on with holiday off is 0x01 |
     * 0x02 = 3.
     */
    private static final int CHECK_AUTO = 0x01;
    private static final int CHECK_TIME = 0x02;
    private static final int CHECK_HOLIDAY = 0x04;
    /**
     * Baseline built from the loaded data in showAutoReply and replaced by mNewValue after each
     * successful save.
     */
    private int mOldValue = 0;
    private int mNewValue = 0;

    /**
     * Boolean.valueOf returns true only for "true" in any letter case and never throws, so null,
     * empty and any other text all give false.
     */
    private boolean booleanOf(String value) {
        boolean res = false;
        if (!TextUtils.isEmpty(value)) {
            try {
                res = Boolean.valueOf(value);
            } catch (Exception e) {
                res = false;
            }
        }
        return res;
    }

    /**
     * The result comes back to onActivityResult under REQUEST_CODE_SET_WORKTIME, which checks or
     * unchecks the work-time switch.
     */
    private void gotoWeekendSettingFragment() {
        Dragon.navigation(getActivity(), NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path("im_settings_detail"))
                .setFragment(AutoReplyFragment.this)
                .thenExtra()
                .putString("k_im_settings", "setting_im_work")
                .startForResult(REQUEST_CODE_SET_WORKTIME);
    }

    /**
     * Cancel turns the work-time switch off again, undoing the check that opened this dialog;
     * confirm opens the work-time page instead.
     */
    private void showDialog() {
        DialogImp.DialogImpListener listener = new DialogImp.DialogImpListener() {
            @Override
            public void onCancel(DialogImp instance) {
                mTimeSwitch.setChecked(false);
                instance.dismiss();
            }

            @Override
            public void onConfirm(DialogImp instance) {
                instance.dismiss();
                gotoWeekendSettingFragment();
            }
        };
        DialogImp.DialogBuilder builder = new DialogImp.DialogBuilder();
        builder.setTitle(getContext().getResources().getString(R.string.lazada_setting_im_autoreply_tip_title));
        builder.setContent(getContext().getResources().getString(R.string.lazada_me_worktimcontent));
        builder.setCancel(getContext().getResources().getString(R.string.lazada_me_no), listener);
        builder.setConfirm(getContext().getResources().getString(R.string.lazada_setting_im_autoreply_tip_ok), listener);
        DialogImp instance = builder.create(getContext());
        instance.show();
    }

    private void updateAutoContent(boolean isVisiable) {
        int visible = isVisiable ? View.VISIBLE : View.GONE;
        // Only the title's visibility is compared, on the basis that title and content are always
        // changed together here.
        if (mAutoTitle.getVisibility() != visible) {
            mAutoTitle.setVisibility(visible);
            mAutoContent.setVisibility(visible);
        }
    }

    private void updateHolidayContent(boolean isVisiable) {
        int visible = isVisiable ? View.VISIBLE : View.GONE;
        if (mHolidayTitle.getVisibility() != visible) {
            mHolidayTitle.setVisibility(visible);
            mHolidayContent.setVisibility(visible);
        }
    }

    private void updateTimeContent(boolean isVisiable) {
        int visible = isVisiable ? View.VISIBLE : View.GONE;
        if (mTimeTitle.getVisibility() != visible) {
            mTimeTitle.setVisibility(visible);
            mTimeContent.setVisibility(visible);
        }
    }

    @Override
    public void doSave(boolean quit) {
        // A save is already in flight; its result in onEvent will reset this flag.
        if (mDuringCommit) {
            return;
        }
        // Nothing differs from the baseline, so nothing is sent; the notice only appears when the
        // caller asks for it with quit.
        if (((mNewValue ^ mOldValue) == 0) && (!mTextChanged)) {
            if (quit) {
                ToastUtil2.showNotice(getContext(), getResources().getString(R.string.lazada_me_imsettingnochange));
            }
            return;
        }
        IMessageService service = RouterCore.getInstance().getService(IMessageService.class);
        // Without the service the method returns before setting mDuringCommit or showing progress,
        // so the screen stays editable.
        if (service == null) {
            return;
        }
        mDuringCommit = true;
        showProgress();
        // Each setting is first turned into its own JSON string and then stored as a string value
        // in args, so the payload nests JSON inside JSON; isSwitchOn is sent as "true" or "false".
        Map<String, String> args = new HashMap<>();

        Map<String, String> autoReply = new HashMap<>();
        autoReply.put("value", mAutoContent.getText().toString());
        autoReply.put("isSwitchOn", mAutoSwitch.isChecked() + "");
        args.put("event_first_time", JSON.toJSONString(autoReply));

        Map<String, String> timeReply = new HashMap<>();
        timeReply.put("value", mTimeContent.getText().toString());
        timeReply.put("isSwitchOn", mTimeSwitch.isChecked() + "");
        args.put("event_nonworking", JSON.toJSONString(timeReply));

        Map<String, String> holiday = new HashMap<>();
        holiday.put("isSwitchOn", mHolidaySwitch.isChecked() + "");
        holiday.put("value", mHolidayContent.getText().toString());
        args.put("event_holiday", JSON.toJSONString(holiday));
        // The result is not returned here; it arrives as a local event handled in onEvent.
        service.saveAutoData(JSON.toJSONString(args));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The text is taken from the same setting_change extra that onClick sent to the edit page.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String value = data.getStringExtra("setting_change");
                if (requestCode == REQUEST_CODE_TIME) {
                    mTextChanged = true;
                    mTimeContent.setText(value);
                } else if (requestCode == REQUEST_CODE_AUTO) {
                    mTextChanged = true;
                    mAutoContent.setText(value);
                } else if (requestCode == REQUEST_CODE_HOLIDAY) {
                    mTextChanged = true;
                    mHolidayContent.setText(value);
                }
            }
            // The work-time page may return no data, so this check sits outside the data test and
            // only the result code decides the switch.
            if (requestCode == REQUEST_CODE_SET_WORKTIME) {
                mTimeSwitch.setChecked(true);
            }
        } else {
            // Leaving the work-time page without OK unchecks the switch that showDialog left on.
            if (requestCode == REQUEST_CODE_SET_WORKTIME) {
                mTimeSwitch.setChecked(false);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The tag holds the switch's own id, set in onCreateView with setSwitchButtonTag, and
        // tells the three switches apart.
        if (buttonView.getTag() instanceof Integer) {
            int id = (int) buttonView.getTag();
            int talker = CHECK_TIME;
            if (id == R.id.setting_auto_switch) {
                talker = CHECK_AUTO;
                updateAutoContent(isChecked);
            } else if (id == R.id.setting_time_switch) {
                talker = CHECK_TIME;
                if (isChecked) {
                    // Work time already known: show the content and set the flag, with no dialog
                    if ((mNewValue & CHECK_TIME) == CHECK_TIME || (mOldValue & CHECK_TIME) == CHECK_TIME) {
                        updateTimeContent(isChecked);
                        mNewValue |= talker;
                        return;
                    }
                    // The dialog does not block: the content is shown and the bit set below at
                    // once, and cancelling later unchecks the switch.
                    showDialog();
                }
                updateTimeContent(isChecked);
            } else {
                talker = CHECK_HOLIDAY;
                updateHolidayContent(isChecked);
            }
            // For example, with mNewValue at 3, unchecking time gives 3 & ~2 = 1; checking holiday
            // then gives 1 | 4 = 5.
            if (isChecked) {
                mNewValue |= talker;
            } else {
                mNewValue &= ~talker;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Starts from the auto-reply values, which apply to any view other than the time and
        // holiday contents.
        String value = mAutoContent.getText().toString();
        int type = REQUEST_CODE_AUTO;
        if(v.getId() == R.id.setting_time_content) {
            type = REQUEST_CODE_TIME;
            value = mTimeContent.getText().toString();
        } else if(v.getId() == R.id.setting_holiday_content) {
            type = REQUEST_CODE_HOLIDAY;
            value = mHolidayContent.getText().toString();
        }
        // The current text goes to the edit page and the request code routes the edited text back
        // to the right field.
        Dragon.navigation(getActivity(), NavUri.get().host(NavConfig.getHost()).scheme(NavConfig.getScheme()).path("im_change_reply"))
                .setFragment(this)
                .thenExtra()
                .putString("setting_change",value)
                .putString("im_params", "Auto Reply")
                .startForResult(type);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setting_im_auto, container, false);
        mAutoSwitch = view.findViewById(R.id.setting_auto_switch);
        // Each switch is tagged with its layout id so onCheckedChanged can match it against the
        // R.id values.
        mAutoSwitch.setSwitchButtonTag(R.id.setting_auto_switch);
        mAutoTitle = view.findViewById(R.id.setting_auto_title);
        mAutoContent = view.findViewById(R.id.setting_auto_content);
        mTimeSwitch = view.findViewById(R.id.setting_time_switch);
        mTimeSwitch.setSwitchButtonTag(R.id.setting_time_switch);
        mTimeTitle = view.findViewById(R.id.setting_time_title);
        mTimeContent = view.findViewById(R.id.setting_time_content);
        mHolidaySwitch = view.findViewById(R.id.setting_holiday_switch);
        mHolidaySwitch.setSwitchButtonTag(R.id.setting_holiday_switch);
        mHolidayTitle = view.findViewById(R.id.setting_holiday_title);
        mHolidayContent = view.findViewById(R.id.setting_holiday_content);

        mAutoSwitch.setTitle(getString(R.string.lazada_me_whenreceiving));
        // The placeholder stays unless showAutoReply later gets a non-empty value for this
        // setting.
        mAutoContent.setText("default text");//set default children value
        mTimeSwitch.setTitle(getString(R.string.lazada_me_whennotduring));
        mTimeSwitch.setSubTitle(getString(R.string.lazada_setting_im_autoreply_worktime_tip));
        mTimeSwitch.updateSubTitleVisible(true);
        mTimeContent.setText("default text"); //set default children value
        mHolidaySwitch.setTitle(getString(R.string.lazada_me_whenholidaymode));
        mHolidaySwitch.setSubTitle(getString(R.string.lazada_me_holidaytimeseller));
        mHolidaySwitch.updateSubTitleVisible(true);
        mHolidayContent.setText("default text"); //set default children value

        // The listeners are attached before the load is started, so switch changes made while
        // showing loaded data can reach onCheckedChanged.
        mAutoSwitch.setOnCheckedChangeListener(this);
        mTimeSwitch.setOnCheckedChangeListener(this);
        mHolidaySwitch.setOnCheckedChangeListener(this);

        // Without the service nothing is loaded and the screen keeps its placeholders.
        IMessageService service = RouterCore.getInstance().getService(IMessageService.class);
        if (service != null) {
            service.loadAutoReplyMessage(this);
        }

        mAutoContent.setOnClickListener(this);
        mTimeContent.setOnClickListener(this);
        mHolidayContent.setOnClickListener(this);

        return view;
    }

    @Override
    public void onEvent(LocalMessage message) {
        // Only messages of type 5 are handled, as the answer to saveAutoData.
        if (message.getType() != 5) {
            return;
        }
        mDuringCommit = false;
        hideProgress();
        if ("success".equals(message.getMessage())) {
            ToastUtil2.showMessage(getContext(), getString(R.string.lazada_me_imsavesuccess));
            // A successful save makes the screen the new baseline, so later back presses and saves
            // see no change; on failure the baseline stays and the edits can be saved again.
            mOldValue = mNewValue;
            mTextChanged = false;
        } else {
            ToastUtil2.showMessage(getContext(), getString(R.string.lazada_me_imsavefailed));
        }
    }

    @Override
    public boolean onKeyBack() {
        // With no change the usual back handling runs; otherwise a quit dialog is shown, keyed so
        // that it can be told not to appear again.
        if(((mNewValue ^ mOldValue) == 0) && (!mTextChanged)) {
            return super.onKeyBack();
        }
        return DialogUtil.showQuitConfirmDialog(getActivity(), "key_auto_reply_not_remind", new DialogUtil.OnConfirmListener() {
            @Override
            public void onConfirm() {
                // Passing false means the no-change notice is never shown from here.
                doSave(false);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registered from the first resume until destroy, so a save result that arrives while
        // paused is still seen here.
        LocalEventManager.getInstance().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration happens on each resume, so save results sent while the screen is in front
        // reach onEvent.
        LocalEventManager.getInstance().register(this);
    }

    @Override
    public void showAutoReply(Object data) {
        // The data must be a HashMap whose three entries are themselves maps of String to String;
        // a missing entry hides that setting's content.
        if (!(data instanceof HashMap)) {
            return;
        }
        HashMap<String, Object> info = (HashMap<String, Object>)data;
        HashMap<String, String> autoInfo = (HashMap<String, String>)info.get("event_first_time");
        if(autoInfo != null) {
            String value = autoInfo.get("value");
            if(!TextUtils.isEmpty(value)) {
                mAutoContent.setText(value);
            }
            boolean isAutoOn = booleanOf(autoInfo.get("isSwitchOn"));
            if(isAutoOn) {
                // The bit is set in mOldValue before setChecked, so if the check reaches
                // onCheckedChanged, the time branch sees the work time as known and shows no
                // dialog.
                mOldValue |= CHECK_AUTO;
            }
            mAutoSwitch.setChecked(isAutoOn);
            updateAutoContent(isAutoOn);
        } else {
            updateAutoContent(false);
        }

        HashMap<String, String> nonWorkInfo = (HashMap<String, String>)info.get("event_nonworking");
        if(nonWorkInfo != null) {
            String value = nonWorkInfo.get("value");
            if(!TextUtils.isEmpty(value)) {
                mTimeContent.setText(value);
            }
            boolean isAutoOn = booleanOf(nonWorkInfo.get("isSwitchOn"));
            if(isAutoOn) {
                mOldValue |= CHECK_TIME;
            }
            mTimeSwitch.setChecked(isAutoOn);
            updateTimeContent(isAutoOn);
        } else {
            updateTimeContent(false);
        }

        HashMap<String, String> holidayInfo = (HashMap<String, String>)info.get("event_holiday");
        if(holidayInfo != null) {
            String value = holidayInfo.get("value");
            if(!TextUtils.isEmpty(value)) {
                mHolidayContent.setText(value);
            }
            boolean isAutoOn = booleanOf(holidayInfo.get("isSwitchOn"));
            if(isAutoOn) {
                mOldValue |= CHECK_HOLIDAY;
            }
            mHolidaySwitch.setChecked(isAutoOn);
            updateHolidayContent(isAutoOn);
        } else {
            updateHolidayContent(false);
        }
        // Copying the baseline last discards any bits onCheckedChanged set while the switches were
        // being filled, so the freshly loaded screen counts as unchanged.
        mNewValue = mOldValue;
    }

    @Override
    public String getEventType() {
        // The local event type this callback is registered for.
        return "IM_ME";
    }
}
