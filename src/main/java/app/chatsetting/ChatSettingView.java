/*
 * Callbacks a presenter uses to report a blacklist change and to display a fetched profile.
 */
package app.chatsetting;

import com.bralelix.android.seller.message.msg.chatsetting.bean.ProfileInfo;

public interface ChatSettingView {
    void onBlacklistChanged(boolean isBlack);

    void showProfile(ProfileInfo profileInfo);

}
