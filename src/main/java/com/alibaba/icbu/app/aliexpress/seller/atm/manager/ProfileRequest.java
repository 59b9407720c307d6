package com.alibaba.icbu.app.aliexpress.seller.atm.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.icbu.app.aliexpress.seller.atm.model.ChatSession;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.event.ResultNotifier;
import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.mobileim.channel.itf.mimsc.ContactInfo;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqAddcntackNew;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqAddcontactNew;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspAddcntackNew;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspAddcontactNew;
import com.alibaba.mobileim.channel.itf.mimsc.MimscEnum;
import com.alibaba.mobileim.channel.service.IInetIO;
import com.alibaba.mobileim.channel.service.WXServiceCallbackDefault;
import com.taobao.message.orm_common.model.AccountModel;
import com.taobao.message.orm_common.model.AccountModelDao;
import com.taobao.message.orm_common.model.DaoSession;
import com.taobao.message.ripple.db.DatabaseManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.account.UserSession;

/**
 * The older IM's contacts: a contact's profile is the one that the message SDK keeps for the account
 * (its store's accounts, a JSON of "nickName" and "headUrl"); adding a contact is the channel's
 * add-contact request.
 */
public class ProfileRequest {
    public ProfileRequest(Context context) {
    }

    /** The contact's profile kept for the signed-in account, or null when none is kept. */
    public ChatSession findProfile(String contactId) {
        DaoSession store = DatabaseManager.getInstance(UserSession.getMemberSeqOrGuest()).getSession();
        if (store == null) {
            return null;
        }
        List<AccountModel> accounts = store.getAccountModelDao().queryBuilder()
                .where(AccountModelDao.Properties.AccountId.eq(contactId)).list();
        return accounts.isEmpty() ? null : toProfile(accounts.get(0));
    }

    /** The profiles kept for the signed-in account whose id or nick holds the text (all of them for null), by id. */
    public List<ChatSession> searchProfiles(String text) {
        List<ChatSession> found = new ArrayList<ChatSession>();
        DaoSession store = DatabaseManager.getInstance(UserSession.getMemberSeqOrGuest()).getSession();
        if (store == null) {
            return found;
        }
        String key = text == null ? null : text.toLowerCase(Locale.ROOT);
        for (AccountModel account : store.getAccountModelDao().queryBuilder()
                .orderAsc(AccountModelDao.Properties.AccountId).list()) {
            ChatSession profile = toProfile(account);
            String nick = profile.getNickName() == null ? "" : profile.getNickName();
            if (key == null || (profile.getUserId() + " " + nick).toLowerCase(Locale.ROOT).contains(key)) {
                found.add(profile);
            }
        }
        return found;
    }

    private ChatSession toProfile(AccountModel account) {
        ChatSession session = new ChatSession();
        session.setUserId(account.getAccountId());
        try {
            JSONObject data = JSON.parseObject(account.getData());
            if (data != null) {
                session.setNickName(data.getString("nickName"));
                session.setAvatarUrl(data.getString("headUrl"));
                session.setCompanyName(data.getString("companyName"));
                session.setCompanyUrl(data.getString("companyUrl"));
                session.setSelfDescription(data.getString("selfDescription"));
                session.setRegisterLocation(data.getString("registerLocation"));
                session.setLoginLocation(data.getString("loginLocation"));
                session.setMember(Boolean.TRUE.equals(data.getBoolean("member")));
                session.setMemberLevel(data.getString("memberLevel"));
            }
        } catch (RuntimeException e) {
            // a profile that cannot be read shows the id alone
        }
        return session;
    }

    /**
     * Asks the IM server to add the contact, with the validation message; the handler gets what with
     * arg1 1 and the server's answer (ImRspAddcontactNew) when the server took it, 0 when not (also when
     * the IM channel is not bound).
     */
    public void addContact(String contactId, String message, Handler handler, int what) {
        ContactInfo contact = new ContactInfo();
        contact.setContactId(contactId);
        ImReqAddcontactNew request = new ImReqAddcontactNew();
        request.setContact(contact);
        request.setMessage(message);
        send(ImReqAddcontactNew.CMD_ID, request, ImRspAddcontactNew.class, handler, what);
    }

    /** Answers the contact's friend request, yes or no; the handler is told as for addContact. */
    public void answerRequest(String contactId, boolean accept, Handler handler, int what) {
        ImReqAddcntackNew request = new ImReqAddcntackNew();
        request.setContactId(contactId);
        request.setOpcode((byte) (accept ? MimscEnum.ACCEPT_VERIFY_REQUEST : MimscEnum.DENY_VERIFY_REQUEST));
        send(ImReqAddcntackNew.CMD_ID, request, ImRspAddcntackNew.class, handler, what);
    }

    private void send(int command, ItfPacker request, Class answerType, final Handler handler, final int what) {
        send(command, request, answerType, new ResultNotifier() {
            @Override
            public void onResult(Object... result) {
                Message.obtain(handler, what, 1, 0, result.length > 0 ? result[0] : null).sendToTarget();
            }

            @Override
            public void onResult(int code, String info) {
                Message.obtain(handler, what, 0, 0).sendToTarget();
            }
        });
    }

    /**
     * Sends the request through the bound IM service for the channel's current account; the notifier gets
     * the server's answer, or a failure (no IM service is bound).
     */
    public void send(int command, ItfPacker request, Class answerType, ResultNotifier notifier) {
        IInetIO service = IMChannel.getIInetIO();
        if (service == null) {
            notifier.onResult(0, "no IM service");
            return;
        }
        try {
            service.asyncCall(service.getEgoAccount(IMChannel.getCurrentAccount()), command, request.packData(), 10,
                    IMChannel.getAppId(), 0, 0, new WXServiceCallbackDefault(notifier, command, answerType));
        } catch (RemoteException e) {
            notifier.onResult(0, String.valueOf(e.getMessage()));
        }
    }
}
