/*
 * Serializable holder of a quick reply's id and value strings, both public.
 */
package com.bralelix.android.seller.message.msg.quickandautoreply.beans;

import java.io.Serializable;

public class SellerQuickReplyInfo implements Serializable {
    public String id;

    public String value;
}
