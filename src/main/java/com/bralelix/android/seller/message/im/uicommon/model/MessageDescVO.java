/*
 * Serializable description of a message whose type field has the named values TYPE_CONTENT (0) and
 * TYPE_STATE (1), with content text, a read-status int, a command int and a list of ActiveContent
 * entries.
 */
package com.bralelix.android.seller.message.im.uicommon.model;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class MessageDescVO implements Serializable {
    public static final int TYPE_CONTENT = 0;
    public static final int TYPE_STATE = 1;
    public int type;
    public int toMessageReadStatus;
    public String content;
    public int command;
    public List<ActiveContent> activeContent;
}
