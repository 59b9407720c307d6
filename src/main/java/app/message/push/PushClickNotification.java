/*
 * Builds a status-bar notification for an incoming message and routes its tap through
 * PushClickReceiver. setupTexts fills the ticker, body text and title from the message and the
 * sender's account. buildContent attaches a PendingIntent whose extras come from putIntentExtras.
 * Both paths call loadAccount, which runs one local query and caches the result in the account
 * field. loadConversation is used only as a fallback when no account is found. Debug builds throw
 * IllegalStateException whenever a title or a tap target cannot be resolved, while other builds
 * carry on with what they have.
 */
package app.message.push;

import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bralelix.android.seller.message.msg.notification.PushClickReceiver;
import com.taobao.message.common.code.Code;
import com.taobao.message.common.code.MessageCodeConverter;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.model.pdo.ConversationDO;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.orm_common.model.SessionModel;
import com.taobao.message.platform.convert.SessionConverter;
import com.taobao.message.profile.datasource.AccountDatasource;
import com.taobao.message.profile.datasource.dataobject.Account;
import com.taobao.message.profile.datasource.dataobject.AccountQueryDTO;
import com.taobao.message.ripple.DataSourceManager;
import com.taobao.message.ripple.datasource.SessionDatasource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.push.notify.BaseMessageNotification;
import app.push2.NotificationDispatcherIntents;
import app.util3.WindowFlags;

public class PushClickNotification extends BaseMessageNotification {

    /**
     * Filled lazily by loadConversation and left null until a lookup returns exactly one session.
     */
    public ConversationDO conversation;
    /**
     * Filled lazily by loadAccount and left null until a lookup returns exactly one account.
     */
    public Account account;
    public MessageModel message;
    /**
     * Holds the Code passed in as channel; loadConversation copies it onto the conversation it
     * builds.
     */
    public Code code;

    /**
     * message must be non-null, because every method here dereferences it.
     */
    public PushClickNotification(Code channel, MessageModel message, NotificationManager manager, String notifyChannelID) {
        super(manager, notifyChannelID);
        this.message = message;
        this.code = channel;
    }

