/*
 * Turns a MessageDO into the MessageVO the UI shows. convert picks a card-type key, fills the
 * MessageVO through fillMessageVO's five ordered steps, then lets the renderer registered under
 * that key in renderers set content. registerRenderer and clearRenderers change that shared map
 * for later calls. Each method first asks InstrumentAPI.support about the static $surgeonFlag and
 * a fixed id, and on true hands the call to surgeon$dispatch instead of running its own body.
 */
package message.flow;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bralelix.android.seller.message.im.uicommon.model.MessageDescVO;
import com.bralelix.android.seller.message.im.uicommon.model.MessageVO;
import com.bralelix.android.seller.message.msg.component.messageflow.message.pelrito.DxMsgCardTemplateManager;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.ValueUtil;

import java.util.HashMap;
import java.util.Map;

import app.chat.ChatLanguageProvider;
import app.pelrito.JsonValueUtils;
import app.message.card.MessageCardRenderer;

/**
 * 负责把 MessageDO 转换为界面使用的 MessageVO
 */
public class MessageConvertor {
    /**
     * When InstrumentAPI.support reports that this flag handles a method's id, surgeon$dispatch
     * receives this plus the method's arguments, and its result is returned as is.
     */
    private transient static ISurgeon $surgeonFlag;
    /**
     * Keyed by the same string convert computes as msgCardType, e.g. "101" for a messageDataType
     * of 101 with no cardType.
     */
    public final Map<String, MessageCardRenderer> renderers = new HashMap<>();

    /**
     * The key is cardType unless that is null or empty, and otherwise the decimal messageDataType;
     * e.g. cardType "" and messageDataType 101 give "101". tag must not be null, since getCardType
     * is called on it unguarded.
     */
    public MessageVO convert(MessageDO tag) {
        if (InstrumentAPI.support($surgeonFlag, "-1171387722")) {
            return (MessageVO) $surgeonFlag.surgeon$dispatch("-1171387722", new Object[]{this, tag});
        }
        // 确定消息的卡片类型
        String msgCardType;
        String cardType = tag.getCardType();
        if (TextUtils.isEmpty(cardType)) {
            // 消息类型为dataType
            msgCardType = String.valueOf(tag.messageDataType);
        } else {
            // 消息类型为cardType
            msgCardType = cardType;
        }

        MessageVO messageVO = new MessageVO();
        fillMessageVO(messageVO, tag, msgCardType);
        // The key stored in type also selects the renderer; with no renderer or with null
        // messageData, content keeps MessageVO's default.
        MessageCardRenderer renderer = renderers.get(msgCardType);

        if (renderer != null && tag.messageData != null) {
            // 使用该卡片类型注册的渲染器生成内容
            messageVO.content = renderer.parseContent(tag.messageData, tag.localData);
        }

        return messageVO;
    }

    /**
     * fillCommonFields must run before fillDxCardTemplate: the first copies the raw templateData
     * and the second overwrites it with the processed one, so swapping them would lose the
     * processed data.
     */
    public final void fillMessageVO(MessageVO messageVO, MessageDO tag, String msgCardType) {
        if (InstrumentAPI.support($surgeonFlag, "-893911120")) {
            $surgeonFlag.surgeon$dispatch("-893911120", new Object[]{this, messageVO, tag, msgCardType});
            return;
        }
        // 属性赋值
        fillCommonFields(messageVO, tag, msgCardType);
        // DX 卡片处理
        fillDxCardTemplate(messageVO, tag, msgCardType);
        // 消息状态
        fillStatus(messageVO, tag);
        // 内容描述，也就是已读未读状态
        fillContentDesc(messageVO, tag);
        // 消息来源
        fillSenderName(messageVO, tag);
    }


