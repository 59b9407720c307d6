/*
 * Shows the general-information settings list. initSettingMenus adds entries to menu group 11 of
 * SettingsMenuManager and binds them to a CoMenuItemListView, each action opening a QAP form page
 * with its own groupId. The page config decides which entries exist: business information and
 * warehouse address always, plus shop, bank account, customer care, shipping and holiday mode on
 * the setting page. A tap looks the menu up by group 11 and list position. onResume and onPause
 * report page appearance and disappearance.
 */
package com.sc.lazada.me.ui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import lib.module.main.me.QapUrls;
import lib.module.main.me.R;
import lib.module.main.me.TrackConstants;
import lib.foundation.shared.core.base.env.config.TutorialConfigManager;
import shared.sdk.core.common.framework.tracking.SessionUtil;
import lib.platform.common.core.middleware.ui.setting.SettingsMenuManager;

import com.global.seller.center.foundation.plugin.QAPInstance;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.global.seller.center.middleware.ui.setting.SettingsMenu;
import com.taobao.qui.component.menuitem.CoMenuItemListView;

public class GeneralInfoSettingsActivity extends AbsBaseActivity {
    /**
     * Each entry gets a summary index in the order it is added, and menuId holds the next one. Off
     * the setting page, business information is 0 and the warehouse address 1. On it, the three
     * extra entries take 1 to 3, menuId is set to 4 for the warehouse address, and shipping and
     * holiday mode take 5 and 6 through the pre-increments.
     */
    private void initSettingMenus() {
        CoMenuItemListView menuLayout = (CoMenuItemListView) findViewById(R.id.lyt_settings);
        SettingsMenuManager.getInstance().addMenu(new SettingsMenu.Builder()
                .setTitleRes(11)
                .setSummaryRes(0)
                .setLabel(getString(R.string.lazada_me_businessinformation))
                .setAction(new SettingsMenu.ISettingsAction() {
                    @Override
                    public void execute() {
                        QAPInstance.getInstance().openDefaultQapPage(GeneralInfoSettingsActivity.this, "qap:///common-form-page.js?groupId=2");
                    }
                }).build());
        // position of the next menu item in the group
        int menuId = 1;
        if (TutorialConfigManager.getInstance().getPageConfig().isLazadaSettingPage()) {
            SettingsMenuManager.getInstance().addMenu(new SettingsMenu.Builder()
                    .setTitleRes(11)
                    .setSummaryRes(1)
                    .setLabel(getString(R.string.lazada_me_shopinformation))
                    .setAction(new SettingsMenu.ISettingsAction() {
                        @Override
                        public void execute() {
                            QAPInstance.getInstance().openDefaultQapPage(GeneralInfoSettingsActivity.this, "qap:///common-form-page.js?groupId=4");
                        }
                    }).build());
            SettingsMenuManager.getInstance().addMenu(new SettingsMenu.Builder()
                    .setTitleRes(11)
                    .setSummaryRes(2)
                    .setLabel(getString(R.string.lazada_me_bankaccount))
                    .setAction(new SettingsMenu.ISettingsAction() {
                        @Override
                        public void execute() {
                            QAPInstance.getInstance().openDefaultQapPage(GeneralInfoSettingsActivity.this, "qap:///common-form-page.js?groupId=5");
                        }
                    }).build());
            SettingsMenuManager.getInstance().addMenu(new SettingsMenu.Builder()
                    .setTitleRes(11)
                    .setSummaryRes(3)
                    .setLabel(getString(R.string.lazada_me_customercare))
                    .setAction(new SettingsMenu.ISettingsAction() {
                        @Override
                        public void execute() {
                            QAPInstance.getInstance().openDefaultQapPage(GeneralInfoSettingsActivity.this, "qap:///common-form-page.js?groupId=6");
                        }
                    }).build());
            menuId = 4;
        }
        SettingsMenuManager.getInstance().addMenu(new SettingsMenu.Builder()
                .setTitleRes(11)
                .setSummaryRes(menuId)
                .setLabel(getString(R.string.lazada_me_warehouseaddress))
                .setAction(new SettingsMenu.ISettingsAction() {
                    @Override
                    public void execute() {
                        // The warehouse form is chosen when tapped, not when built: form group 12
                        // when the page config reports the Taiwan setting page, 7 otherwise.
                        if (TutorialConfigManager.getInstance().getPageConfig().isTaiwanSettingPage()) {
                            QAPInstance.getInstance().openDefaultQapPage(GeneralInfoSettingsActivity.this, "qap:///common-form-page.js?groupId=12");
                        } else {
                            QAPInstance.getInstance().openDefaultQapPage(GeneralInfoSettingsActivity.this, "qap:///common-form-page.js?groupId=7");
                        }
                    }
                }).build());
        if (TutorialConfigManager.getInstance().getPageConfig().isLazadaSettingPage()) {
            SettingsMenuManager.getInstance().addMenu(new SettingsMenu.Builder()
                    .setTitleRes(11)
                    .setSummaryRes(++menuId)
                    .setLabel(getString(R.string.lazada_me_shipping))
                    .setAction(new SettingsMenu.ISettingsAction() {
                        @Override
                        public void execute() {
                            QAPInstance.getInstance().openDefaultQapPage(GeneralInfoSettingsActivity.this, "qap:///common-form-page.js?groupId=3");
                        }
                    }).build());
            SettingsMenuManager.getInstance().addMenu(new SettingsMenu.Builder()
                    .setTitleRes(11)
                    .setSummaryRes(++menuId)
                    .setLabel(getString(R.string.lazada_me_holiday_mode))
                    .setAction(new SettingsMenu.ISettingsAction() {
                        @Override
                        public void execute() {
                            QAPInstance.getInstance().openDefaultQapPage(GeneralInfoSettingsActivity.this, QapUrls.getHolidayModeUrl());
                        }
                    }).build());
        }
        // The list shows every menu now in group 11, in the order added above.
        menuLayout.initSettingItems(SettingsMenuManager.getInstance().getMenus(11, 1));
        menuLayout.setOnItemClickListener(new CoMenuItemListView.OnItemClickListener() {
            @Override
            public void onItemClick(View v, CoMenuItemListView.SettingsItem itemBean, int position) {
                // Resolves the tapped row by its position in group 11 and ignores rows with no
                // menu or action.
                SettingsMenu settingsMenu = SettingsMenuManager.getInstance().getMenu(11, position);
                if (settingsMenu != null && settingsMenu.getAction() != null) {
                    settingsMenu.getAction().execute();
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        // The layout must be set before initStatusBar and initSettingMenus, since initSettingMenus
        // finds lyt_settings in it.
        super.onCreate(bundle);
        setContentView(R.layout.lyt_general_info_settings);
        initStatusBar();
        initSettingMenus();
    }

    /**
     * Disappearance is reported with the TrackConstants key before the base pause, while onResume
     * reports appearance by a literal page name before the base resume.
     */
    @Override
    public void onPause() {
        SessionUtil.pageDisappear(this, TrackConstants.PAGE_GENERAL_INFO, null);
        super.onPause();
    }

    @Override
    public void onResume() {
        SessionUtil.pageAppear(this, "Page_generalinformation");
        super.onResume();
    }
}
