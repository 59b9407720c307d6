/*
 * Serializable conversation record whose public fields callers read and write directly; its only
 * behaviour is toString, which builds a log string and copes with map fields being changed while
 * they are printed.
 */
package com.taobao.message.common.inter.service.model.pdo;

import androidx.annotation.NonNull;

import com.taobao.message.common.code.Code;

import java.io.Serializable;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.Map;

public class ConversationDO implements Serializable {
    public Code code;
    /**
     * Kept beside code and printed by toString next to it; nothing here links the two values.
     */
    @Deprecated
    public Code sessionCode;
    public int sessionType;
    public String entityId;
    public int status;
    public String title;
    public boolean isPush;
    public int nonReadNumber;
    public int remindType;
    public String latestMessageId;
    public String latestMessageContent;
    public long latestMessageTime;
    public String latestMessageTimeFormat;
    public String iconUrl;
    public Map<String, String> extendData;
    public Map<String, String> sessionData;
    public Map<String, String> target;
    public Map<String, String> localData;
    public long serverTime;

    /**
     * Both flags, and hasTags below, start false until a caller sets them.
     */
    public boolean officialAccount = false;
    public boolean stickyAccount = false;

    public List<CemTagInfo> cemTagInfoList;

    public Object colorTagInfo;
    public boolean hasTags = false;

    @Override
    @NonNull
    public String toString() {
        // Not every field is printed: latestMessageTimeFormat, officialAccount, stickyAccount,
        // cemTagInfoList, colorTagInfo and hasTags are left out.
        StringBuilder sb = new StringBuilder();
        sb.append("ConversationDO{");
        // code and sessionCode print through their own toString, or as "null" when unset.
        sb.append("code=").append(code);
        sb.append(", sessionCode=").append(sessionCode);
        sb.append(", sessionType=").append(sessionType);
        sb.append(", entityId='").append(entityId).append('\'');
        sb.append(", status=").append(status);
        sb.append(", title='").append(title).append('\'');
        sb.append(", isPush=").append(isPush);
        sb.append(", nonReadNumber=").append(nonReadNumber);
        sb.append(", remindType=").append(remindType);
        sb.append(", latestMessageId='").append(latestMessageId).append('\'');
        sb.append(", latestMessageContent='").append(latestMessageContent).append('\'');
        sb.append(", latestMessageTime=").append(latestMessageTime);
        sb.append(", iconUrl='").append(iconUrl).append('\'');
        // Appending a map iterates it; if another thread changes the map meanwhile, the
        // ConcurrentModificationException is caught and its text is appended in place of the map,
        // so toString still returns and the remaining fields still print.
        try{
            sb.append(", extendData=").append(extendData);
        } catch (ConcurrentModificationException e){
            sb.append(", extendData=").append(e);
        }
        try{
            sb.append(", sessionData=").append(sessionData);
        } catch (ConcurrentModificationException e){
            sb.append(", sessionData=").append(e);
        }
        try{
            sb.append(", target=").append(target);
        } catch (ConcurrentModificationException e){
            sb.append(", target=").append(e);
        }
        try{
            sb.append(", localData=").append(localData);
        } catch (ConcurrentModificationException e){
            sb.append(", localData=").append(e);
        }
        sb.append(", serverTime=").append(serverTime);
        sb.append('}');
        return sb.toString();
    }
}
