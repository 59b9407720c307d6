/*
 * Chat settings screen. It reads a JSON parameter from the launch URI, builds a
 * ChatSettingFragment from it, and once the fragment reports init success it wires the mute
 * switch, the transfer-to-other entry and the report entry. The switch is backed by a
 * SwitchSettingController created only in that callback; its state is queried asynchronously and
 * shown on the fragment's views. The transfer and report entries parse the same JSON again on each
 * click to get the buyer (accountId) and session ids, and getPageParams adds the conversation id
 * to the page parameters.
 */
package com.bralelix.android.seller.message.messagebiz.activity;

import com.bralelix.android.seller.message.msg.bases.AbsBaseActivity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bralelix.android.seller.message.msg.chatsetting.ChatSettingFragment;
import com.bralelix.android.seller.message.msg.chattingReport.ChattingReportDialogFragment;
import com.global.seller.center.middleware.log.AppLog;
import com.taobao.qui.component.titlebar.CoTitleBar;

import app.account.UserSession;
import app.message.SwitchSettingController;
import app.res.ResourceIds;
import app.res.ResourceIdsPrimary;
import app.res.ResourceIdsSecondary;
import app.ui2.ViewBridge;
import app.utils.ActivityUtils2;
import chat.settings.ChatSettingTracker;
import callback.ResultCallback;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Description : 聊天会话设置页面
 **/

public class ChatSettingActivity extends AbsBaseActivity {

    public String paramValue;

    public ChatSettingFragment settingFragment;

    public String tag = "ChatSettingActivity";

    public ViewBridge presenter;

