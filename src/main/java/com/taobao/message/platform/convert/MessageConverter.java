/*
 * Converts messages between the stored MessageModel, with its ChatMessageBody, and the MessageDO
 * used by services, either singly or in lists. The model-to-DO direction also derives fields the
 * model does not hold: a formatted send time, the direction flag from the logged-in account,
 * messageData from the body template, a layout object and toMessageReadStatus. The reverse
 * direction copies only the stored fields, so those derived values are not written back.
 */
package com.taobao.message.platform.convert;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.common.inter.service.model.pdo.layout.ChatMessageLayout;
import com.taobao.message.common.inter.service.model.pdo.layout.ChatMessageNativeLayout;
import com.taobao.message.common.inter.service.model.pdo.layout.ChatMessageWeexLayout;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.orm_common.model.ChatMessageBody;
import com.taobao.message.orm_common.model.MessageModel;

import java.util.ArrayList;
import java.util.List;

public class MessageConverter {


    /**
     * Null in gives null out. Otherwise the header fields go to the model and the body fields into
     * a new ChatMessageBody, field for field.
     */
    public static MessageModel convertMessageDOToMessage(MessageDO messageDO) {
        if(messageDO == null) {
            return null;
        }
        MessageModel message = new MessageModel();
        message.setType(messageDO.messageType);
        message.setMessageCode(messageDO.messageCode);
        message.setSessionCode(messageDO.conversationCode);
        message.setSenderAccountType(messageDO.senderAccountType);
        message.setSenderId(messageDO.senderId);
        message.setReceiverAccountType(messageDO.receiverAccountType);
        message.setReceiverId(messageDO.receiverId);
        message.setSendTime(messageDO.sendTime);
        message.setStatus(messageDO.messageStatus);
        message.setExt(messageDO.extendData);
        message.setServerTime(messageDO.serverTime);
        message.setSummary(messageDO.summary);
        message.setDesc(messageDO.desc);
        message.setLocalData(messageDO.localData);
        message.setGenerateFromLocal(messageDO.generateFromLocal);

        ChatMessageBody body = new ChatMessageBody();
        body.setReadStatus(messageDO.readStatus);
        body.setTemplateType(messageDO.messageDataType);
        body.setLayoutType(messageDO.messageLayoutType);
        body.setTemplateData(messageDO.templateData);
        body.setTemplateInfo(messageDO.templateInfo);
        body.setRemindType(messageDO.remindType);
        body.setLayoutData(messageDO.layoutData);
        body.setExt(messageDO.bodyExt);
        message.setBody(body);
        return message;
    }

