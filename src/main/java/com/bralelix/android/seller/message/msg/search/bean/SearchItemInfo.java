/*
 * Serializable model for one search result row. searchType holds SEARCH_TYPE_IM or
 * SEARCH_TYPE_FOOTER, and the row also stores a nickname, head url, message count, content and
 * category. Identity is keyed on searchItemId: equals and hashCode both use it, so two rows with
 * the same id count as one in sets and maps. Every method except hashCode first checks the static
 * $surgeonFlag and, when InstrumentAPI.support accepts it for the method's key, returns the
 * dispatched result instead of running its own body.
 */
package com.bralelix.android.seller.message.msg.search.bean;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;

public class SearchItemInfo implements Serializable {
    /**
     * Being static, it is not part of a row's serialized form.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Values for searchType; nothing in this class checks that searchType is one of them.
     */
    public static final int SEARCH_TYPE_IM = 1;
    public static final int SEARCH_TYPE_FOOTER = 2;
    private int searchType;
    private String searchItemId;
    private String nickName;
    private String headUrl;
    private int messageCount;
    private String content;
    private String category;

    /**
     * Any two SearchItemInfo objects with equal searchItemId are equal, even when both ids are
     * null, because TextUtils.equals treats two nulls as equal; otherwise it falls back to Object
     * identity. For example, rows with ids "42" and "42" match even if every other field differs.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon,"269411535")) {
            return (boolean) surgeon.surgeon$dispatch("269411535",new Object[]{this, obj});

        }
        if(obj != null && (obj instanceof SearchItemInfo)){
            if(TextUtils.equals(searchItemId, ((SearchItemInfo)obj).getSearchItemId())){
                return true;
            }
        }
        return super.equals(obj);
    }

    /**
     * Matches equals: equal ids give equal hashes, and a null id hashes to 0, like any other row
     * with a null id.
     */
    @Override
    public int hashCode() {
        return searchItemId == null ? 0 : searchItemId.hashCode();
    }

    public String getCategory() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon,"1124361432")) {
            return (String) surgeon.surgeon$dispatch("1124361432",new Object[]{this});

        }
        return category;
    }

    public String getContent() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon,"-68194091")) {
            return (String) surgeon.surgeon$dispatch("-68194091",new Object[]{this});

        }
        return content;
    }

    public String getHeadUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon,"-1548724021")) {
            return (String) surgeon.surgeon$dispatch("-1548724021",new Object[]{this});

        }
        return headUrl;
    }

    public int getMessageCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon,"-1885709391")) {
            return (int) surgeon.surgeon$dispatch("-1885709391",new Object[]{this});

        }
        return messageCount;
    }

    public String getNickName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon,"416177256")) {
            return (String) surgeon.surgeon$dispatch("416177256",new Object[]{this});

        }
        return nickName;
    }

    /**
     * This value is the key used by equals and hashCode.
     */
    public String getSearchItemId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon,"740387760")) {
            return (String) surgeon.surgeon$dispatch("740387760",new Object[]{this});

        }
        return searchItemId;
    }

    public int getSearchType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon,"40825335")) {
            return (int) surgeon.surgeon$dispatch("40825335",new Object[]{this});

        }
        return searchType;
    }

    public void setCategory(String category) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon,"613138182")) {
            surgeon.surgeon$dispatch("613138182",new Object[]{this, category});

            return;

        }
        this.category = category;
    }

    public void setContent(String content) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon,"564696897")) {
            surgeon.surgeon$dispatch("564696897",new Object[]{this, content});

            return;

        }
        this.content = content;
    }

    public void setHeadUrl(String headUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon,"1912909323")) {
            surgeon.surgeon$dispatch("1912909323",new Object[]{this, headUrl});

            return;

        }
        this.headUrl = headUrl;
    }

    public void setMessageCount(int messageCount) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon,"128853009")) {
            surgeon.surgeon$dispatch("128853009",new Object[]{this, Integer.valueOf(messageCount)});

            return;

        }
        this.messageCount = messageCount;
    }

    public void setNickName(String nickName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon,"134265206")) {
            surgeon.surgeon$dispatch("134265206",new Object[]{this, nickName});

            return;

        }
        this.nickName = nickName;
    }

    /**
     * Changing the id changes equals and hashCode, so a row already stored in a hash-based set or
     * map must be removed before the change and re-added after it, or lookups will miss it.
     */
    public void setSearchItemId(String searchItemId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon,"1875065134")) {
            surgeon.surgeon$dispatch("1875065134",new Object[]{this, searchItemId});

            return;

        }
        this.searchItemId = searchItemId;
    }

    /**
     * Accepts any int; SEARCH_TYPE_IM and SEARCH_TYPE_FOOTER are the values this class defines.
     */
    public void setSearchType(int searchType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon,"325462411")) {
            surgeon.surgeon$dispatch("325462411",new Object[]{this, Integer.valueOf(searchType)});

            return;

        }
        this.searchType = searchType;
    }
}
