/*
 * Plain holder of display fields such as names, tag, style and avatar URL, together with a
 * ConversationType and a numeric user id; nothing here validates them.
 */
package com.bralelix.android.seller.message.im.uicommon.model;

import com.bralelix.android.seller.message.im.uicommon.type.ConversationType;

public class ChatElement {
    public String groupNick;
    public String userTag;
    public String userStyle;
    public String headUrl;
    public String showName;
    public ConversationType chatType;
    public long userId;
}
