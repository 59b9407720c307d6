/*
 * Holds one emoticon entry, either a local one drawn from a resource id or an online one with
 * source and preview image addresses. Either way it also carries the value it stands for, its
 * meaning and the tab it belongs to, and it is Serializable.
 */
package com.bralelix.android.seller.message.im.opensdk.component.panel.model;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class Expression implements Serializable {

    /**
     * 表情属于的tab页<br/>
     *
     */
    public int tab = 0;

    /**
     * 本地表情的资源id
     *
     */
    public int localResInt;

    /**
     * 表情的原始图地址
     *
     */
    @NonNull
    public String source;

    /**
     * 表情的预览图地址
     *
     */
    public String preview;

    /**
     * 表情对应的值
     *
     */
    @NonNull
    public String value;

    /**
     * 说明该表情的含义
     *
     */
    public String meaning;

    public Expression() {
    }

    /**
     * 本地表情构造
     */
    public Expression(int tab, int localResInt, @NonNull String value, String meaning) {
        // The local form leaves source and preview null.
        this.tab = tab;
        this.localResInt = localResInt;
        this.value = value;
        this.meaning = meaning;
    }

    /**
     * 在线表情构造
     */
    public Expression(int tab, String source, String preview, @NonNull String value,
                      String meaning) {
        // The online form leaves localResInt at 0.
        this.tab = tab;
        this.source = source;
        this.preview = preview;
        this.value = value;
        this.meaning = meaning;
    }
}
