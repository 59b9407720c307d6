package com.global.seller.center.foundation.router.service.wallet;

import android.content.Context;
import android.view.View;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.global.seller.center.middleware.ui.setting.SettingsMenu;

/** The wallet module's service: its row of the settings page and the refresh of its entry's data. */
public interface IWalletService extends IProvider {
    SettingsMenu getWalletSettingsMenu(Context context, View root, int group, int position);

    void refreshWalletEntryData();
}