    public final void fillCommonFields(MessageVO messageVO, final MessageDO tag, final String msgCardType) {
        if (InstrumentAPI.support($surgeonFlag, "522163377")) {
            $surgeonFlag.surgeon$dispatch("522163377", new Object[]{this, messageVO, tag, msgCardType});
            return;
        }
        messageVO.time = tag.sendTime;
        messageVO.tag = tag;
        messageVO.code = tag.messageCode;
        messageVO.senderId = tag.senderId;
        // 消息已读
        messageVO.read = tag.readStatus == 1;
        // 消息置顶，恒定false
        messageVO.onTop = false;

        //消息方向定义：
        //0是我发的，1是客户发的
        //在Flow提供的MessageDO中，具体方向含义为：
        //获取消息的方向。true 消息是用户A（当前用户）发送给用户B（消息接收者）的，false 消息是用户B（消息发送者）发送给用户A（当前用户）的
        //所以这一块要取反下
        messageVO.direction = tag.direction ? 0 : 1;

        messageVO.templateData = tag.templateData;
        messageVO.templateInfo = tag.templateInfo;

        messageVO.type = msgCardType;
        messageVO.strTime = tag.formatTime;
        messageVO.extendType = ValueUtil.getString(tag.bodyExt, "extendType");
        messageVO.extendContent = ValueUtil.getString(tag.bodyExt, "extendContent");
        String avatarUrl = ValueUtil.getString(tag.extendData, "avatarUrl");
        // 扩展字段中有头像时使用扩展字段中的头像
        if (!TextUtils.isEmpty(avatarUrl)) {
            messageVO.headUrl = avatarUrl;
        }
    }

    public final void fillContentDesc(MessageVO messageVO, MessageDO tag) {
        if (InstrumentAPI.support($surgeonFlag, "516333988")) {
            $surgeonFlag.surgeon$dispatch("516333988", new Object[]{this, messageVO, tag});
            return;
        }
        // A non-empty desc wins: it is parsed as JSON into a descriptor with type 0, and the
        // read-status branch below is skipped. A parse exception is not caught here and propagates
        // out of convert.
        if (!TextUtils.isEmpty(tag.desc)) {
            MessageDescVO contentDesc = JSON.parseObject(tag.desc, MessageDescVO.class);
            contentDesc.type = 0;
            messageVO.contentDes = contentDesc;
            return;
        }
        // Only the String "true" counts; a Boolean value stored under onlyForSelf does not match
        // equals.
        boolean isOnlyForSelf = (tag.bodyExt != null && "true".equals(tag.bodyExt.get("onlyForSelf")));
        // 仅自己可见的消息不显示已读未读
        if (!isOnlyForSelf && tag.toMessageReadStatus != 0) {
            MessageDescVO contentDesc = new MessageDescVO();
            contentDesc.type = 1;
            contentDesc.toMessageReadStatus = tag.toMessageReadStatus;
            if (contentDesc.toMessageReadStatus == 2) {
                contentDesc.content = ConfigManager.getInstance().getMultiLanguageProvider().getString(
                    "message_read", "Read");
            } else {
                contentDesc.content = ConfigManager.getInstance().getMultiLanguageProvider().getString(
                    "message_un_read", "Unread");
            }
            messageVO.contentDes = contentDesc;
        }
    }

    public final void fillDxCardTemplate(MessageVO messageVO, MessageDO tag, String msgCardType) {
        if (InstrumentAPI.support($surgeonFlag, "-1881119919")) {
            $surgeonFlag.surgeon$dispatch("-1881119919", new Object[]{this, messageVO, tag, msgCardType});
            return;
        }
        if (DxMsgCardTemplateManager.getInstance().getTemplate(msgCardType) == null) {
            return;
        }
        // isDxCard is set before the try, so if processing throws, the card stays flagged while
        // templateData keeps the raw copy from fillCommonFields.
        messageVO.isDxCard = true;
        try {
            MessageLog.d("MessageFlowConverter", "TemplateData before: " + tag.templateData);
            final String languageCode = getLanguageCode();
            messageVO.templateData = String.valueOf(JsonValueUtils.processJsonValue(tag.templateData, languageCode));
            MessageLog.d("MessageFlowConverter", "TemplateData after: " + messageVO.templateData);
        } catch (Exception e) {
            MessageLog.e("MessageFlowConverter", "fillDxCardTemplate failed, templateData: "
                + tag.templateData, e);
        }
    }

