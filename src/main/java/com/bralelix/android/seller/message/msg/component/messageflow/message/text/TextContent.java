/*
 * Serializable body of a text message. It holds the text, the ids of users mentioned with @, the
 * links found in the text, a translated version and a flag string. The constructors set only a
 * prefix of title, callUserIds and urls, leaving the rest null. toString prints all five fields,
 * and it defers to the static surgeon hook when the hook claims its id.
 */
package com.bralelix.android.seller.message.msg.component.messageflow.message.text;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;
import java.util.List;

public class TextContent implements Serializable{
    private static transient ISurgeon $surgeonFlag;
    public String title;
    public List<String> callUserIds;//@通知中通知的人
    @Override
    public String toString() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1426399769")) {
            return (String) surgeon.surgeon$dispatch("1426399769", new Object[]{this});
        }
        // Null fields print as "null". The lists print through their own toString methods.
        return "TextContent{" +
                "title='" + title + '\'' +
                ", callUserIds=" + callUserIds +
                ", urls=" + urls +
                ", translateText="+translateText+
                ", flag" + flag +
                '}';
    }

    public List<String> urls;//消息中的超链接会自动解析，然后再用url替换
    public String translateText;//翻译后的文本
    //TOB
    public String flag;//标志 目前toB用 会在flag包含7的可能要多加几行用于展示各种内容

    public TextContent() {

    }

    public TextContent(String title) {
        this.title = title;
    }

    public TextContent(String title, List<String> callUserIds) {
        this.title = title;
        this.callUserIds = callUserIds;
    }

    public TextContent(String title, List<String> callUserIds, List<String> urls) {
        this.title = title;
        this.callUserIds = callUserIds;
        this.urls = urls;
    }

    /**
     * Fixed at 1 so that serialized forms stay readable only while this value is left unchanged.
     */
    private static final long serialVersionUID = 1L;
}
