/*
 * Shared constants for the message flow: load types passed to the presenter's handleMessage, page
 * sizes, cache names, time modes, and event names and parameter codes for message interactions.
 */
package com.taobao.message.opensdk.component.msgflow;

public class MessageFlowConstant {

    /**
     * The four TYPE_LOAD values select the branch taken in MessageFlowPresenter.handleMessage.
     */
    public static final int TYPE_LOAD_HISTORY = 0;//加载历史消息
    public static final int TYPE_LOAD_NEW = 1;//加载新消息
    public static final int TYPE_LOAD_SEND = 2;//发送消息
    public static final int TYPE_LOAD_UPDATE = 3;//更新消息
    public final static String FIRST_USER_KEY = "msg_first_user";
    public final static String MSG_CACHE_DIR = "official_msg_";
    /**
     * Number of messages MessageFlowPresenter requests per query on start, refresh and pull.
     */
    public static final int PAGE_SIZE = 15;//消息列表大小
    public static final int TIME_MODE_MERGE = 0;
    public static final int TIME_MODE_ALWAYS = 1;
    /**
     * Not final, so it can be changed at runtime and every reader sees the new value.
     */
    public static int PAGE_VISIBLE_SIZE = 10;
    public static final String EVENT_CLICK_REEDIT = "message_click_reedit";//点击重新编辑
    public static final String EVENT_CLICK_RESEND = "message_click_resend";//点击重发
    public static final String EVENT_CLICK_HEADIMG = "message_click_headimg";//点击头像
    public static final String EVENT_CLICK_CONTENT = "message_click_content";//点击消息内容
    public static final String EVENT_TOUCH_CONTENT = "message_touch_content";//触摸消息内容
    public static final String EVENT_LONG_CLICK_HEADIMG = "message_long_click_headimg";//长按头像
    public static final String EVENT_LONG_CLICK_CONTENT = "message_long_click_content";//长按消息内容
    public static final String EVENT_DOUBLE_CLICK_TEXT = "message_double_click_text";//双击文本内容
    public static final String EVENT_CLICK_SPAN = "message_click_span";//消息内容SPAN字段点击
    public static final String EVENT_CLICK_RIGHT_ICON = "message_click_right_icon";//点击右侧图标

    public static final int EVENT_PARAM_SOURCE_TEMPLATE = 2;
    public static final int EVENT_PARAM_SOURCE_ACTIVE = 1;
    public static final int EVENT_PARAM_PHONE_NUM = 100;

}
