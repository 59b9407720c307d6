package com.alibaba.icbu.app.aliexpress.seller.atm;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.alibaba.icbu.app.aliexpress.seller.AppPreferences;
import com.alibaba.icbu.app.aliexpress.seller.R;
import com.alibaba.icbu.app.aliexpress.seller.atm.callback.ProfileCallback;
import com.alibaba.icbu.app.aliexpress.seller.atm.manager.MessageCenter;
import com.alibaba.icbu.app.aliexpress.seller.atm.manager.ProfileRequest;
import com.alibaba.icbu.app.aliexpress.seller.atm.model.ChatSession;
import com.alibaba.icbu.app.aliexpress.seller.atm.model.AccountInfo;
import com.alibaba.icbu.app.aliexpress.seller.atm.model.CloudInfo;
import com.alibaba.icbu.app.aliexpress.seller.util.DialogUtil;
import com.alibaba.icbu.app.aliexpress.seller.util.StringUtil;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.util.AccountUtils;

import appcontext.AppContextHolder;

/**
 * The older IM's login manager: holds the IM client's state that the older pages show and change.
 * Only the members that its callers use are here.
 */
public class AtmLoginManager {
    private static final AtmLoginManager instance = new AtmLoginManager();

    private static final Session SESSION = new Session();
    private final Client client = new Client();
    private final MessageCenter messageCenter = new MessageCenter();
    /** The context of the account current on the IM channel, null before one is. */
    private com.alibaba.mobileim.channel.k channel;
    /** The own profile last fetched, null before. */
    private volatile CloudInfo selfProfile;

    public static AtmLoginManager getInstance() {
        return instance;
    }

    public Client getClient() {
        return client;
    }

    /** Whether an account is logged in on the IM channel; if not, showTip tells the user so. */
    public boolean checkLogin(boolean showTip) {
        boolean loggedIn = StringUtil.isNotEmpty(IMChannel.getCurrentAccount());
        if (!loggedIn && showTip) {
            DialogUtil.showToast(AppContextHolder.getContext(), R.string.atm_not_logged_in);
        }
        return loggedIn;
    }

    /** The context of the account current on the IM channel (made once for each account), null while none is. */
    public synchronized com.alibaba.mobileim.channel.k getChannel() {
        String account = IMChannel.getCurrentAccount();
        if (StringUtil.isEmpty(account)) {
            return null;
        }
        if (channel == null || !account.equals(channel.getAccount())) {
            channel = new com.alibaba.mobileim.channel.k(account);
        }
        return channel;
    }

    /** Whether the IM channel has a current account for the pages to act for. */
    public boolean isReady() {
        return getChannel() != null;
    }

    /** The IM session's clock: the server's time of the channel's current account, the device's while none is. */
    public static Session getSession() {
        return SESSION;
    }

    public MessageCenter getMessageCenter() {
        return messageCenter;
    }

    /** The IM's event centre: its message centre, where the page in front registers for a kind of event. */
    public MessageCenter getEventCenter() {
        return messageCenter;
    }

    /** The account logged in on the IM channel (none when none is). */
    public AccountInfo getAccountInfo() {
        return new AccountInfo(IMChannel.getCurrentAccount());
    }

    /**
     * The IM's conversations are the message SDK's, which syncs them itself: the callback is told the
     * account logged in on the IM channel, or that none is (a user's refresh then says so).
     */
    void syncConversations(boolean userRefresh, ConversationSyncCallback callback) {
        if (checkLogin(userRefresh)) {
            callback.onSynced(IMChannel.getCurrentAccount());
        } else {
            callback.onFailed();
        }
    }

    /** Searches the contacts (the profiles that the message SDK keeps) for the text off the main thread; the handler gets the list found. */
    public void searchContact(final String text, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message.obtain(handler, 0, new ProfileRequest(AppContextHolder.getContext()).searchProfiles(text)).sendToTarget();
            }
        }).start();
    }

    public CloudInfo getSelfProfile() {
        return selfProfile;
    }

    /**
     * Fetches the own profile (no account given): the IM account is the signed-in seller's, its id the
     * seller's name in the IM's long form. With no one signed in the callback is told an error.
     */
    public void fetchProfile(Uri account, ProfileCallback callback) {
        String name = AppPreferences.getAccountName();
        if (StringUtil.isEmpty(name)) {
            callback.onError(0, "not signed in");
            return;
        }
        CloudInfo info = new CloudInfo();
        info.setUserId(AccountUtils.toLongId(name));
        info.setNickName(name);
        selfProfile = info;
        callback.onSuccess(info);
    }

    /** Fetches a contact's profile: the one that the message SDK keeps for the account, an error when none is kept. */
    public void fetchProfile(String contactId, ProfileCallback callback) {
        ChatSession profile = new ProfileRequest(AppContextHolder.getContext()).findProfile(contactId);
        if (profile == null) {
            callback.onError(0, "no profile of " + contactId);
        } else {
            callback.onSuccess(profile);
        }
    }

    /** The IM client's state: the presence chosen on the IM settings page and the PC's login state. */
    public static class Client {
        public static final int ONLINE = 0;
        public static final int HIDDEN = 1;
        public static final int OFFLINE = 2;

        private int onlineState = ONLINE;
        private boolean autoSyncMsg;
        /** The PC client's login state; 0 (not logged in) until the older IM's login tells one. */
        private int pcOnlineState;

        public int getOnlineState() {
            return onlineState;
        }

        public void setOnlineState(int onlineState) {
            this.onlineState = onlineState;
        }

        public boolean isAutoSyncMsg() {
            return autoSyncMsg;
        }

        public void setAutoSyncMsg(boolean autoSyncMsg) {
            this.autoSyncMsg = autoSyncMsg;
        }

        public int getPcOnlineState() {
            return pcOnlineState;
        }
    }

    /** The IM session as the profile pages see it. */
    public static class Session {
        public long getServerTime() {
            com.alibaba.mobileim.channel.k channel = instance.getChannel();
            return channel == null ? System.currentTimeMillis() : channel.m();
        }
    }
}
