package com.bralelix.android.seller.message.im.opensdk.component.panel;

/**
 * Which input area under the message box is shown. Exactly one state applies at a time.
 */
public enum MessageInputStateEnum {
    // 什么都没显示
    VIEW_NONE,
    // 软键盘状态
    VIEW_SOFTINPUT,
    // 表情面板状态
    VIEW_EXPRESSION,
    // 更多面板状态
    VIEW_MORE,
    //按住说话状态
    VIEW_VOICE
}
