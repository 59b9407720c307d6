package com.alibaba.icbu.app.aliexpress.seller.activity.message;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.icbu.app.aliexpress.seller.AppPreferences;
import com.alibaba.icbu.app.aliexpress.seller.MessageSummary;
import com.alibaba.icbu.app.aliexpress.seller.R;
import com.alibaba.icbu.app.aliexpress.seller.activity.BaseActivity;
import com.alibaba.icbu.app.aliexpress.seller.request.RequestManager;
import com.alibaba.icbu.app.aliexpress.seller.service.MessageService;
import com.alibaba.icbu.app.aliexpress.seller.util.BackKeyHandler;
import com.alibaba.icbu.app.aliexpress.seller.util.DialogUtil;
import com.alibaba.icbu.app.aliexpress.seller.util.Logger;
import com.alibaba.icbu.app.aliexpress.seller.util.StringUtil;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <b>通知消息界面</b>
 * <p/>
 * <b>功能:</b>
 * <ul>
 * <li>查看三种消息tab。</li>
 * <li>查看每种tab最近的一条内容</li>
 * <li>查看每种tab最近一条消息发送时间</li>
 * </ul>
 */
public class NotifyMessageActivity extends BaseActivity implements View.OnClickListener {

    private final String tag = "NotifyMessageActivity";

    /**
     * 站内信助手
     */
    private RelativeLayout assistantLayout;
    private RequestManager requestManager;

    /**
     * 订单助手
     */
    private RelativeLayout orderAssistantLayout;
    /**
     * 系统公告
     */
    private RelativeLayout sysNoticeLayout;
    /**
     * 站内信未读数
     */
    TextView aeMessageMsg;
    /**
     * 站内信信息
     */
    TextView aeMessageInfo;
    /**
     * 站内信发送时间
     */
    TextView aeMessageTime;
    String aeMessageContent = "";
    String aeMessageTimeText = "";

    /**
     * 订单消息未读数
     */
    TextView aeOrderMsg;
    /**
     * 订单消息信息
     */
    TextView aeOrderInfo;
    /**
     * 订单消息发送时间
     */
    TextView aeOrderTime;
    String aeOrderContent = "";
    String aeOrderTimeText = "";

    /**
     * 系统消息未读数
     */
    TextView sysMsg;
    /**
     * 系统公告信息
     */
    TextView noticeText;
    /**
     * 系统消息发送时间
     */
    TextView sysTime;

    ProgressDialog loadingDialog = null;
    private BroadcastReceiver unreadReceiver;

    /**
     * 返回按钮
     */
    private TextView backButton;

    final void saveUnreadSummary(String type, JSONObject json) throws JSONException {
        if (!json.has(type)) {
            return;
        }

        JSONObject object = json.getJSONObject(type);
        if (object == null) {
            return;
        }
        /**
         * 保存最新的消息数据
         */
        MessageSummary summary = AppPreferences.getMessageSummary(type);
        summary.setNewCount(object.optInt("newCount"));
        summary.setNewestContent(object.optString("newestContent"));
        summary.setNewestTime(object.optLong("newestTime"));
    }


    /**
     * 点击消息上角标进入消息详情，清除消息未读数
     *
     * @param type
     * message_sys_ae--->清除系统消息未读数
     * message_ae_order-->清除订单消息未读数
     * message_ae_messagecenter-->站内信消息未读数
     */
    private void clearUnread(String type) {
        if (StringUtil.isEmpty(type)) {
            return;
        }

        if ("message_sys_ae".equals(type)) {
            AppPreferences.setUnreadCount("message_sys_ae", 0);
        } else if ("message_ae_order".equalsIgnoreCase(type)) {
            AppPreferences.setUnreadCount("message_aeorder_paymentok", 0);
            AppPreferences.setUnreadCount("message_aesendgoods_remind", 0);
        } else if ("message_ae_messagecenter".equalsIgnoreCase(type)) {
            AppPreferences.setUnreadCount("message_ae_messagecenter", 0);
        }

        sendBroadcast(new Intent("17"));
    }


    /**
     * 加载最近的一条站内信消息
     */
    final void loadAeMessageSummary() {
        final MessageSummary summary = AppPreferences.getMessageSummary("message_ae_messagecenter");
        final long time = summary.getNewestTime();
        aeMessageContent = summary.getNewestContent();
        aeMessageTimeText = BackKeyHandler.formatTime(time);
    }

