/*
 * Hooks the message module into app lifecycle events: login and logout go to the message account
 * manager, logout also clears notification 0, and a language switch updates the chat language. The
 * attach and app-create hooks do nothing.
 */
package com.global.seller.center.business.message;

import app.base.core.module.container.bundle.api.AbsBundle;
import app.base.core.module.infra.message.manager.MessageAccountManager;
import app.base.core.module.infra.util.language.LanguageUtil;
import app.chat.kit.core.ChatManager;

import com.global.seller.center.middleware.agoo.notification.NotificationManger;

public class MessageBundle extends AbsBundle {

    @Override
    public void attachBaseContext() {
    }

    @Override
    public void onAppCreate() {
    }

    @Override
    public void onLogin(String userId) {
        super.onLogin(userId);
        MessageAccountManager.getInstance().onLogin(userId);
    }

    @Override
    public void onLogout(String userId) {
        super.onLogout(userId);
        MessageAccountManager.getInstance().onLogout(userId);

        // Runs after the account manager's logout and cancels the notification with id 0.
        NotificationManger.getInstance().cancelNotify(0);
    }

    @Override
    public void onSwitchLanguage(String language) {
        // The chat language is read from LanguageUtil, not taken from the language argument.
        super.onSwitchLanguage(language);
        // 更新语言设置
        ChatManager.getInstance().setLanguage(LanguageUtil.getLanguage());
    }

    @Override
    public String getName() {
        return "MessageBundle";
    }
}
