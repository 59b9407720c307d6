/*
 * Serializable chat message record whose payload is a generic content of type T, with the other
 * data held in public fields and string or object maps. copyFrom fills one message from another,
 * while getCardType and isDxCard read card keys out of layoutData.
 */
package com.taobao.message.common.inter.service.model.pdo;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.model.pdo.layout.ChatMessageLayout;

import java.io.Serializable;
import java.util.Map;

public class MessageDO<T extends Serializable> implements Serializable {
    public int messageType;
    public Code messageCode;
    public Code conversationCode;
    public int senderAccountType;
    public String senderId;
    public int receiverAccountType;
    public String receiverId;
    public long sendTime;
    public String formatTime;
    /**
     * Starts at 0; a new instance keeps 0 until it is set or copied over.
     */
    public int messageStatus = 0;
    public int toMessageReadStatus;
    public String summary;
    public int messageDataType;
    public int messageLayoutType;
    public ChatMessageLayout chatMessageLayout;
    public Map<String, Object> messageData;
    public Map<String, String> extendData;
    public Map<String, String> localData;
    public long serverTime;
    /**
     * Typed by the class parameter, so copyFrom only accepts a source with the same T.
     */
    public T content;
    public int readStatus;
    public String desc;
    public boolean direction = false;
    public String templateInfo;
    public String templateData;
    public int remindType;


    public Map<String, Object> layoutData;
    public Map<String, Object> bodyExt;

    public boolean generateFromLocal;

    /**
     * Shallow copy: a null source is ignored, and every field except direction is assigned from
     * mdo, so maps, codes, layout and content are shared by both objects and a change to one map
     * is seen through the other. direction keeps this object's own value.
     */
    public void copyFrom(MessageDO<T> mdo) {
        if (mdo == null) {
            return;
        }

        this.messageType = mdo.messageType;
        this.messageCode = mdo.messageCode;
        this.conversationCode = mdo.conversationCode;
        this.toMessageReadStatus = mdo.toMessageReadStatus;
        this.senderAccountType = mdo.senderAccountType;
        this.senderId = mdo.senderId;
        this.receiverAccountType = mdo.receiverAccountType;
        this.receiverId = mdo.receiverId;
        this.sendTime = mdo.sendTime;
        this.formatTime = mdo.formatTime;
        this.messageStatus = mdo.messageStatus;
        this.summary = mdo.summary;
        this.messageDataType = mdo.messageDataType;
        this.messageLayoutType = mdo.messageLayoutType;
        this.chatMessageLayout = mdo.chatMessageLayout;
        this.messageData = mdo.messageData;
        this.extendData = mdo.extendData;
        this.localData = mdo.localData;
        this.serverTime = mdo.serverTime;
        this.content = mdo.content;
        this.readStatus = mdo.readStatus;
        this.desc = mdo.desc;
        this.templateInfo = mdo.templateInfo;
        this.templateData = mdo.templateData;
        this.remindType = mdo.remindType;
        this.layoutData = mdo.layoutData;
        this.bodyExt = mdo.bodyExt;
        this.generateFromLocal = mdo.generateFromLocal;
    }

    /**
     * Looks up "dxCard", then "card", then "cardType", and returns the first non-null value's
     * toString, or null if none is found or layoutData is null. Example: with card "a" and
     * cardType "b" but no dxCard the result is "a"; an empty dxCard value still wins and gives "".
     */
    public String getCardType(){
        if (layoutData == null){
            return null;
        }
        Object obj = layoutData.get("dxCard");
        if (obj == null){
            obj = layoutData.get("card");
            if (obj == null){
                obj = layoutData.get("cardType");
            }
            if (obj == null){
                return null;
            } else {
                return obj.toString();
            }
        }
        return obj.toString();
    }

    /**
     * True only when "dxCard" maps to a value whose toString is non-empty. Unlike getCardType, an
     * empty dxCard counts as absent here: dxCard "" gives false while getCardType returns "".
     */
    public boolean isDxCard(){
        if (layoutData == null){
            return false;
        }
        Object obj = layoutData.get("dxCard");
        if (obj != null){
            String dxCard = obj.toString();
            return !dxCard.isEmpty();
        }
        return false;
    }

    /**
     * Prints every field except formatTime; content, maps and layouts appear through their own
     * toString, so a large payload makes a long string.
     */
    @Override
    public String toString() {
        return "MessageDO{" +
                "messageType=" + messageType +
                ", messageCode=" + messageCode +
                ", conversationCode=" + conversationCode +
                ", senderAccountType=" + senderAccountType +
                ", senderId='" + senderId + '\'' +
                ", receiverAccountType=" + receiverAccountType +
                ", receiverId='" + receiverId + '\'' +
                ", sendTime=" + sendTime +
                ", messageStatus=" + messageStatus +
                ", toMessageReadStatus=" + toMessageReadStatus +
                ", summary='" + summary + '\'' +
                ", messageDataType=" + messageDataType +
                ", messageLayoutType=" + messageLayoutType +
                ", chatMessageLayout=" + chatMessageLayout +
                ", messageData=" + messageData +
                ", extendData=" + extendData +
                ", localData=" + localData +
                ", serverTime=" + serverTime +
                ", content=" + content +
                ", readStatus=" + readStatus +
                ", desc='" + desc + '\'' +
                ", direction=" + direction +
                ", templateInfo='" + templateInfo + '\'' +
                ", templateData='" + templateData + '\'' +
                ", remindType=" + remindType +
                ", layoutData=" + layoutData +
                ", bodyExt=" + bodyExt +
                ", generateFromLocal=" + generateFromLocal +
                '}';
    }
}