    @Override
    public void buildContent() {
        Application application = Env.getApplication();
        Intent intent = PushClickReceiver.createPushClickIntent(application);
        putIntentExtras(intent);
        // The request code is random in 999900..1999899 (nextInt gives 0..999999, plus 999900), so
        // separate notifications rarely share a PendingIntent whose extras FLAG_UPDATE_CURRENT
        // would overwrite. The click intent is wrapped inside the dispatcher intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(application,
                random.nextInt(1000000) + 999900, NotificationDispatcherIntents.createDispatcherIntent(Env.getApplication(), intent), WindowFlags.addTranslucentStatusFlag(PendingIntent.FLAG_UPDATE_CURRENT));
        builder.setContentIntent(pendingIntent);
    }

    @Override
    public void setupTexts() {
        super.setupTexts();
        MessageLog.d("PushClickDelegateNotifi", "assembleTickerAndContent, message = " + message);

        // When the summary is empty, nothing here sets the ticker, the text or content.
        if (!TextUtils.isEmpty(message.getSummary())) {
            builder.setTicker(message.getSummary());
            builder.setContentText(message.getSummary());
            // template type 1: show the template's text, cut to 50 characters
            if (message.getBody() != null && 1 == message.getBody().getTemplateType()) {
                JSONObject dataObj = JSON.parseObject(message.getBody().getTemplateData());
                if (dataObj != null && dataObj.containsKey("txt")) {
                    content = dataObj.getString("txt");
                    // Example: a 60-character txt becomes its first 50 characters plus "...", 53
                    // in all; a txt of 50 characters or fewer is kept whole.
                    if (content.length() > 50) {
                        content = content.substring(0, 50);
                        content = content + "...";
                    }
                } else {
                    content = message.getSummary();
                }
            } else {
                content = message.getSummary();
            }
        } else {
            MessageLog.e("PushClickDelegateNotifi", "message.getSummary is empty");
        }
        String nickName = null;
        // Title sources in order: nickName in the account's JSON data, else the ext map's
        // "nickName" entry, else nickName under "data" in the ext map's "account" JSON.
        Account account = loadAccount();
        MessageLog.d("PushClickDelegateNotifi", "account = " + account);

        if (account != null) {
            if (!TextUtils.isEmpty(account.getData())) {
                try {
                    JSONObject accountDataJson = JSON.parseObject(account.getData());
                    nickName = ValueUtil.getString(accountDataJson, "nickName");
                    if (!TextUtils.isEmpty(nickName)) {
                        builder.setContentTitle(nickName);
                    } else {
                        // This throw sits inside the try, so the catch below logs it and rethrows
                        // it wrapped in another IllegalStateException.
                        if (Env.isDebug()) {
                            throw new IllegalStateException("title is null");
                        }
                    }
                } catch (Exception e) {
                    MessageLog.e("PushClickDelegateNotifi", e);
                    if (Env.isDebug()) {
                        throw new IllegalStateException(e);
                    }
                }
            } else {
                if (Env.isDebug()) {
                    throw new IllegalStateException("account.data is null");
                }
            }
        } else {
            Map<String, String> extMap = message.getExt();
            if (extMap != null) {
                if (extMap.containsKey("nickName")) {
                    nickName = extMap.get("nickName");
                } else {
                    JSONObject objectJSON = JSON.parseObject(extMap.get("account"));
                    if (objectJSON != null) {
                        JSONObject object = objectJSON.getJSONObject("data");
                        if (object != null) {
                            nickName = object.getString("nickName");
                        }
                    }
                }
            }
            if (!TextUtils.isEmpty(nickName)) {
                builder.setContentTitle(nickName);
            } else {
                if (Env.isDebug()) {
                    throw new IllegalStateException("account is null");
                }
            }
        }
        // title changes only when a nickname was found; otherwise it keeps its earlier value.
        if (!TextUtils.isEmpty(nickName)) {
            title = nickName;
        }

        // The expanded BigTextStyle view, with the full content and title, is applied only on API
        // 24 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NotificationCompat.BigTextStyle bigTextStyle
                    = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(content);
            bigTextStyle.setBigContentTitle(title);
            builder.setStyle(bigTextStyle);
        }
    }

    @Override
    public int getNotificationId() {
        // Hashing the message code gives the same id every time for the same message, so posting
        // it again reuses one notification id.
        return message.getMessageCode().hashCode();
    }

    /**
     * Looks up the sender's type and id in local data only. A result is cached only when exactly
     * one account comes back. Zero or several matches return null, and the query runs again on the
     * next call.
     */
    public final Account loadAccount() {
        if (account == null) {
            int accountType = message.getSenderAccountType();
            String accountId = message.getSenderId();
            AccountQueryDTO accountQueryDTO = new AccountQueryDTO(accountType, accountId);
            List<AccountQueryDTO> accountQueryDTOList = new ArrayList<AccountQueryDTO>();
            accountQueryDTOList.add(accountQueryDTO);
            AccountDatasource accountDatasource = DataSourceManager.getInstance().get(AccountDatasource.class, channel);
            List<Account> accountList = accountDatasource.getAccountsWithQueryDTOLocal(accountQueryDTOList, CallContext.obtain(channel));
            if (accountList != null && 1 == accountList.size()) {
                account = accountList.get(0);
            }
        }
        return account;
    }

    /**
     * Uses the same single-match caching as loadAccount, keyed by the message's session code. The
     * converted conversation gets code assigned before it is cached.
     */
    public final ConversationDO loadConversation() {
        if (conversation == null) {
            List<Code> codeList = new ArrayList<Code>();
            codeList.add(message.getSessionCode());
            SessionDatasource sessionDatasource = DataSourceManager.getInstance().get(SessionDatasource.class, channel);
            List<SessionModel> sessionModelList = sessionDatasource.getSessionsWithCodeList(codeList, CallContext.obtain(channel));
            if (sessionModelList != null && 1 == sessionModelList.size()) {
                conversation = SessionConverter.convert(sessionModelList.get(0));
                conversation.code = code;
            }
        }
        return conversation;
    }

    /**
     * Extras read on tap are fromCode "push" inside sendMessageExt, then either the account type
     * and id or, failing that, the whole ConversationDO, plus the message id, conversation id and
     * session code.
     */
    public void putIntentExtras(Intent intent) {
        HashMap<String, String> sendMessageExtMap = new HashMap<String, String>();
        sendMessageExtMap.put("fromCode", "push");
        intent.putExtra("sendMessageExt", sendMessageExtMap);
        Account account = loadAccount();
        if (account != null) {
            intent.putExtra("accountType", account.getAccountType());
            intent.putExtra("accountId", account.getAccountId());
        } else {
            ConversationDO conversationDO = loadConversation();
            if (conversationDO != null) {
                intent.putExtra("conversationDO", conversationDO);
            } else {
                if (Env.isDebug()) {
                    throw new IllegalStateException("message->" + message + "; both account and conversationDO are empty");
                }
            }
        }
        // Both ids come from MessageCodeConverter.getMessageId, one applied to the session code
        // and one to the message code.
        String conversationId = MessageCodeConverter.getMessageId(message.getSessionCode());
        intent.putExtra("messageId", MessageCodeConverter.getMessageId(message.getMessageCode()));
        intent.putExtra("conversationId", conversationId);

        if(message != null) {
            intent.putExtra("sessionCode", message.getSessionCode());
        }
    }

}
