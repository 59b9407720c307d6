/*
 * Runs the messaging SDK's startup sequence. It registers the re-init and session sync handlers
 * and a database model converter, then starts the message initializer with the given mini
 * features. After that it registers the monitors, enables last-message collection, and finally
 * starts the sync SDK. The converter fills derived fields on message and session models before
 * they reach the database layer.
 */
package com.taobao.message.platform.init;

import com.taobao.message.kit.monitor.MsgKitMonitor;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.orm_common.model.SessionModel;
import com.taobao.message.platform.MessageInitializer;
import com.taobao.message.platform.session.SyncSessionAndEventHandle;
import com.taobao.message.ripple.RippleManager;
import com.taobao.message.ripple.db.dbmonitor.RippleMonitor;
import com.taobao.message.ripple.listener.RippleModelConverter;
import com.taobao.message.sync.MessageSyncFacade;
import com.taobao.message.sync.init.MessageSyncSDK;
import com.taobao.message.utils.ConversationFeatureUtils;

import java.util.List;
import java.util.Map;

import app.monitor2.SyncRequestMonitor;

public class MessageSDKInit {
    private static final String TAG = "MessageSDKInit";

    public static void init(List<String> miniFeatures) {
        // The handlers and the converter are registered before MessageInitializer.start and the
        // sync SDK run.
        initRipple();
        MessageInitializer.start(miniFeatures);
        initMonitor();
        preloadOrangeConfig();
        // The sync's heartbeat: with no push, it pulls what the server has for the account.
        MessageSyncSDK.initSyncSDK();
    }

    public static void initMonitor() {
        SyncRequestMonitor.register();
        RippleMonitor.init();
        MsgKitMonitor.init();
    }

    public static void initRipple() {
        MessageSyncFacade.getInstance().registerReInitHandler(new MessageDataReInitHandler());
        MessageSyncFacade.getInstance().registerSyncSessionHandler(new SyncSessionAndEventHandle());
        RippleManager.setRippleDatabaseModelConverter(new RippleModelConverter() {
            @Override
            public void messageModelConvert(MessageModel messageModel) {
                if (messageModel == null) {
                    return;
                }
                // The card type comes from layoutData key cardType, falling back to card. Only a
                // String that parses as an integer is used: "12" sets card type 12. A non-numeric
                // string or a non-String value leaves the model unchanged.
                if (messageModel.getBody() != null && messageModel.getBody().getLayoutData() != null) { //nullable
                    Map<String, Object> layoutData = messageModel.getBody().getLayoutData();
                    Object obj = layoutData.get("cardType");
                    if (obj == null) {
                        obj = layoutData.get("card");
                    }
                    // Integer.MIN_VALUE marks "no card type", so a string that parses to exactly
                    // that value is treated as absent too.
                    int cardType = Integer.MIN_VALUE;
                    try {
                        if (obj instanceof String) {
                            cardType = Integer.valueOf(((String) obj));
                        }
                    } catch (Exception e) {
                    }
                    if (cardType != Integer.MIN_VALUE) {
                        messageModel.setCardType(cardType);
                    }
                }

            }

            @Override
            public void sessionModelConvert(SessionModel sessionModel) {
                // Copies userAccountType and targetId from the target map into their own fields.
                // Whatever ValueUtil returns for a missing key is written as is.
                if (sessionModel != null && sessionModel.getTarget() != null) {
                    Integer accountType = ValueUtil.getInteger(sessionModel.getTarget(), "userAccountType");
                    String accountId = ValueUtil.getString(sessionModel.getTarget(), "targetId");
                    sessionModel.setTargetAccountType(accountType);
                    sessionModel.setTargetAccountId(accountId);
                }
            }
        });
    }

    private static void preloadOrangeConfig() {
        ConversationFeatureUtils.enableCollectLastMsg();
    }
}
