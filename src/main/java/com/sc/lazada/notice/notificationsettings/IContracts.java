package com.sc.lazada.notice.notificationsettings;

import com.sc.lazada.notice.domain.NoticeCategory;

import java.util.List;

/** The notification settings page as its presenter drives it. */
public class IContracts {
    public interface View {
        /** A category's change was refused: its switch goes back. */
        void resetNotificationSettings(String categoryCode);

        void resetSoundSettings();

        void showSoundSettings(boolean isAllow);

        void showPlatformSettings(boolean isAllow);

        void showNotificationSettings(List<NoticeCategory> notificationSettings);
    }
}
