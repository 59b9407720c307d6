/*
 * Serializable message record for display, where status takes the STATUS_ constants and direction
 * the DIRECTION_ constants, content holds the typed payload and tag any extra object. The
 * no-argument constructor leaves every field at its default, so status starts at 0
 * (STATUS_SUCCESS) and direction at 0 (DIRECTION_SEND) unless set. Because content is generic and
 * tag is an Object, Java serialization succeeds only if the objects actually stored there are
 * serializable too.
 */
package com.bralelix.android.seller.message.im.uicommon.model;

import com.taobao.message.common.code.Code;

import java.io.Serializable;

/**
 * 消息类.
 */
public class MessageVO<Content> implements Serializable {

    public final static int STATUS_SUCCESS = 0; // 发送成功
    public final static int STATUS_SENDING = 1; // 正在发送
    public final static int STATUS_FAIL = 2; // 发送失败

    public final static int DIRECTION_SEND = 0; // 消息发送方向
    public final static int DIRECTION_RECEIVE = 1; // 消息接受方向

    public Code code;
    public int status; // 消息状态
    public String bizIconRes; // 业务icon
    public String name; // 用户名称
    public String headUrl; // 用户头像
    public int direction; // 消息方向
    public long time; // 消息时间
    public String senderId;
    public String strTime;

    /**
     * 消息类型.
     */
    public String type;
    /**
     * 消息扩展类型.
     */
    public String extendType;
    /**
     * 消息扩展内容.
     */
    public String extendContent;

    public boolean read;
    public boolean onTop;
    public String templateInfo;
    public String templateData;
    public Content content; // 消息内容
    public Object tag; // 额外的消息内容（自定义）

    public boolean isDxCard = false; // be true if is dxCard

    public String formatTime;

    public String userTag;

    public String userStyle;

    public MessageDescVO contentDes;

    public MessageVO(){

    }

    /**
     * Sets only these eight fields; type, senderId, read, onTop, code and the rest keep their
     * defaults, and isDxCard stays false.
     */
    public MessageVO(int status, String bizIconRes, String name, String headUrl, int direction, long time, Content content,
                     Object tag) {
        this.status = status;
        this.bizIconRes = bizIconRes;
        this.name = name;
        this.headUrl = headUrl;
        this.direction = direction;
        this.time = time;
        this.content = content;
        this.tag = tag;
    }
}
