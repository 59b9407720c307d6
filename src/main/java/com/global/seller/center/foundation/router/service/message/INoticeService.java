/*
 * Declares the notification service reached through the router. It checks popups, receives message
 * bodies, shows the system notification and handles taps. initIPC belongs to the child process and
 * onMessagePopupInMainProcess to the main process, so each runs in only one of them.
 */
package com.global.seller.center.foundation.router.service.message;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.fastjson.JSONObject;

public interface INoticeService extends IProvider {

    void checkMessagePopup();

    //子进程初始化方法
    void initIPC();

    //MainProcess里的消息处理
    void onMessagePopupInMainProcess(String body);

    void onMessageReceived(JSONObject body);

    boolean showSystemNotification(Activity activity);

    void onNotificationClick(JSONObject body, boolean fromBackground);

    void onNotificationClick(String type, Context context, Bundle bundle);

    void refreshMessageUnread();

}
