/*
 * Builds the chat settings screen around a ChatSettingFragment, created from a JSON string taken
 * from the activity_param_value query parameter of the launching URI. The entry rows belong to the
 * fragment, so the dispatch, translation and report rows are wired only once the fragment reports
 * that it finished initializing. The message service is looked up at that same point. The dispatch
 * row opens the message/chatdispatch route with ids taken from that JSON, the report row opens a
 * report dialog, and the translation row's visibility follows an asynchronous permission check.
 */
package com.global.seller.center.business.message.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import shared.router.service.core.manager.ServiceManager;
import shared.platform.app.core.module.message.R;
import shared.platform.app.core.framework.ui.navigation.NavigationUtil;
import shared.platform.app.core.framework.config.switches.ConfigUtil;
import shared.platform.app.core.framework.log.LogUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.foundation.router.service.ServiceResultListener;
import com.global.seller.center.foundation.router.service.im.IMessageService;
import com.global.seller.center.foundation.router.service.login.ISessionService;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.zalnotra.msg.ui.chatsetting.ChatSettingFragment;
import com.zalnotra.msg.ui.chattingReport.ChattingReportDialogFragment;
import com.taobao.qui.component.titlebar.CoTitleBar;

import java.net.URLEncoder;

public class ChatSettingActivity extends AbsBaseActivity {

    private ChatSettingFragment settingFragment;

    /**
     * Raw JSON text from the launch URI. Each click handler parses it again and expects accountId,
     * sessionId and an optional sessionData object that holds shuntedUserId.
     */
    private String sessionParam;

    private String tag = "ChatSettingActivity";

    /**
     * Assigned only in onInitSuccess and may stay null. The translation code checks for null
     * before each use.
     */
    private IMessageService messageService;

