/*
 * Builds the customer-service settings screen. It registers four entries under group 1000 in the
 * shared settings-menu manager and lets the message service add its own entries. It then fills the
 * list view from that group, and taps go through onItemClick, either straight to a service screen
 * or to the entry's action, which opens the detail screen with a key. It also shows a translation
 * switch, whose visibility waits on an asynchronous permission check, and a star-conversation
 * switch that is set up only when the launching URI asks for it. The star switch works through the
 * local event bus: it posts type 15 on click, and type 16 arriving in onEvent inverts it. The bus
 * registration made in onCreate is undone in onDestroy.
 */
package com.sc.lazada.me.im;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.router.RouterCore;
import shared.module.main.res.R;
import shared.module.main.res.UTConstants;
import common.seller.lib.base.foundation.core.NavConfig;
import com.global.seller.center.middleware.kit.utils.AppRuntimeUtils;
import app.util3.BoolStrings;
import shared.platform.base.sdk.framework.core.event.LocalEventBus;
import shared.sdk.core.common.framework.tracking.SessionUtil;
import lib.platform.common.core.middleware.ui.setting.SettingsMenuManager;
import shared.sdk.core.common.framework.ui.helper.ToastUtil2;

import com.global.seller.center.foundation.router.service.ServiceResultListener;
import com.global.seller.center.foundation.router.service.im.IMessageService;
import com.global.seller.center.middleware.core.event.ILocalEventCallback;
import com.global.seller.center.middleware.core.event.LocalMessage;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.global.seller.center.middleware.ui.setting.SettingsMenu;
import com.global.seller.center.middleware.ui.view.SwitchMenuLayout;
import com.taobao.qui.component.menuitem.CoMenuItemListView;
import com.taobao.qui.component.titlebar.CoTitleBar;

import java.util.HashMap;
import java.util.List;

/**
 * 客服设置首页
 */
public class IMSettingActivity extends AbsBaseActivity implements CoMenuItemListView.OnItemClickListener, ILocalEventCallback {

    /**
     * Group under which this screen's entries are added, read back to fill the list, and looked up
     * again by position in onItemClick.
     */
    private static final int MENU_GROUP_ID = 1000;

    private static final int SECOND_MENU_GROUP_ID = 1001;

    private Context appContext;

    private SwitchMenuLayout translationSwitch;
    private TextView translationTip;
    private SwitchMenuLayout starConversationSwitch;

