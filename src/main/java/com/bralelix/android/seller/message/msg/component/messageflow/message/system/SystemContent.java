/*
 * Serializable holder for a system message's main text, its second-line text, and an optional
 * parsed placeholder text model.
 */
package com.bralelix.android.seller.message.msg.component.messageflow.message.system;

import java.io.Serializable;

public class SystemContent implements Serializable{
    public String content;
    public String activeContent;//#1ld 第二行日期



    public SystemContentTxtV2  systemContentTxtV2;

    /**
     * Fixed so serialized instances still deserialize after the class changes, as long as this
     * value stays the same.
     */
    private static final long serialVersionUID = -586921597585265473L;

    public SystemContent() {

    }

    /**
     * Leaves systemContentTxtV2 null.
     */
    public SystemContent(String content, String activeContent) {
        this.content = content;
        this.activeContent = activeContent;

    }
}
