/*
 * Interface that adds three styling hooks to IMessageCustomer: text bubble drawables for both
 * sides of a chat and a background color, each resolved from a Context.
 */
package com.zalnotra.msg.ui.component.messageflow.message;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.zalnotra.msg.ui.open.IMessageCustomer;

public interface IIMCustomUIConfig extends IMessageCustomer {

    /**
     * 接收者文本气泡背景
     */
    Drawable getmImReciverTextBubbleDrawable(Context context);

    /**
     * 发送者文本气泡背景
     */
    Drawable getmImSenderTextBubbleDrawable(Context context);

    /**
     * 背景色
     */
    int getmImDetailBackgroundColor(Context context);
}