    /**
     * A null message gives null. The identifier is needed only to decide direction.
     */
    public static MessageDO convertMessageToMessageDO(MessageModel message,String identifier) {
        if(message == null ) {
            return null;
        }
        MessageDO messageDO = new MessageDO();
        messageDO.messageType = message.getType();
        messageDO.messageCode = message.getMessageCode();
        messageDO.conversationCode = message.getSessionCode();
        messageDO.senderAccountType = message.getSenderAccountType();
        messageDO.senderId = message.getSenderId();
        messageDO.receiverAccountType = message.getReceiverAccountType();
        messageDO.receiverId = message.getReceiverId();
        messageDO.sendTime = message.getSendTime();
        messageDO.messageStatus = message.getStatus();
        messageDO.extendData = message.getExt();
        messageDO.serverTime = message.getServerTime();
        messageDO.summary = message.getSummary();
        messageDO.desc = message.getDesc();
        messageDO.localData = message.getLocalData();
        messageDO.generateFromLocal = message.getGenerateFromLocal();
        messageDO.formatTime =
                DateFormatHelper.getInstance().getConvertor().convert(message.getSendTime());

        // An empty identifier throws in debug builds; in release builds it only skips the
        // direction check, leaving direction unset.
        if (TextUtils.isEmpty(identifier)) {
            if (Env.isDebug()) {
                throw new IllegalArgumentException("CallContext.getIdentifier() is null");
            }
        } else {
            int userType = ConfigManager.getInstance().getLoginAdapter().getAccountType(identifier);
            String userId = ConfigManager.getInstance().getLoginAdapter().getUserId(identifier);
            String masterUserId = ConfigManager.getInstance().getLoginAdapter().getMasterUserId(identifier);
            // Outgoing means the sender is the user or its master account and the account type
            // also matches. Example: with user id u1, master id m1 and type 3, sender m1 with type
            // 3 gives true, while sender u1 with type 4 leaves direction unset.
            if ((TextUtils.equals(userId, messageDO.senderId)||TextUtils.equals(masterUserId, messageDO.senderId)) && userType == messageDO.senderAccountType) {
                messageDO.direction = true;
            }
        }

        // Body-derived fields are filled only for a ChatMessageBody; any other body leaves them
        // unset.
        if(message.getBody() != null && message.getBody() instanceof ChatMessageBody) {
            ChatMessageBody body =  message.getBody();
            messageDO.readStatus = body.getReadStatus();
            messageDO.messageDataType = body.getTemplateType();
            messageDO.messageLayoutType = body.getLayoutType();
            messageDO.templateData = body.getTemplateData();
            messageDO.templateInfo = body.getTemplateInfo();
            messageDO.remindType = body.getRemindType();
            messageDO.layoutData = body.getLayoutData();
            messageDO.bodyExt = body.getExt();
            // The template info is evaluated against the template data. A null result, or text
            // that fails to parse as JSON, leaves messageData unset, and the parse error is only
            // printed.
            String text = TemplateConverter.evaluate(body.getTemplateInfo(), body.getTemplateData());
            if(text != null) {
                try {
                    messageDO.messageData = JSON.parseObject(text);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            //构造layout (0: native, 1: weex)
            if(messageDO.messageLayoutType == 0) {
                // The native layout takes cardType, downgradeType and downgradeCardType from
                // layoutData through ValueUtil, and parses the downgradeDataMap JSON string into
                // the downgrade datas. Without layoutData, an empty native layout is still set.
                ChatMessageNativeLayout layout = new ChatMessageNativeLayout();
                if(body.getLayoutData() != null){
                    layout.messageLayoutCardType = ValueUtil.getInteger(body.getLayoutData(), "cardType");
                    layout.downgrade = new ChatMessageNativeLayout.ChatMessageDowngrade();
                    layout.downgrade.chatMessageDowngradeType = ValueUtil.getInteger(body.getLayoutData(), "downgradeType");
                    layout.downgrade.chatMessageLayoutCardType = ValueUtil.getInteger(body.getLayoutData(), "downgradeCardType");
                    String dataStr = (String) body.getLayoutData().get("downgradeDataMap");
                    if(!TextUtils.isEmpty(dataStr)) {
                        try {
                            layout.downgrade.datas = JSON.parseObject(dataStr);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                messageDO.chatMessageLayout = layout;
            } else if(messageDO.messageLayoutType == 1) {
                ChatMessageLayout layout = new ChatMessageWeexLayout();
                if(body.getLayoutData() != null) {
                    // cardType is cast straight to Integer, so the stored value must be an Integer
                    // or absent.
                    layout.messageLayoutCardType = (Integer) body.getLayoutData().get("cardType");
                }
                messageDO.chatMessageLayout = layout;
            }
        }
        // toMessageReadStatus comes from the message's ext, not from the body's ext.
        if(message.getExt() != null) {
            messageDO.toMessageReadStatus = ValueUtil.getInteger(message.getExt(), "toMessageReadStatus");
        }
        return messageDO;
    }

    /**
     * A null list gives null. Null elements are dropped, so the result can be shorter than the
     * input.
     */
    public static List<MessageModel> listConvertMessageDOToMessage(List<MessageDO> messageDOList) {
        if(messageDOList == null) {
            return null;
        }
        List<MessageModel> messageBOList = new ArrayList<>();
        for(MessageDO messageDO : messageDOList) {
            MessageModel conv = convertMessageDOToMessage(messageDO);
            if(conv != null){
                messageBOList.add(conv);
            }
        }
        return messageBOList;
    }


    /**
     * Same null and dropping rules; every element is converted with the same identifier, so
     * direction is always computed against one account.
     */
    public static List<MessageDO> listConvertMessageToMessageDO(List<MessageModel> messageList,String identifier) {
        if(messageList == null) {
            return null;
        }
        List<MessageDO> messageDOList = new ArrayList<>();
        for(int i=0,size=messageList.size();i<size;i++){
            MessageDO conv = convertMessageToMessageDO(messageList.get(i),identifier);
            if(conv != null) {
                messageDOList.add(conv);
            }
        }
        return  messageDOList;
    }

}
