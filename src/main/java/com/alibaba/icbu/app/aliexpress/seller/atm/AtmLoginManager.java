package com.alibaba.icbu.app.aliexpress.seller.atm;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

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
import com.alibaba.icbu.app.aliexpress.seller.atm.listener.LoginListener;
import com.alibaba.mobileim.channel.Channel;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.LoginParam;
import com.alibaba.mobileim.channel.MessageDispatcher;
import com.alibaba.mobileim.channel.constant.LoginState;
import com.alibaba.mobileim.channel.event.ResultNotifier;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqSendimmessage;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspSendimmessage;
import com.alibaba.mobileim.channel.service.IInetIO;
import com.alibaba.mobileim.channel.util.AccountUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicLong;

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
    private final LoginNotifier loginNotifier = new LoginNotifier();
    /** Hands the IM channel's login results to the login notifier; made at the first login. */
    private MessageDispatcher loginDispatcher;
    /** The context of the account current on the IM channel, null before one is. */
    private com.alibaba.mobileim.channel.AccountContext channel;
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
    public synchronized com.alibaba.mobileim.channel.AccountContext getChannel() {
        String account = IMChannel.getCurrentAccount();
        if (StringUtil.isEmpty(account)) {
            return null;
        }
        if (channel == null || !account.equals(channel.getAccount())) {
            channel = new com.alibaba.mobileim.channel.AccountContext(account);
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

    /**
     * The account logged in on the IM channel; while none is, the account to log in: the signed-in
     * seller's, its id the seller's name in the IM's long form (none while no seller is signed in).
     */
    public AccountInfo getAccountInfo() {
        String current = IMChannel.getCurrentAccount();
        return new AccountInfo(StringUtil.isNotEmpty(current) ? current : sellerAccountId(), current, null,
                StringUtil.isNotEmpty(current) ? loginTime : 0);
    }

    private static String sellerAccountId() {
        String name = AppPreferences.getAccountName();
        return StringUtil.isEmpty(name) ? null : AccountUtils.toLongId(name);
    }

    public AccountInfo getAccount() {
        return getAccountInfo();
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

    /** The chat's handler is told a message handed to the IM channel (obj the message, channel.message.TimedChannelMessage)... */
    public static final int MESSAGE_SENDING = 1;
    /** ...then whether the IM server took it (arg1 1) or not (0). */
    public static final int MESSAGE_SENT = 2;
    /** A request of the chat (the cloud's password, a session's setting) that no packet of the channel makes. */
    public static final int REQUEST_REFUSED = 3;

    /** When the last login on the IM channel succeeded (ms). */
    private volatile long loginTime;
    private final AtomicLong lastMessageId = new AtomicLong(System.currentTimeMillis());

    /** Sends the text to the contact over the IM channel; the handler is told as MESSAGE_SENDING and MESSAGE_SENT say. */
    public void sendTextMessage(String targetId, String targetName, String content, Handler handler) {
        sendMessage(targetId, targetName, 0, content, handler);
    }

    /** Sends the picture (its file's path, the size that the preview gave) as the text is sent. */
    public void sendImageMessage(String targetId, String targetName, File picture, int width, int height, Handler handler) {
        sendMessage(targetId, targetName, 1, picture.getAbsolutePath() + "?width=" + width + "&height=" + height, handler);
    }

    private void sendMessage(String targetId, String targetName, int type, String content, final Handler handler) {
        final com.alibaba.mobileim.channel.message.TimedChannelMessage message = new com.alibaba.mobileim.channel.message.TimedChannelMessage(
                lastMessageId.incrementAndGet(), type, getAccountInfo().getLoginId(), content, getSession().getServerTime());
        Message.obtain(handler, MESSAGE_SENDING, message).sendToTarget();
        ImReqSendimmessage request = new ImReqSendimmessage(IMChannel.getAppId());
        request.setMsgId(message.getId());
        request.setTargetId(targetId);
        request.setNickName(targetName);
        request.setMsgType((byte) type);
        request.setMessage(content.getBytes(StandardCharsets.UTF_8));
        new ProfileRequest(AppContextHolder.getContext()).send(ImReqSendimmessage.CMD_ID, request,
                ImRspSendimmessage.class, new ResultNotifier() {
                    @Override
                    public void onResult(Object... result) {
                        Message.obtain(handler, MESSAGE_SENT, 1, 0, message).sendToTarget();
                    }

                    @Override
                    public void onResult(int code, String info) {
                        Message.obtain(handler, MESSAGE_SENT, 0, 0, message).sendToTarget();
                    }
                });
    }

    /**
     * The IM server's messages of the chat in the span, for the callback (off the main thread). They are
     * the server's history, which no packet of the channel reads (as HistoryLoader): none come.
     */
    void syncMessages(String targetId, long beginTime, long endTime, final MessagesResCallback callback) {
        new Thread("sync " + targetId) {
            @Override
            public void run() {
                callback.onResult(new ArrayList());
            }
        }.start();
    }

    /** The cloud's (message roaming) password is the IM server's, and no packet of the channel sets it: refused. */
    public void setCloudPassword(String accountId, String password, Handler handler) {
        Message.obtain(handler, REQUEST_REFUSED).sendToTarget();
    }

    /** A session's top setting is the IM server's, and no packet of the channel sets it: refused. */
    public void updateSessionTop(long sessionId, Handler handler) {
        Message.obtain(handler, REQUEST_REFUSED).sendToTarget();
    }

    /** A session's shield setting is the IM server's, and no packet of the channel sets it: refused. */
    public void updateSessionShield(long sessionId, Handler handler) {
        Message.obtain(handler, REQUEST_REFUSED).sendToTarget();
    }

    public CloudInfo getSelfProfile() {
        return selfProfile;
    }

    /**
     * Fetches the own profile (no account given): the IM account is the signed-in seller's, its id the
     * seller's name in the IM's long form. With no one signed in the callback is told an error.
     */
    public void fetchProfile(Uri account, ProfileCallback callback) {
        String id = sellerAccountId();
        if (id == null) {
            callback.onError(0, "not signed in");
            return;
        }
        CloudInfo info = new CloudInfo();
        info.setUserId(id);
        info.setNickName(AppPreferences.getAccountName());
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

    public LoginNotifier getLoginNotifier() {
        return loginNotifier;
    }

    /**
     * Logs the account in on the IM channel with its password or its last login's token; the login
     * notifier is told the progress and the result, a failure also when no account or IM service is there.
     */
    public void login(String accountId, String password, String token) {
        IInetIO io = IMChannel.getIInetIO();
        if (io == null || StringUtil.isEmpty(accountId)) {
            loginNotifier.onLoginFail(-1);
            return;
        }
        com.alibaba.mobileim.channel.AccountContext account = new com.alibaba.mobileim.channel.AccountContext(accountId);
        if (token != null) {
            account.setLoginToken(token);
        }
        LoginParam param = new LoginParam();
        param.setUserId(accountId);
        param.setPassword(password == null ? "" : password);
        synchronized (this) {
            if (loginDispatcher == null) {
                loginDispatcher = new MessageDispatcher(new Channel(accountId), AppContextHolder.getContext());
                loginDispatcher.addLoginNotify(loginNotifier);
            }
            param.setListener(loginDispatcher);
        }
        try {
            io.login(account, param);
        } catch (RemoteException e) {
            loginNotifier.onLoginFail(-1);
        }
    }

    /** Tells the login page's listener (the newest login page, none while none is open) of the IM channel's login. */
    public static class LoginNotifier implements com.alibaba.mobileim.channel.event.LoginListener {
        private volatile LoginListener listener;

        public LoginListener getListener() {
            return listener;
        }

        public void setListener(LoginListener listener) {
            this.listener = listener;
        }

        private void stateChanged(LoginState state) {
            LoginListener l = listener;
            if (l != null) {
                l.onLoginStateChanged(state.getValue());
            }
        }

        @Override
        public void onLogining() {
            stateChanged(LoginState.logining);
        }

        @Override
        public void onLoginSuccess(String token) {
            instance.loginTime = System.currentTimeMillis();
            stateChanged(LoginState.success);
        }

        @Override
        public void onLoginFail(int errorCode) {
            LoginListener l = listener;
            if (l != null) {
                l.onLoginFailed(String.valueOf(errorCode), null);
            }
        }

        @Override
        public void onLoginInfo(String feedbackCount, String autoSid) {
        }

        @Override
        public void onAuthInfo(String authApp, String hid) {
        }

        @Override
        public void onKickedOff(byte from, String body, String remark) {
        }

        @Override
        public void onLogout() {
        }

        @Override
        public void onOtherPlatformLoginStateChange(int platform, int devType, int status) {
        }

        @Override
        public void onReconnLoginSuccess() {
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

    /** The IM session as the profile pages see it; marked active each time the IM's tabs come to the front. */
    public static class Session {
        private volatile boolean active;

        public void setActive(boolean active) {
            this.active = active;
        }

        public long getServerTime() {
            com.alibaba.mobileim.channel.AccountContext channel = instance.getChannel();
            return channel == null ? System.currentTimeMillis() : channel.getServerTime();
        }
    }
}
