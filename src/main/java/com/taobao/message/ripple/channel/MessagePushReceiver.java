/*
 * Turns a push notification about a new message into a pull request on the message datasource. For
 * the ripple push action, a background task reads the session view id, message id and tracking
 * fields from the intent. It then looks up the MessageDatasource registered for the current login
 * identifier and posts a new-message event marked for pull sync, followed by an arrival tracking
 * call. The map-based onReceive required by IConnectionReceiver unpacks the context and intent and
 * hands them to the intent-based one. Intents with any other action are only logged.
 */
package com.taobao.message.ripple.channel;

import android.content.Context;
import android.content.Intent;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.type.EventType;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.core.BaseMsgRunnable;
import com.taobao.message.kit.core.Coordinator;
import com.taobao.message.kit.network.IConnectionReceiver;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.ripple.DataSourceManager;
import com.taobao.message.ripple.constant.ChannelConstants;
import com.taobao.message.ripple.datasource.MessageDatasource;

import java.util.HashMap;
import java.util.Map;

public class MessagePushReceiver implements IConnectionReceiver {

    public static final String TAG = "MessagePushReceiver";

    /**
     * Calls getAction on the intent directly, so the intent must not be null. The extras are
     * logged at error level for every intent, whatever its action.
     */
    public void onReceive(final Context context, final Intent intent) {
        String action = intent.getAction();
        MessageLog.e(TAG,"onReceive: " + intent.getExtras());
        if (ChannelConstants.MESSAGE_PUSH_RECEIVER_ACTION.equals(action)) {
            // The try only wraps scheduling the task. Code inside execute runs later on a
            // background thread, so its exceptions are not caught here.
            try {
                Coordinator.doBackGroundTask(new BaseMsgRunnable()
                {
                    @Override
                    public void execute()
                    {
                        String sessionViewId = intent.getStringExtra(ChannelConstants.SESSION_VIEW_ID_INTENT_KEY);
                        String messageId = intent.getStringExtra(ChannelConstants.MESSAGE_ID_INTENT_KEY);
                        String senderId = intent.getStringExtra(ChannelConstants.USER_ID_INTENT_KEY);
                        String sellerId = intent.getStringExtra(ChannelConstants.SELLER_ID);
                        String buyerUserId = intent.getStringExtra(ChannelConstants.BUYER_USER_ID);
                        String sendTime = intent.getStringExtra(ChannelConstants.SEND_TIME);
                        String direction = intent.getStringExtra(ChannelConstants.DIRECTION);
                        // Namespace and account type default to 1 when the extra is missing, and
                        // they are not used later in this task.
                        int NamespaceId = intent.getIntExtra(ChannelConstants.NAMESPACE_INTENT_KEY,1);
                        int AccountTypeId = intent.getIntExtra(ChannelConstants.ACCOUNTTYPE_INTENT_KEY,1);

                        // Without a login adapter the lookup uses an empty identifier. If no
                        // datasource is registered under the identifier, the task logs and returns
                        // before posting the event or making the tracking call.
                        String identifier = "";
                        if (ConfigManager.getInstance().getLoginAdapter() != null) {
                            identifier = ConfigManager.getInstance().getLoginAdapter().getIdentifier();
                        }
                        MessageDatasource messageDatasource = DataSourceManager.getInstance().get(MessageDatasource.class, identifier);
                        if (messageDatasource == null) {
                            MessageLog.e(TAG, "onReceive: messageDatasource is null, identifier=" + identifier);
                            return;
                        }

                        // Locking on the datasource instance makes events from concurrent pushes
                        // post one at a time, and also excludes any other code that locks the same
                        // object.
                        synchronized (messageDatasource) {
                            Event event = new Event();
                            event.type = EventType.MessageChangedTypeNew.name();
                            event.name = "newMessageFromAgoo";
                            // Session and message ids are wrapped in Code, while the identifier
                            // stays a plain string. "pull" tells the event's consumer that the
                            // message content has to be fetched.
                            Map map = new HashMap();
                            map.put("sessionViewId",new Code(sessionViewId));
                            map.put("messageId",new Code(messageId));
                            map.put("identifier", identifier);
                            map.put("syncModeType","pull");
                            event.content = map;
                            messageDatasource.postEvent(event);
                        }

                        //上报message agoo到达埋点
                        if (ConfigManager.getInstance().getMessageUTTrackProvider()!= null){
                            ConfigManager.getInstance().getMessageUTTrackProvider().onMessageAgooReceive(messageId,sendTime,direction,buyerUserId,sellerId);
                        }

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onReceive(String receiverType, Map<String, Object> map) {
        // A null map is ignored. The entries are cast directly, so they must hold a Context and an
        // Intent under these keys.
        if (map != null){
            onReceive((Context) map.get("agooContext"), (Intent) map.get("agooIntent"));
        }
    }

}