    public final String getLanguageCode() {
        if (InstrumentAPI.support($surgeonFlag, "-2061457830")) {
            return (String) $surgeonFlag.surgeon$dispatch("-2061457830", new Object[]{this});
        }
        String languageCode;
        try {
            // Any exception from the provider chain, including a missing provider or language,
            // falls back to "en", so DX processing still gets a code.
            languageCode = ConfigManager.getInstance().getMultiLanguageProvider().getCurrentLanguage().getCode();
        } catch (Exception e) {
            languageCode = "en";
            MessageLog.e("getLanguageCode", "languageCode provider is not working");
        }
        return languageCode;
    }

    public final void fillStatus(MessageVO messageVO, MessageDO tag) {
        if (InstrumentAPI.support($surgeonFlag, "1696440990")) {
            $surgeonFlag.surgeon$dispatch("1696440990", new Object[]{this, messageVO, tag});
            return;
        }
        final Map<String, Object> body = tag.bodyExt;
        // Checks run in order. A bodyExt warn of the String "true" gives 2 whatever messageStatus
        // is; otherwise messageStatus 11 gives 1, 0 gives 0 and 13 gives 2. Any other
        // messageStatus leaves status untouched.
        if (body != null && "true".equals(body.get("warn"))) {
            messageVO.status = 2;
        } else if (11 == tag.messageStatus) {
            messageVO.status = 1;
        } else if (0 == tag.messageStatus) {
            messageVO.status = 0;
        } else if (13 == tag.messageStatus) {
            messageVO.status = 2;
        }
    }

    public final void fillSenderName(MessageVO messageVO, MessageDO tag) {
        if (InstrumentAPI.support($surgeonFlag, "316132592")) {
            $surgeonFlag.surgeon$dispatch("316132592", new Object[]{this, messageVO, tag});
            return;
        }
        final Map<String, Object> body = tag.bodyExt;
        // Without bodyExt the sender is the default seller label.
        if (body == null) {
            messageVO.name = getDefaultSenderName();
            return;
        }
        final String fromCode = getStringFromBody("fromCode", body);
        // 智能客服
        if ("im_ai".equals(fromCode)) {
            messageVO.name = ConfigManager.getInstance().getMultiLanguageProvider().getString(
                ChatLanguageProvider.aiSourceKey, "AI助手回复");
        } else {
            //  默认是商家客服
            final String msgSrcTag = getStringFromBody("msgSrcTag", body);
            // getStringFromBody's own body answers "" rather than null for missing, null or
            // non-String values, and an empty tag gives the default label.
            messageVO.name = msgSrcTag.isEmpty() ? getDefaultSenderName() : msgSrcTag;
        }
    }

    public final String getDefaultSenderName() {
        if (InstrumentAPI.support($surgeonFlag, "2131174222")) {
            return (String) $surgeonFlag.surgeon$dispatch("2131174222", new Object[]{this});
        }
        return ConfigManager.getInstance().getMultiLanguageProvider().getString(
            ChatLanguageProvider.sellerSourceKey, "商家客服回复");
    }

    public final String getStringFromBody(String key, Map<String, Object> bodyExt) {
        if (InstrumentAPI.support($surgeonFlag, "-54866214")) {
            return (String) $surgeonFlag.surgeon$dispatch("-54866214", new Object[]{this, key, bodyExt});
        }
        try {
            // A missing key or a null value gives "". A non-String value throws ClassCastException
            // and a null bodyExt throws NullPointerException; both are caught, so the result is
            // again "". For example, {"msgSrcTag": 5} gives "".
            return bodyExt.containsKey(key) ? ((bodyExt.get(key) == null ? "" : (String) bodyExt.get(key))) : "";
        } catch (Exception ignored) {
        }
        return "";
    }

    public void registerRenderer(String cardType, MessageCardRenderer render) {
        if (InstrumentAPI.support($surgeonFlag, "-1870428788")) {
            $surgeonFlag.surgeon$dispatch("-1870428788", new Object[]{this, cardType, render});
            return;
        }
        // A second registration under the same cardType replaces the first; convert calls that
        // have already finished are unaffected.
        renderers.put(cardType, render);
    }

    public void clearRenderers() {
        if (InstrumentAPI.support($surgeonFlag, "695764444")) {
            $surgeonFlag.surgeon$dispatch("695764444", new Object[]{this});
            return;
        }
        // After clearing, convert still builds the MessageVO but sets no content for any card
        // type.
        renderers.clear();
    }
}
