/*
 * Works on the session and message tables of the store that DatabaseManager gives for
 * UserSession.getMemberSeqOrGuest(). load builds the list's items and delete clears one contact.
 * When there is no store, load returns an empty list and delete does nothing.
 */
package com.alibaba.icbu.app.aliexpress.seller.atm;

import com.alibaba.icbu.app.aliexpress.seller.atm.manager.ProfileRequest;
import com.alibaba.icbu.app.aliexpress.seller.atm.model.ChatSession;
import com.alibaba.icbu.app.aliexpress.seller.atm.model.ConversationItem;
import com.taobao.message.orm_common.model.DaoSession;
import com.taobao.message.orm_common.model.MessageModelDao;
import com.taobao.message.orm_common.model.SessionModel;
import com.taobao.message.orm_common.model.SessionModelDao;
import com.taobao.message.ripple.db.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

import app.account.UserSession;
import appcontext.AppContextHolder;

/**
 * The older IM's conversations: the message SDK's local store of the signed-in account, one for each
 * contact (the newest of that contact's sessions), newest first, with the contact's profile.
 */
public class ConversationLoader {

    /**
     * Sessions arrive in descending sort time and contact ids are deduplicated as they come, so
     * each contact keeps its newest session. Sessions A at 300, B at 200 and A at 100 give items A
     * (300) then B (200).
     */
    public List<ConversationItem> load() {
        List<ConversationItem> items = new ArrayList<ConversationItem>();
        DaoSession store = DatabaseManager.getInstance(UserSession.getMemberSeqOrGuest()).getSession();
        if (store == null) {
            return items;
        }
        ProfileRequest profiles = new ProfileRequest(AppContextHolder.getContext());
        List<String> contacts = new ArrayList<String>();
        for (SessionModel session : store.getSessionModelDao().queryBuilder()
                .orderDesc(SessionModelDao.Properties.SortTime).list()) {
            String contactId = session.getTargetAccountId();
            // Skips sessions with no target account, and any later, older session of a contact
            // already listed.
            if (contactId == null || contacts.contains(contactId)) {
                continue;
            }
            contacts.add(contactId);
            ChatSession profile = profiles.findProfile(contactId);
            // A contact that ProfileRequest has no profile for still gets a row, with a
            // ChatSession that holds only its id.
            if (profile == null) {
                profile = new ChatSession();
                profile.setUserId(contactId);
            }
            // When the sort time is missing, the item uses the modify time instead.
            Long time = session.getSortTime();
            items.add(new ConversationItem(contactId, profile, time == null ? session.getModifyTime() : time));
        }
        return items;
    }

    /** Deletes the contact's sessions and their messages from the store. */
    void delete(String conversationId) {
        DaoSession store = DatabaseManager.getInstance(UserSession.getMemberSeqOrGuest()).getSession();
        if (store == null) {
            return;
        }
        List<SessionModel> sessions = store.getSessionModelDao().queryBuilder()
                .where(SessionModelDao.Properties.TargetAccountId.eq(conversationId)).list();
        // Each session's messages are deleted, matched by session id, before the sessions
        // themselves.
        for (SessionModel session : sessions) {
            store.getMessageModelDao().queryBuilder()
                    .where(MessageModelDao.Properties.SessionId.eq(session.getSessionId()))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        }
        store.getSessionModelDao().deleteInTx(sessions);
    }
}
