/*
 * Turns stored MessageDO records into MessageVO view models for the message list. convert requires
 * a card type and fills the common fields in convertMessageVO. If a content converter is
 * registered for that card type and the message has data, convert then hands the content to it.
 * Converters live in a map keyed by card type, which register, unregister and unregisterAll
 * maintain.
 */
package com.taobao.message.opensdk.component.msgflow;

import android.text.TextUtils;
import android.util.Log;

import b.i.a.a.h.d.f.h.TemplateDataFormatter;

import com.alibaba.fastjson.JSON;
import com.zalnotra.msg.ui.component.messageflow.message.pelrito.DxMsgCardTemplateManager;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.opensdk.component.msgflow.message.MessageContentConverter;
import com.taobao.message.uicommon.model.MessageDescVO;
import com.taobao.message.uicommon.model.MessageVO;

import java.util.HashMap;
import java.util.Map;

public class MessageFlowConverter {

    /**
     * Maps card type to content converter; a second register for the same type replaces the first.
     */
    private Map<String, MessageContentConverter> mConverterMap = new HashMap<>();
    public static final String EXT_ONLY_FOR_SELF = "onlyForSelf";
    public static final String EXT_WARN = "warn";
    public final String DEFAULT ="default";

    private void convertMessageVO(MessageVO messageVO, MessageDO messageDO, String cardType) {
        messageVO.time = messageDO.sendTime;
        messageVO.tag = messageDO;
        messageVO.code = messageDO.messageCode;
        messageVO.senderId = messageDO.senderId;
        // Only readStatus 1 counts as read; direction true maps to 0 and false maps to 1.
        messageVO.read = (messageDO.readStatus == 1);
        messageVO.onTop = false;
        messageVO.direction = messageDO.direction ? 0:1;
        messageVO.templateData = messageDO.templateData;
        messageVO.templateInfo = messageDO.templateInfo;

        //DX卡片的模板数据按当前语言转换
        if(DxMsgCardTemplateManager.getInstance().getTemplateDataInfo(cardType) != null){
            messageVO.isDxCard = true;
            try{
                Log.e("TemplateData content"," "+messageDO.templateData);
                messageVO.templateData = ""+ TemplateDataFormatter.format(messageDO.templateData,getLanguageCode());
                Log.e("TemplateData content","after | "+messageDO.templateData);


            }catch (Exception e){
                Log.e("Exception Data",""+messageDO.templateData);
                e.printStackTrace();
            }
        }



        //首先判断扩展字段中是否标识为错误消息
        if(messageDO.bodyExt != null && messageDO.bodyExt.containsKey(EXT_WARN) && "true".equals(messageDO.bodyExt.get(EXT_WARN))){
            messageVO.status = 2;
        }else if( 11 == messageDO.messageStatus) {
            messageVO.status = 1;
        }else if (0 == messageDO.messageStatus){
            messageVO.status = 0;
        }else if(13 == messageDO.messageStatus) {
            messageVO.status = 2;
        }
        // The avatar is overwritten only when extendData carries a non-empty avatarUrl.
        String headUrl = ValueUtil.getString(messageDO.extendData, "avatarUrl");
        if(!TextUtils.isEmpty(headUrl)){
            messageVO.headUrl = headUrl;
        }
        messageVO.type = cardType;
        // An explicit desc JSON wins and is tagged type 0. Otherwise, unless bodyExt marks
        // onlyForSelf as "true", a non-zero toMessageReadStatus adds a type 1 read label: 2 gives
        // the localized Read text, and 1 gives the Unread text.
        if(!TextUtils.isEmpty(messageDO.desc)){
            MessageDescVO messageDescVO = JSON.parseObject(messageDO.desc, MessageDescVO.class);
            messageDescVO.type = 0;
            messageVO.contentDes = messageDescVO;
        }else if(messageDO.bodyExt == null || !messageDO.bodyExt.containsKey(EXT_ONLY_FOR_SELF)
                || !"true".equals(messageDO.bodyExt.get(EXT_ONLY_FOR_SELF))){
            if(messageDO.toMessageReadStatus != 0) {

                MessageDescVO messageDescVO = new MessageDescVO();
                messageDescVO.type = 1;
                if (messageDO.toMessageReadStatus == 2) {
                    messageDescVO.content = ConfigManager.getInstance().getMultiLanguageProvider().getString("message_read","Read");
                }else {
                    messageDescVO.content = ConfigManager.getInstance().getMultiLanguageProvider().getString("message_un_read","Unread");
                }
                messageVO.contentDes = messageDescVO;
            }
        }
        messageVO.strTime = messageDO.formatTime;

    }

    /**
     * 获取当前系统语言code
     * @return
     */
    private String getLanguageCode(){
        try{

            // Any failure, including a missing provider, falls back to the code en.
            return ConfigManager.getInstance().getMultiLanguageProvider().getCurrentLanguage().getCode();
        }catch (Exception e){
            MessageLog.e("getLanguageCode", "languageCode provider is not working");
            return "en";
        }
    }

    public MessageVO convert(MessageDO messageDO){
        String messageCode = messageDO.getCardType();
        // Without a card type no view model can be typed: debug builds throw and release returns
        // null, so callers must handle null.
        if(TextUtils.isEmpty(messageCode)){
            if(Env.isDebug()){
                throw new IllegalStateException(messageDO.toString() + " cardType is null");
            }else{
                return null;
            }
        }
        MessageVO messageVO = new MessageVO();
        convertMessageVO(messageVO, messageDO, messageCode);
        MessageContentConverter converter = mConverterMap.get(messageCode);
        if(converter != null){
            // Content stays unset when no converter is registered or messageData is null; the
            // converter receives both messageData and localData.
            Map contents = messageDO.messageData;
            if(contents != null) {
                messageVO.content = converter.convert(messageDO.messageData, messageDO.localData);
            }
        }
        return messageVO;
    }

    public void register(String cardType, MessageContentConverter converter){
        mConverterMap.put(cardType, converter);
    }

    public void unregister(String cardType){
        mConverterMap.remove(cardType);
    }

    public void unregisterAll(){
        mConverterMap.clear();
    }
}