    private void initDispatchEntry () {
        LinearLayout dispatchItem = settingFragment.getDispatchItem();
        dispatchItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    JSONObject pObj = JSON.parseObject(sessionParam);
                    String accountId = pObj.getString("accountId");
                    String sessionId = pObj.getString("sessionId");
                    JSONObject sessionData = pObj.getJSONObject("sessionData");
                    // A missing sessionData object gives an empty shuntedUserId. A sessionData
                    // object without that key gives null, which makes URLEncoder.encode throw, so
                    // the catch logs it and nothing opens. The same happens when accountId or
                    // sessionId is missing.
                    String shuntedUserId = "";
                    if (sessionData != null) shuntedUserId = sessionData.getString("shuntedUserId");
                    // The query names sessionId, buyerId and shuntedUserId match the ones
                    // ChatDispatchActivity reads and decodes. No reason parameter is added.
                    NavigationUtil.open(ChatSettingActivity.this,
                            "message/chatdispatch?sessionId=" + URLEncoder.encode(sessionId, "UTF-8") + "&buyerId=" + URLEncoder.encode(accountId, "UTF-8") + "&shuntedUserId=" + URLEncoder.encode(shuntedUserId, "UTF-8"), 0);
                } catch (Exception ex) {
                    LogUtil.error(tag, ex);
                }
            }
        });
        // The row is shown only while the config switch named by im_enable_dispatch_chat is
        // enabled. The click handler is attached either way.
        dispatchItem.setVisibility(ConfigUtil.isEnabled(getString(R.string.im_enable_dispatch_chat)) ? View.VISIBLE: View.GONE);
    }

    private void readSessionParam() {
        Uri uri = getIntent().getData();
        // Requires the launching intent to carry a data URI. When the query parameter is absent,
        // sessionParam stays null, and each click handler then fails inside its try block and only
        // logs.
        sessionParam = uri.getQueryParameter("activity_param_value");
    }

    private void initReportEntry() {
        settingFragment.getReportItem().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    JSONObject pObj = JSON.parseObject(sessionParam);
                    String accountId = pObj.getString("accountId");
                    String sessionId = pObj.getString("sessionId");
                    // The login user id comes from the session service rather than from the JSON.
                    // It goes to show2 between the session id and the accountId.
                    ISessionService sessionService = ServiceManager.getInstance().getService(ISessionService.class);
                    String loginId = sessionService.getUserId();
                    ChattingReportDialogFragment.show2(ChatSettingActivity.this, sessionId, loginId, accountId);
                } catch (Exception ex) {
                    LogUtil.error(tag, ex);
                }
            }
        });
    }

    private void initTitleBar() {
        setupActionBar();
        final CoTitleBar titleBar = (CoTitleBar)findViewById(R.id.title_bar);
        titleBar.setTitle(getResources().getString(R.string.global_im_chatting_setting_title));
    }

    private void initTranslationSwitch() {
        // Everything starts hidden, so the row stays hidden until the permission callback answers,
        // and stays hidden for good if messageService is null.
        settingFragment.getTranslateItem().setRightRecDotVisible(View.GONE);
        settingFragment.getTranslateItem().setVisibility(View.GONE);
        settingFragment.getTranslationTip().setVisibility(View.GONE);
        if (messageService != null) {
            // True shows the row and its tip, false hides them, and an error shows them, so a
            // failed check still leaves the switch reachable.
            messageService.checnTranslationPermission(new ServiceResultListener<Boolean>() {
                @Override
                public void onSuccess(Boolean data) {
                    if (data) {
                        settingFragment.getTranslateItem().setVisibility(View.VISIBLE);
                        settingFragment.getTranslationTip().setVisibility(View.VISIBLE);
                    } else {
                        settingFragment.getTranslateItem().setVisibility(View.GONE);
                        settingFragment.getTranslationTip().setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(String code, String msg) {
                    settingFragment.getTranslateItem().setVisibility(View.VISIBLE);
                    settingFragment.getTranslationTip().setVisibility(View.VISIBLE);
                }
            });
            // When translation is not open, the red dot and check state below are left unset.
            if (messageService.isOpenTranslation()) {
            // The red dot appears only while translationSettingRedPointShow() returns false. The
            // switch's check state mirrors the stored switch status.
            if (!messageService.translationSettingRedPointShow()) {
                settingFragment.getTranslateItem().setRightRecDotVisible(View.VISIBLE);
            } else {
                settingFragment.getTranslateItem().setRightRecDotVisible(View.GONE);
            }
            settingFragment.getTranslateItem().setCheck(messageService.getTranslationSwitchStatus());
            }
        }
        settingFragment.getTranslateItem().setLeftTextValue(getResources().getString(R.string.lazada_chat_setting_translation_switch_title));
        settingFragment.getTranslateItem().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (messageService != null) {
                    // Sends the inverse of the current status, "0" when the switch is on and "1"
                    // when it is off. It then hides the dot right away instead of waiting for the
                    // next visit.
                    messageService.saveTranslationSwitch(ChatSettingActivity.this, messageService.getTranslationSwitchStatus() ? "0": "1", settingFragment.getTranslateItem());
                    settingFragment.getTranslateItem().setRightRecDotVisible(View.GONE);
                    messageService.setTranslationSettingRedPointShow("1");
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chat_setting);

        initTitleBar();

        readSessionParam();
        // The fragment is added before its init listener is set. The entry rows are touched only
        // inside onInitSuccess, because their views come from the fragment.
        settingFragment = ChatSettingFragment.newInstance(sessionParam);
        getSupportFragmentManager().beginTransaction().add(R.id.container, settingFragment).commitAllowingStateLoss();
        settingFragment.setInitListener(new ChatSettingFragment.OnFragmentInitListener() {
            @Override
            public void onInitSuccess() {
                // Must be assigned before initTranslationSwitch runs, since both that method and
                // its click handler read this field.
                messageService = ServiceManager.getInstance().getService(IMessageService.class);
                initDispatchEntry();
                initTranslationSwitch();
                initReportEntry();
            }
        });
    }
}
