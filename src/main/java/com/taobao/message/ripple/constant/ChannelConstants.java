/*
 * Intent extra keys and the broadcast action used to pass a push-delivered new message to
 * MessagePushReceiver so it can pull it.
 */
package com.taobao.message.ripple.constant;

/**
intent参数，拉去新消息使用
 */

public class ChannelConstants {

    public static final String USER_ID_INTENT_KEY = "userId";
    public static final String SESSION_VIEW_ID_INTENT_KEY = "sessionViewId";
    public static final String MESSAGE_ID_INTENT_KEY = "messageId";
    /**
     * Both this key and the account type key are read with getIntExtra, falling back to 1 when the
     * extra is absent.
     */
    public static final String NAMESPACE_INTENT_KEY = "namespaceId";
    public static final String ACCOUNTTYPE_INTENT_KEY = "accountTypeId";
    public static final String SYNC_DATA_INTENT_KEY = "syncData";
    public static final String SELLER_ID = "sellerId";
    public static final String BUYER_USER_ID = "buyerUserId";
    public static final String SEND_TIME = "sendTime";
    public static final String DIRECTION = "direction";

    /**
     * MessagePushReceiver compares the intent's action against this value and handles only intents
     * that match.
     */
    public static final String MESSAGE_PUSH_RECEIVER_ACTION = "com.taobao.message.ripple.intent.action.PUSH_RECEIVE";

}