    /**
     * 加载最近的一条订单消息
     */
    final void loadOrderSummary() {
        final MessageSummary paymentTimeSummary = AppPreferences.getMessageSummary("message_aeorder_paymentok");
        final MessageSummary remindTimeSummary = AppPreferences.getMessageSummary("message_aesendgoods_remind");
        final long paymentTime = paymentTimeSummary.getNewestTime();
        final long remindTime = remindTimeSummary.getNewestTime();
        final long maxTime = Math.max(paymentTime, remindTime);
        if (maxTime == -1) {
            aeOrderContent = "";
            aeOrderTimeText = "";
        } else if (paymentTime == maxTime) {
            aeOrderContent = paymentTimeSummary.getNewestContent();
            aeOrderTimeText = BackKeyHandler.formatTime(paymentTime);
        } else if (remindTime == maxTime) {
            aeOrderContent = remindTimeSummary.getNewestContent();
            aeOrderTimeText = BackKeyHandler.formatTime(remindTime);
        }
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.ae_message_assistant: {
                TBS.Page.buttonClicked("notifymessage_go_to_aemessage_common_assistant");
                startActivity(new Intent(this, AEMessageCommonAssistantActivity.class));
                clearUnread("message_ae_messagecenter");
            }
            break;
            case R.id.ae_message_order_assistant: {
                TBS.Page.buttonClicked("notifymessage_go_to_aemessage_order_assistant");
                startActivity(new Intent(this, AEMessageOrderAssistantActivity.class));
                clearUnread("message_ae_order");
            }
            break;
            case R.id.sys_notice: {
                TBS.Page.buttonClicked("notifymessage_go_to_sys_assistant");
                startActivity(new Intent(this, SysNoticeActivity.class));
                clearUnread("message_sys_ae");
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.v(tag, "onCreate");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.message);

        createPage("message"); // 统计页面

        // 统计从通知进入时各模块的未读数
        if (getIntent().getBooleanExtra("fromNotification", false)) {
            Log.v(tag, "fromNotification");
            getIntent().putExtra("fromNotification", false);
            TBS.Adv.ctrlClicked(CT.Button, "notification click", "type is :" + "business", "sys unread : "
                            + (AppPreferences.getSysUnreadCount()), "aeorder unread : " + AppPreferences.getAeOrderUnreadCount() + "aemessage unread is : "
                            + AppPreferences.getAeMessageUnreadCount());
        }

        sendBroadcast(new Intent("16"));

        assistantLayout = (RelativeLayout) findViewById(R.id.ae_message_assistant);
        assistantLayout.setOnClickListener(this);
        orderAssistantLayout = (RelativeLayout) findViewById(R.id.ae_message_order_assistant);
        orderAssistantLayout.setOnClickListener(this);
        sysNoticeLayout = (RelativeLayout) findViewById(R.id.sys_notice);
        sysNoticeLayout.setOnClickListener(this);

        backButton = (TextView) findViewById(R.id.back);
        backButton.setOnClickListener(this.helper);

        // 系统通知tab
        noticeText = (TextView) findViewById(R.id.notice);
        sysTime = (TextView) findViewById(R.id.time3);

        // 站内信tab
        aeMessageInfo = (TextView) findViewById(R.id.ae_message_info);
        aeMessageTime = (TextView) findViewById(R.id.time0);

        // 订单消息tab
        aeOrderInfo = (TextView) findViewById(R.id.ae_message_order_info);
        aeOrderTime = (TextView) findViewById(R.id.time4);

        // 系统消息未读数
        sysMsg = (TextView) findViewById(R.id.sys_msg);
        sysMsg.setVisibility(View.GONE);

        // 站内信未读数
        aeMessageMsg = (TextView) findViewById(R.id.ae_message_msg);
        aeMessageMsg.setVisibility(View.GONE);

        // 订单消息未读数
        aeOrderMsg = (TextView) findViewById(R.id.ae_message_order_msg);
        aeOrderMsg.setVisibility(View.GONE);

        // 拉取各类最新的消息
        requestManager = new RequestManager(this);
        loadingDialog = DialogUtil.showLoadingDialog(this, requestManager);

        final String type = MessageService.getMessageType();
        Logger.log(tag, "type:" + type);
        requestManager.requestUnreadSummary(handler, 602, type);

        IntentFilter filter = new IntentFilter();
        filter.addAction("17");
        unreadReceiver = new UnreadChangedReceiver(this);
        registerReceiver(unreadReceiver, filter);
    }

    private Handler handler = new NotifyMessageHandler(this);

    @Override
    protected void onDestroy() {
        unregisterReceiver(unreadReceiver);
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
