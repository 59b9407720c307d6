/*
 * Builds the notification settings screen and keeps its switches in step with a presenter.
 * onCreate inflates the layout and calls initView, which shows a permission dialog when app
 * notifications are off, wires the sound, platform and notification-bar switches, and asks the
 * presenter to load settings. The presenter answers through the show methods, which fill the
 * switches and add one row per category. When a save fails, the presenter calls the reset methods,
 * which flip the affected switch back. Category switches are kept in a map by category code so
 * that a failed save can find its row.
 */
package com.sc.lazada.notice.notificationsettings;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import common.seller.core.base.foundation.platform.utils.ScreenUtils;
import common.seller.core.base.foundation.track.SessionUtil;
import common.seller.core.base.foundation.log.LogUtil;
import common.seller.core.base.foundation.ui.toast.ToastUtil2;
import common.notice.app.module.PageKeys;
import common.notice.app.module.R;
import common.notice.app.module.settings.NotificationPermissionHelper;
import common.notice.app.module.settings.NotificationSettingsPresenter;
import common.seller.core.base.foundation.app.notify.bar.ImNotificationBarHelper;
import common.nav.core.api.router.Router;
import common.widget.ui.toast.ToastUtils;

import com.global.seller.center.foundation.router.service.ServiceResultListener;
import com.global.seller.center.foundation.router.service.component.IComponentService;
import com.global.seller.center.foundation.router.service.im.IMessageService;
import com.global.seller.center.middleware.ui.mvp.MVPBaseActivity;
import com.global.seller.center.middleware.ui.view.DialogImp;
import com.global.seller.center.middleware.ui.view.SwitchMenuLayout;
import com.sc.lazada.notice.domain.NoticeCategory;

import java.util.HashMap;
import java.util.List;

/**
 * 在消息设置页面添加对应的配置，具体配置项根据接口返回显示
 */
public class NotificationSettingsActivity extends MVPBaseActivity<NotificationSettingsPresenter> implements IContracts.View {

    private static final String TAG = "NotificationSettings";

    @Override
    public NotificationSettingsPresenter createPresenter() {
        return new NotificationSettingsPresenter(this);
    }

