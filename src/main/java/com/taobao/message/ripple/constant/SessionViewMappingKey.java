/*
 * Key names for values kept in the session row's data field, split into fields the session itself
 * carries and locally added ones, plus the two unread display modes.
 */
package com.taobao.message.ripple.constant;

//session表中Data字段存的其他数据
public final class SessionViewMappingKey {

    /** session自带字段字段**/
    public static final String VIEW_ATTR_LAST_MESSAGE_ID_KEY = "lastMessageId";
    public static final String VIEW_ATTR_NON_READ_NUMBER_KEY = "nonReadNumber";
    public static final String VIEW_ATTR_TITLE = "title";
    /**
     * The constant's name mentions a send id, but the stored key string is "targetId".
     */
    public static final String VIEW_ATTR_LAST_MESSAGE_SEND_ID_KEY = "targetId";
    public static final String VIEW_ATTR_LAST_MESSAGE_KEY = "lastMessageTime";
    public static final String VIEW_ATTR_CONTENT = "content"; //session的文本
    public static final String VIEW_ATTR_LAST_MESSAGE_SEND_TYPE_KEY = "userAccountType";
    /**
     * Holds TYPE_NUMBER or TYPE_DOT, defined below.
     */
    public static final String VIEW_ATTR_SHOW_TYPE_KEY = "nonReadDisplayType"; //非读消息通过数字展示还是点展示
    public static final String VIEW_ATTR_VIEW_MODIFY_TIME = "viewModifyTime"; //更新时间

    /** 本地附加字段**/
    public static final String LOCAL_KEY_LAST_MSG_TIME = "lastMsgTime";
    public static final String LOCAL_KEY_LAST_MSG_SUMMRY = "lastMsgSummry";
    /**
     * Same string as VIEW_ATTR_NON_READ_NUMBER_KEY, so both constants address the same entry in a
     * map keyed by these strings.
     */
    public static final String LOCAL_KEY_LAST_NON_READ_NUMBER = "nonReadNumber";

    /**
     * 未读是点或者数字
     */
    public static final int TYPE_NUMBER = 0;
    /**
     * 0 means unread is shown as a count, 1 means it is shown as a dot.
     */
    public static final int TYPE_DOT = 1;
}
