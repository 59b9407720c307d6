/*
 * Declares the settings menu service reached through the router. Each getter builds one
 * SettingsMenu entry for a Context, and some of them also take a title. registerSettingItem adds
 * items for one of the three group ids declared here. A caller assembling a settings screen picks
 * the getters it needs and registers items per group.
 */
package com.global.seller.center.foundation.router.service.settingsmenu;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.global.seller.center.middleware.ui.setting.SettingsMenu;

public interface ISettingsMenuService extends IProvider {

    /**
     * Group ids 0, 1 and 2 are int values of the kind registerSettingItem takes as group_type; any
     * new group needs a distinct number.
     */
    int GROUP_WALLET_SETTINGS = 0;
    int GROUP_ACCOUNT_SETTINGS = 1;
    int GROUP_OTHER_SETTINGS = 2;

    SettingsMenu getDebugMenu(Context context);
    SettingsMenu getAboutMenu(Context context);
    SettingsMenu getNotificationMenu(Context context);
    SettingsMenu getSellerHelpMenu(Context context, String title);
    SettingsMenu getAdminAccountMenu(Context context);
    SettingsMenu getSellerAccountMenu(Context context);
    SettingsMenu getFinanceMenu(Context context);
    SettingsMenu getFeedbackMenu(Context context, String title);
    SettingsMenu getChatSettingMenu(Context context);
    SettingsMenu getLanguageSettingMenu(Context context);
    SettingsMenu getSelectCountryMenu(Context context);
    SettingsMenu getTutorialMenu(Context context);
    SettingsMenu getUniversityMenu(Context context, String title);
    SettingsMenu getQuickReplyMenu(Context context);
    SettingsMenu getAutoReplyMenu(Context context);
    SettingsMenu getGenerationInfoMenu(Context context);
    SettingsMenu getWorkTimeMenu(Context context);

    /**
     * Uses the same int group id as IComponentService.registerSettingItem, but takes no callback.
     */
    void registerSettingItem(Context context, int group_type);
}