    public String conversationId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIdsPrimary.fragmentContainerLayout);
        setupTitleBar();
        // Fills paramValue and conversationId; it must run before newInstance, which receives
        // paramValue.
        parseIntentParams();
        settingFragment = ChatSettingFragment.newInstance(paramValue);
        getSupportFragmentManager().beginTransaction().add(ResourceIds.resourceIdZ, settingFragment).commit();
        // 设置回调
        settingFragment.setInitCallback(new ChatSettingFragment.InitCallback() {
            @Override
            public void onInitSuccess() {
                // The controller exists only after init success, so the null checks in
                // setupSettingItems and its click handler guard any use before that.
                presenter = new SwitchSettingController();

                setupDispatchEntry();
                setupSettingItems();
                setupReportEntry();
            }
        });
    }

    public final void setupTitleBar() {
        refreshWindowStyle();
        CoTitleBar titleBar = findViewById(ResourceIds.resourceIdG4);
        titleBar.setTitle(getResources().getString(ResourceIdsSecondary.chatSettingTitle));
    }

    /**
     * 设置开关项：先隐藏，再按查询结果显示或隐藏
     */
    public final void setupSettingItems() {
        // Everything starts hidden and is shown only when the query reports true.
        settingFragment.getMuteItem().setRightRecDotVisible(View.GONE);
        settingFragment.getMuteItem().setVisibility(View.GONE);
        settingFragment.getActionTextView().setVisibility(View.GONE);

        if (presenter != null) {
            presenter.query(new ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean res) {
                    if (res) {
                        settingFragment.getMuteItem().setVisibility(View.VISIBLE);
                        settingFragment.getActionTextView().setVisibility(View.VISIBLE);
                    } else {
                        settingFragment.getMuteItem().setVisibility(View.GONE);
                        settingFragment.getActionTextView().setVisibility(View.GONE);
                    }
                }
            });
            // When the controller is disabled the method returns here, so the label text and click
            // listener below are never set.
            if (!presenter.isEnabled()){
                return;
            }
            // The red dot shows until the controller reports loaded, and the switch mirrors
            // isActive.
            if (!presenter.isLoaded()) {
                settingFragment.getMuteItem().setRightRecDotVisible(View.VISIBLE);
            } else {
                settingFragment.getMuteItem().setRightRecDotVisible(View.GONE);
            }
            settingFragment.getMuteItem().setCheck(presenter.isActive());
        }
        settingFragment.getMuteItem().setLeftTextValue(getResources().getString(ResourceIdsSecondary.muteItemLabel));
        settingFragment.getMuteItem().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    // Reads the state before the change: tracking gets it as is, and open receives
                    // "0" to turn an active switch off or "1" to turn an inactive one on; the dot
                    // is cleared once tapped.
                    boolean isActive = presenter.isActive();
                    ChatSettingTracker.trackTranslation(conversationId, isActive);
                    presenter.open(ChatSettingActivity.this, isActive ? "0" : "1", settingFragment.getMuteItem());
                    settingFragment.getMuteItem().setRightRecDotVisible(View.GONE);
                    presenter.navigate("1");
                }
            }
        });
    }

    public final void parseIntentParams() {
        Uri uri = getIntent().getData();
        paramValue = uri.getQueryParameter("activity_param_value");
        if (!TextUtils.isEmpty(paramValue)) {
            // conversationId stays null when paramValue is empty or has no sessionId, and
            // getPageParams then leaves it out.
            JSONObject contentObj = JSON.parseObject(paramValue);
            conversationId = contentObj.getString("sessionId");
        }
    }

    /**
     * 设置转他人接待入口
     */
    public final void setupDispatchEntry() {
        View orderItem = settingFragment.getOrderItem();
        orderItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 检测是否有会话信息
                if (settingFragment.hasSessionData()) {
                    return;
                }
                try {
                    JSONObject paramJson = JSON.parseObject(paramValue);
                    String buyerId = paramJson.getString("accountId");
                    String sessionId = paramJson.getString("sessionId");

                    JSONObject sessionInfo = paramJson.getJSONObject("sessionData");
                    // Defaults to empty when sessionData or its shuntedUserId key is missing, so
                    // encode gets a non-null value; a null sessionId or accountId makes encode
                    // throw, and the catch logs it with no page opened.
                    String shuntedUserId = "";
                    if (sessionInfo != null) {
                        shuntedUserId = sessionInfo.getString("shuntedUserId");
                    }
                    if (shuntedUserId == null) {
                        shuntedUserId = "";
                    }
                    ChatSettingTracker.trackTransfer(sessionId);

                    // For sessionId "a b", buyerId "7" and no shunted user this builds
                    // message/chatdispatch?sessionId=a+b&buyerId=7&shuntedUserId= ; no reason is
                    // added, so the dispatch page's reason stays null.
                    String uri = "message/chatdispatch";
                    StringBuilder sb = new StringBuilder(uri);
                    sb.append("?").append("sessionId").append("=")
                            .append(URLEncoder.encode(sessionId, "UTF-8"));
                    sb.append("&").append("buyerId").append("=")
                            .append(URLEncoder.encode(buyerId, "UTF-8"));
                    sb.append("&").append("shuntedUserId").append("=")
                            .append(URLEncoder.encode(shuntedUserId, "UTF-8"));

                    ActivityUtils2.startPage(ChatSettingActivity.this, sb.toString(), 0);
                } catch (Exception e) {
                    AppLog.logError(tag, e);
                }
            }
        });

        orderItem.setVisibility(View.VISIBLE);
    }

    public final void setupReportEntry() {
        // Opens the report dialog with the session, the current user and the buyer from accountId;
        // a parse failure is logged and no dialog is shown.
        View complaintItem = settingFragment.getComplaintItem();
        complaintItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    JSONObject paramJson = JSON.parseObject(paramValue);
                    String buyerId = paramJson.getString("accountId");
                    String sessionId = paramJson.getString("sessionId");
                    ChatSettingTracker.trackReport(sessionId);

                    String userId = UserSession.getUserId();
                    ChattingReportDialogFragment.show2(ChatSettingActivity.this, sessionId, userId, buyerId);
                } catch (Exception e) {
                    AppLog.logError(tag, e);
                }
            }
        });
    }

    @Override
    public Map<String, String> getPageParams() {
        // Starts from the base params, or a new map when the base returns null, and adds
        // conversationId only when parsing found one.
        Map<String, String> pageParams = super.getPageParams();
        if (pageParams == null) {
            pageParams = new HashMap<>();
        }

        if (conversationId != null) {
            pageParams.put("conversationId", conversationId);
        }
        return pageParams;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public String getPageSpm() {
        return "conversationsettings";
    }

    @Override
    @Nullable
    public String getPageUrl() {
        return "Page_IM_ChatSetting";
    }
}
