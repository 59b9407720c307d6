/*
 * Serializable holder for an expression message's content text and an optional image URL.
 */
package com.bralelix.android.seller.message.msg.component.messageflow.message.express;

import java.io.Serializable;

public class ExpressionContent implements Serializable {
    public String content;
    public String imgUrl;

    /**
     * Leaves imgUrl null; use the two-argument constructor to set it.
     */
    public ExpressionContent(String content) {
        this.content = content;
    }
    
    public ExpressionContent(String content, String imgUrl) {
        this.content = content;
        this.imgUrl = imgUrl;
    }
}
