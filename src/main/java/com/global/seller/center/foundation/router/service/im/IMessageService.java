/*
 * Declares the chat service that other modules reach through the router. It covers quick and auto
 * reply data and their screens, unread refresh, do-not-disturb and translation switches, IM
 * setting values, message card clicks and a custom title bar. Several calls deliver their answer
 * through a ServiceResultListener rather than a return value, so callers must handle the result
 * inside the callback.
 */
package com.global.seller.center.foundation.router.service.im;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.global.seller.center.foundation.router.service.ServiceResultListener;

import java.util.List;
import java.util.Map;

public interface IMessageService extends IProvider {

    void loadAutoReplyMessage(IAutoView view);

    void loadQuickReplyData(IQuickReplyView view);

    void saveQuickReplyData(List<String> dataList);

    void saveAutoData(String name);

    void openQuickReplyActivity(Activity activity);

    void openAutoReplyActivity(Activity activity);

    void refreshMessageUnread();

    /**
     * 消息免打扰开关状态
     */
    boolean getDisturbSwitchStatus(ServiceResultListener<Boolean> listener);

    /**
     * 保存免打扰开关
     * @param disturb
     */
    void saveDisturbSwitch(Context context, boolean disturb);

    /**
     * 批量设置 pin/ 清除聊天记录/ 关闭聊天
     */
    void switchMessageSettingData(boolean success, ServiceResultListener<Boolean> listener);

    //翻译相关

    /**
     * 校验翻译权限
     */
    void checnTranslationPermission(ServiceResultListener<Boolean> listener);

    void saveTranslationSwitch(Context context, String open,View view);

    boolean isOpenTranslation();

    boolean getTranslationSwitchStatus();

    boolean translationSettingRedPointShow();

    void setTranslationSettingRedPointShow(String showRedPointKey);

    void onStarConversation(boolean star);

    /**
     * Same name and parameters as IComponentService.registerIMSettingItem, but the two belong to
     * separate router services.
     */
    void registerIMSettingItem(Context context);

    boolean getImSettingBooleanValue(String key);

    void onMessageCardClick(Object model);

    View createTitleBar(Context context, View titleView, Map<String, View.OnClickListener> map, List<String> functionList);

    boolean needShowUpdateTip();

    void getPushStatusBySwitchType(ServiceResultListener<Boolean> listener);

    /**
     * value is typed Object, so the implementation alone decides which value types each switchType
     * accepts.
     */
    void updateImSettingValue(String switchType, Object value);
}