    /**
     * Set near the end of onCreate, after the menu actions are built; those actions only run on a
     * tap, so they read the assigned value.
     */
    private IMessageService imService;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_im_setting);
        getWindow().setBackgroundDrawable(null);
        appContext = getApplicationContext();
        CoTitleBar coTitleBar = (CoTitleBar) findViewById(R.id.title_bar);
        coTitleBar.setTitle(getString(R.string.lazada_me_im));

        initStatusBar();
        CoMenuItemListView menuListView = (CoMenuItemListView) findViewById(R.id.lyt_im_parent);
        // Admin-account entry; the key "setting_im_admin" makes IMSettingDetailActivity use the
        // admin title and hide its save button.
        SettingsMenuManager.getInstance().addMenu(
                new SettingsMenu.Builder().setTitleRes(MENU_GROUP_ID).setSummaryRes(0).setLabel(getString(R.string.lazada_setting_im_adminaccount))
                        .setAction(new SettingsMenu.ISettingsAction() {
                            @Override
                            public void execute() {
                                navigateToDetail("setting_im_admin");
                            }
                        }).build());

        SettingsMenuManager.getInstance().addMenu(
                new SettingsMenu.Builder().setTitleRes(MENU_GROUP_ID).setSummaryRes(1).setLabel(getString(R.string.lazada_setting_im_worktime))
                        .setAction(new SettingsMenu.ISettingsAction() {
                            @Override
                            public void execute() {
                                navigateToDetail("setting_im_work");
                            }
                        }).build());

        SettingsMenuManager.getInstance().addMenu(
                new SettingsMenu.Builder().setTitleRes(MENU_GROUP_ID).setSummaryRes(2).setLabel(getString(R.string.lazada_me_quickreply))
                        .setAction(new SettingsMenu.ISettingsAction() {
                            @Override
                            public void execute() {
                                // The null check covers the router returning no message service;
                                // the field is already assigned by the time a tap can run this.
                                if (imService != null) {
                                    imService.openQuickReplyActivity(IMSettingActivity.this);
                                }
                            }
                        }).build());

        // The key "setting_im_a" also makes the detail screen report itself under the auto-reply
        // tracking page instead of the generic detail page.
        SettingsMenuManager.getInstance().addMenu(
                new SettingsMenu.Builder().setTitleRes(MENU_GROUP_ID).setSummaryRes(3).setLabel(getString(R.string.lazada_me_autoreply))
                        .setAction(new SettingsMenu.ISettingsAction() {
                            @Override
                            public void execute() {
                                navigateToDetail("setting_im_a");
                            }
                        }).build());

        //注册拓展设置项
        IMessageService ms =
                RouterCore.getInstance().getService(IMessageService.class);
        // Must run before getMenus below, so that any entries the service adds to the group are
        // included in the list.
        if (null != ms) {
            ms.registerIMSettingItem(this);
        }

        List<CoMenuItemListView.SettingsItem> itemSettings = SettingsMenuManager.getInstance().getMenus(MENU_GROUP_ID, 1);
        // With no entries in the group the whole list is hidden instead of being shown empty.
        if (itemSettings != null && itemSettings.size() > 0) {
            menuListView.initSettingItems(itemSettings);
        } else {
            menuListView.setVisibility(View.GONE);
        }
        menuListView.setOnItemClickListener(this);

        LocalEventBus.getInstance().register(this);
        // Must be assigned before initTranslation, which reads it both synchronously and in its
        // callbacks.
        imService = RouterCore.getInstance()
                .getService(IMessageService.class);
        initTranslation();
        initStarConversation();


    }

    /**
     * 打开设置详情界面
     */
    private void navigateToDetail(String params) {
        Dragon.navigation(IMSettingActivity.this, NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path("im_settings_detail")).thenExtra().putString("k_im_settings", params).start();
    }

    private void initStarConversation() {
        // When the resource flag reads true, the switch is hidden and nothing else is wired. The
        // field is still assigned, so a type-16 event will still invert the hidden switch.
        if (BoolStrings.isTrue(AppRuntimeUtils.getContext().getString(R.string.im_enable_imsetting_activity_star))) {
            starConversationSwitch = (SwitchMenuLayout) findViewById(R.id.sml_im_star_conversation);
            starConversationSwitch.setVisibility(View.GONE);
            return;
        }
        // Otherwise the switch is set up only when the launch URI carries
        // activity_param_key=starConversation. On this return the field stays null, and onEvent
        // then ignores type 16.
        if (!TextUtils.equals(getIntent().getData().getQueryParameter("activity_param_key"), "starConversation")) {
            return;
        }
        String key = getIntent().getData().getQueryParameter("activity_param_value");
        starConversationSwitch = (SwitchMenuLayout) findViewById(R.id.sml_im_star_conversation);
        starConversationSwitch.setVisibility(View.VISIBLE);
        starConversationSwitch.setRedDotVisible(View.GONE);

        // Only the value "1" checks the switch; any other value, including a missing parameter,
        // leaves it unchecked.
        if (TextUtils.equals(key, "1")) {
            starConversationSwitch.setChecked(true);
        } else {
            starConversationSwitch.setChecked(false);
        }
        starConversationSwitch.setTitle(this.getResources().getString(R.string.lazada_chat_setting_start_conversations));
        starConversationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });
        // The click sends the switch's state after the toggle, as "1" or "0", in a type-15
        // message. The switch's own state is changed again only by a type-16 message in onEvent.
        starConversationSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LocalMessage localMessage = new LocalMessage(15);
                localMessage.setMessage(starConversationSwitch.isChecked() ? "1" : "0");
                LocalEventBus.getInstance().post(localMessage);
            }
        });
    }

    /**
     * The red dot and the tip start hidden. The tip becomes visible only when the permission check
     * succeeds with true, and a false result or an error hides both the switch and the tip.
     */
    private void initTranslation() {
        translationSwitch = (SwitchMenuLayout) findViewById(R.id.sml_im_translation);
        translationTip = (TextView) findViewById(R.id.sml_im_translation_tip);


        translationSwitch.setRedDotVisible(View.GONE);
        translationTip.setVisibility(View.GONE);

        if (null != imService) {


            // The result arrives through the listener, so the switch's visibility can change after
            // onCreate has returned. The red-dot and checked-state setup below does not wait for
            // it.
            imService.checnTranslationPermission(new ServiceResultListener<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    if (result) {
                        translationSwitch.setVisibility(View.VISIBLE);
                        translationTip.setVisibility(View.VISIBLE);
                    } else {
                        translationSwitch.setVisibility(View.GONE);
                        translationTip.setVisibility(View.GONE);
                    }

                }

                @Override
                public void onError(String errorCode, String message) {
                    translationSwitch.setVisibility(View.GONE);
                    translationTip.setVisibility(View.GONE);
                }
            });

            // When translation is not open, the red dot and check state below are left unset.
            if (imService.isOpenTranslation()) {

            // The dot shows when the service returns false. The click handler below hides the dot
            // and calls setTranslationSettingRedPointShow("1").
            if (!imService.translationSettingRedPointShow()) {
                translationSwitch.setRedDotVisible(View.VISIBLE);
            } else {
                translationSwitch.setRedDotVisible(View.GONE);
            }
            // The checked state is taken from the service only when translation is open; otherwise
            // the switch keeps its layout default.
            translationSwitch.setChecked(imService.getTranslationSwitchStatus());
            }

        }
        translationSwitch.setTitle(this.getResources().getString(R.string.lazada_chat_setting_translation_switch_title));
        // Passes the new state as "1" or "0", together with the switch itself, to the service,
        // clears the red dot and records the click. Without a service, the click does nothing
        // beyond the toggle.
        translationSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != imService) {
                    imService.saveTranslationSwitch(IMSettingActivity.this, translationSwitch.isChecked() ? "1" : "0", translationSwitch);
                    translationSwitch.setRedDotVisible(View.GONE);
                    imService.setTranslationSettingRedPointShow("1");
                    SessionUtil.commitClick(UTConstants.PAGE_IM_SETTING,
                            getString(R.string.ut_ctrl_name_click_translation_switch));
                }
            }
        });

        translationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so the bus stops delivering events to a destroyed
        // activity.
        LocalEventBus.getInstance().unregister(this);
    }

    @Override
    public void onItemClick(View view, CoMenuItemListView.SettingsItem item, int position) {
        // Uses the list position as the index into group 1000, which relies on the list keeping
        // the manager's order for that group.
        SettingsMenu settingsMenu = SettingsMenuManager.getInstance().getMenu(MENU_GROUP_ID, position);
        if (settingsMenu != null) {
            if (settingsMenu.getAction() != null) {
                // Entries whose subtitle is one of these two ids open the service's screens
                // directly instead of running their action. Even so, they are reached only when
                // they have a non-null action.
                if (TextUtils.equals("menuid_quick_reply", settingsMenu.subtitle)) {
                    imService.openQuickReplyActivity(this);
                } else if (TextUtils.equals("menuid_auto_reply", settingsMenu.subtitle)) {
                    if (null != imService) {
                        imService.openAutoReplyActivity(this);
                    }
                } else {
                    settingsMenu.getAction().execute();
                }
            }
        }
    }

    @Override
    public void onEvent(LocalMessage localMessage) {
        if (null == localMessage) {
            return;
        }
        switch (localMessage.getType()) {
            // Type 16 inverts the star switch's current state and shows the message's text as a
            // toast when it is not empty. All other types are ignored.
            case 16:
                if (null != starConversationSwitch) {
                    boolean checked = starConversationSwitch.isChecked();
                    starConversationSwitch.setChecked(!checked);
                    String msg = localMessage.getMessage();
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtil2.showText(this, msg);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public String getEventType() {
        return "imSettingActivity";
    }

    @Override
    public void onResume() {
        super.onResume();
        SessionUtil.pageAppear(this, UTConstants.PAGE_IM_SETTING);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The user id and the seller id are attached as s_uid and s_id to the page-disappear
        // tracking event.
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("s_uid", AppRuntimeUtils.getUserInfo().getUserId());
        data.put("s_id", AppRuntimeUtils.getUserInfo().getSellerId());
        SessionUtil.pageDisappear(this, UTConstants.PAGE_IM_SETTING, data);
    }
}
