/*
 * Declares two static String accessors that each take a QuickReplyHelper instance, alongside a
 * per-class $surgeonFlag hook field.
 */
package com.bralelix.android.seller.message.messagebiz.component.quickreply;

import com.alibaba.surgeon.bridge.ISurgeon;

public class QuickReplyHelper {
    private static transient ISurgeon $surgeonFlag;

    public static String getLabel(QuickReplyHelper helper) {
        throw null;
    }

    public static String getHint(QuickReplyHelper helper) {
        throw null;
    }
}
