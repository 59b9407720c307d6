/*
 * Marker type with no methods, returned by AutoReplyHelper.createHandler.
 */
package com.bralelix.android.seller.message.messagebiz.component.autoreply;

public interface AutoReplyHandler {}
