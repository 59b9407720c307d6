/*
 * Reacts to message-list events for image messages. A long press builds a resend/delete/recall
 * menu and hands it to MessageOperator. An "aus_get_url" event stores the resolved URL in the
 * message's localData under "realImageUrl", the same key ImageMessagePresenter.parseContent reads
 * from extras, and saves the message through the conversation's message service.
 */
package chat.image.presenter;

import android.text.TextUtils;

import com.bralelix.android.seller.message.im.uicommon.model.Event;
import com.bralelix.android.seller.message.im.uicommon.model.MessagePresenter;
import com.bralelix.android.seller.message.im.uicommon.model.MessageVO;
import com.bralelix.android.seller.message.msg.component.messageflow.message.image.ImageContent;
import com.taobao.message.common.inter.service.BaseMessageService;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.platform.ServiceBus;

import app.res.ResourceIdsSecondary;

import app.message.delegate.MessageOperator;

import app.message.event.MessageClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessageMenuPresenter extends MessagePresenter implements MessageClickListener {

    public MessageOperator actions;
    public String conversationId;

    public MessageMenuPresenter(String conversationId, MessageOperator actions) {
        this.conversationId = conversationId;
        this.actions = actions;
    }

    @Override
    public boolean onEvent2(Event event) {
        // Other event names are ignored, and false is returned in every case.
        switch (event.name) {
            case "message_long_click_content":
                showMessageMenu((MessageVO<ImageContent>) event.object);
                break;
            case "aus_get_url":
                // The event object's tag must be the MessageDO of the message whose image URL was
                // resolved.
                cacheRealImageUrl((MessageDO) ((MessageVO<ImageContent>) event.object).tag, (String) event.arg1);
                break;
        }
        return false;
    }

    public final void showMessageMenu(MessageVO<ImageContent> messageVO) {
        MessageDO messageDO = (MessageDO) messageVO.tag;
        List<String> keys = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        // 13: 发送失败
        if (messageDO.messageStatus == 13) {
            keys.add("resend");
            labels.add(actions.getString(ResourceIdsSecondary.resend));
        }
        keys.add("delete");
        labels.add(actions.getString(ResourceIdsSecondary.delete));
        // 两分钟内自己发出的消息可以撤回
        if (messageDO.messageStatus != 13
                && Math.abs(System.currentTimeMillis() - messageDO.sendTime) <= 2 * 60 * 1000
                && messageVO.direction == 0) {
            keys.add("recall");
            labels.add(actions.getString(ResourceIdsSecondary.recall));
        }
        // keys and labels are parallel lists, so index i of each describes the same entry.
        actions.showOperationMenu(messageDO, keys, labels, null);
    }

    public final void cacheRealImageUrl(MessageDO messageDO, String url) {
        // A null message or an empty URL leaves the message unchanged and nothing is saved.
        if (messageDO != null && !TextUtils.isEmpty(url)) {
            List<MessageDO> messageDOList = new ArrayList<>();
            if (null == messageDO.localData) {
                messageDO.localData = new HashMap<>();
            }
            messageDO.localData.put("realImageUrl", url);
            messageDOList.add(messageDO);
            CallContext callContext = CallContext.obtain(conversationId);
            // The update goes through the service for this conversation id, as a one-element list.
            ServiceBus.getInstance().get(BaseMessageService.class, conversationId).updateMessageList(messageDOList, null, callContext);
        }
    }
}
