/*
 * Contract for a chat-settings presenter: attach a view, then ask it to load a profile or to add
 * or remove a user on the blacklist.
 */
package app.chatsetting;

import com.bralelix.android.seller.message.msg.chatsetting.bean.ProfileInfo;

public interface ChatSettingPresenter {

    void removeFromBlacklist(String userId, String userType);

    void addToBlacklist(String userId, String userType);

    void setView(ChatSettingView view);

    void loadProfile(ProfileInfo profileInfo);

}