    /**
     * Container that the category rows and the instant-messaging row are appended to; initView
     * must assign it before showNotificationSettings runs.
     */
    private LinearLayout rootLayout;
    private SwitchMenuLayout soundSwitch;
    /**
     * Maps a category code to its switch row and is created lazily on the first category, so it
     * holds only codes that showNotificationSettings has added; resetNotificationSettings reads
     * it.
     */
    private HashMap<String, SwitchMenuLayout> categorySwitches;
    /**
     * Starts checked in initView until showPlatformSettings reports the stored value.
     */
    private SwitchMenuLayout platformSwitch;
    private SwitchMenuLayout imNotificationBar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initView, which looks up its views by id.
        setContentView(R.layout.lyt_category_settings);
        initBaseViews();
        initView();
    }

    @Override
    public void onPause() {
        super.onPause();
        SessionUtil.pageDisappear(this, PageKeys.NOTIFICATION_SETTINGS, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        SessionUtil.pageAppear(this, "Page_notification");
    }

    @Override
    public void resetNotificationSettings(String categoryCode) {
        ToastUtils.showShort(this, R.string.lazada_me_settingfailed);
        SwitchMenuLayout switchMenu = categorySwitches.get(categoryCode);
        switchMenu.setChecked(!switchMenu.isChecked());
    }

    @Override
    public void resetSoundSettings() {
        // Undoes a failed sound save by flipping the switch back to its previous state.
        soundSwitch.setChecked(!soundSwitch.isChecked());
    }

    @Override
    public void showSoundSettings(boolean isAllow) {
        // Makes the sound row visible even if the API check in initView left it hidden, then shows
        // the loaded value.
        soundSwitch.setVisibility(View.VISIBLE);
        soundSwitch.setChecked(isAllow);
    }
    
    @Override
    public void showPlatformSettings(boolean isAllow){
        platformSwitch.setChecked(isAllow);
    }

    @Override
    public void showNotificationSettings(List<NoticeCategory> notificationSettings) {
        if (notificationSettings != null && notificationSettings.size() > 0) {
            findViewById(R.id.label_notification).setVisibility(View.VISIBLE);
            for (int i = 0, size = notificationSettings.size(); i < size; i++) {
                final NoticeCategory category = notificationSettings.get(i);
                final SwitchMenuLayout switchMenu = new SwitchMenuLayout(this);
                switchMenu.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                switchMenu.setTitle(category.getDisplayName());
                switchMenu.setChecked(category.isNotice());
                // Every row but the last gets a 16dp left inset on its divider; with three
                // categories, rows 0 and 1 get the inset and row 2 keeps the default.
                if (i < size - 1) {
                    switchMenu.setDividerMargin(ScreenUtils.dp2px(16), 0, 0, 0);
                }
                switchMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends the switch's checked state at click time; if the save fails, the
                        // presenter calls resetNotificationSettings with this code.
                        presenter.updateNotificationSettings(category.getCategoryCode(), switchMenu.isChecked());
                    }
                });
                if (categorySwitches == null) {
                    categorySwitches = new HashMap<>(size);
                }
                categorySwitches.put(category.getCategoryCode(), switchMenu);
                rootLayout.addView(switchMenu);
            }
            IComponentService componentService = Router.getInstance().getService(IComponentService.class);
            // The instant-messaging row is added when no component service is registered or when
            // the service asks for the setting.
            if (componentService == null || componentService.needImNotificationSetting()) {
                final SwitchMenuLayout af_menu_item = new SwitchMenuLayout(this);
                af_menu_item.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                af_menu_item.setTitle(getString(R.string.lazada_me_instantmessaging));
                final IMessageService messageService = Router.getInstance().getService(IMessageService.class);
                if(null != messageService){
                    // The checked state arrives asynchronously; on error the row keeps its default
                    // state.
                    messageService.getPushStatusBySwitchType(new ServiceResultListener<Boolean>() {
                        @Override
                        public void onSuccess(Boolean aBoolean) {
                            af_menu_item.setChecked(aBoolean);
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage) {
                        }
                    });
                }
                af_menu_item.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        boolean b = af_menu_item.isChecked();
                        if (null != messageService) {
                            // Sends the state at click time; on error the switch is flipped back
                            // and a failure toast is shown, while success leaves it as it is.
                            messageService.switchMessageSettingData(af_menu_item.isChecked(), new ServiceResultListener<Boolean>() {
                                @Override
                                public void onSuccess(Boolean aBoolean) {

                                }

                                @Override
                                public void onError(String s, String s1) {
                                    af_menu_item.setChecked(!af_menu_item.isChecked());
                                     ToastUtils.showShort(NotificationSettingsActivity.this, R.string.lazada_me_settingfailed);
                                }
                            });
                        }
                    }
                });
                rootLayout.addView(af_menu_item);
            }
        }
    }

    private void initView() {
        // XXX软件的通知设置关闭了
        if (!NotificationPermissionHelper.isNotificationEnabled(this)) {
            DialogImp.DialogImpListener dialogImpListener = new DialogImp.DialogImpListener() {
                @Override
                public void onCancel(DialogImp dialogImp) {
                    if (dialogImp != null && dialogImp.isShowing() && !isFinishing()) {
                        dialogImp.dismiss();
                    }
                }
                @Override
                public void onConfirm(DialogImp dialogImp) {
                    if (dialogImp != null && dialogImp.isShowing() && !isFinishing()) {
                        dialogImp.dismiss();
                    }
                    NotificationPermissionHelper.openNotificationSettings(NotificationSettingsActivity.this);
                }
            };
            new DialogImp.DialogBuilder().
                    setTitleImage(R.drawable.ic_notification_settings)
                    .setContent(getString(R.string.lazada_me_notificationoffmsg))
                    .setCancel(getString(R.string.lazada_global_cancel),dialogImpListener)
                    .setCancelColor(ContextCompat.getColor(this, R.color.qn_8e969c))
                    .setConfirm(getString(R.string.lazada_me_confirm),dialogImpListener)
                    .create(this).show();
        }
      
        rootLayout = (LinearLayout) findViewById(R.id.lyt_root);

        soundSwitch = (SwitchMenuLayout) findViewById(R.id.menu_sound);
        // The volume percent in the title is read once here and does not follow later volume
        // changes.
        soundSwitch.setTitle(getString(R.string.lazada_me_ringtone) + " (VOL:" + getVolumePercent() + "%)");
        soundSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves first, then warns about low volume only when sound was turned on.
                presenter.updateSoundSettings(soundSwitch.isChecked());
                if (soundSwitch.isChecked()) {
                    warnIfVolumeLow();
                }
            }
        });

        platformSwitch = (SwitchMenuLayout) findViewById(R.id.menu_platform);
        platformSwitch.setTitle(getString(R.string.notification_sysmsg));
        platformSwitch.setChecked(true);
        platformSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.updatePlatformSettings(platformSwitch.isChecked());
            }
        });

        IComponentService iComponentService = Router.getInstance().getService(IComponentService.class);
        // The API map decides which rows start visible: a non-empty sound API shows the sound row,
        // and only when that key is empty can a non-empty platform API show the platform row, so
        // this block shows at most one of the two.
        if (iComponentService != null && iComponentService.getApiMap() != null) {
            String soundGet = iComponentService.getApiMap().get("API_SOUND_GET");
            if (!TextUtils.isEmpty(soundGet)) {
                soundSwitch.setVisibility(View.VISIBLE);
            } else {
                String platformGet = iComponentService.getApiMap().get("API_PLATFORM_GET");
                if (!TextUtils.isEmpty(platformGet)) {
                    platformSwitch.setVisibility(View.VISIBLE);
                }
            }
        }

        presenter = new NotificationSettingsPresenter(this);

        // 获取声音和类别的开关信息
        presenter.loadSoundSettings();
        // The loads run after rootLayout and the switches are assigned, because the show callbacks
        // write into them.
        presenter.loadNotificationSettings();

        // 常驻服务的通知开关
        imNotificationBar = (SwitchMenuLayout) findViewById(R.id.lyt_im_notification_bar);

        // A layout tag of "gone" on the bar row skips its setup entirely and leaves the row as the
        // layout declares it.
        if (imNotificationBar.getTag() != null && imNotificationBar.getTag() instanceof String && TextUtils.equals("gone", (String) imNotificationBar.getTag())) {
            LogUtil.d(TAG, "R.id.lyt_im_notification_bar hide");
        } else {
            imNotificationBar.setTitle(getResources().getString(R.string.lazada_me_show_notification_bar));

            if (ImNotificationBarHelper.isAvailable()) {
                imNotificationBar.setVisibility(View.VISIBLE);
            } else {
                imNotificationBar.setVisibility(View.GONE);
            }

            // The initial state is set before the change listener is attached, so it neither saves
            // nor tracks anything.
            if (ImNotificationBarHelper.isEnabled()) {
                imNotificationBar.setChecked(true);
            } else {
                imNotificationBar.setChecked(false);
            }

            // Each change saves "1" or "0", then starts or stops the bar and reports the same
            // value.
            imNotificationBar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // save setting
                    ImNotificationBarHelper.saveSetting(isChecked ? "1" : "0");

                    if (isChecked) {
                        ImNotificationBarHelper.enable(NotificationSettingsActivity.this);
                        ImNotificationBarHelper.trackSetting("1");
                    } else {
                        ImNotificationBarHelper.disable(NotificationSettingsActivity.this);
                        ImNotificationBarHelper.trackSetting("0");
                    }
                }
            });
        }
        
        // The platform state is loaded last, after the bar row is set up.
        presenter.loadPlatformSettings();

    }
    
    private void warnIfVolumeLow() {
        try {
            // A value below 20 percent shows a toast; for example, 1 of 7 steps is 14 percent and
            // warns, while 2 of 7 is 28 percent and does not.
            if (getVolumePercent() < 20) {
                ToastUtil2.show(this, getString(R.string.notification_sound_small));
            }

        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }
    }

    private int getVolumePercent() {
        // Stays 0 if getting the audio service or reading a volume throws.
        int percent = 0;
        try {
            AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            int maxVolume = audio.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
            int currentVolume = audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
            // Float division then truncation: 3 of 7 gives 42.857 and returns 42. If both the
            // maximum and the current volume are 0, the division gives NaN, which casts to 0.
            percent = (int) (currentVolume * 100f / maxVolume);
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }

        return percent;
    }
}
