/*
 * Declares two constants, PREPARE and UPLOAD_PROGRESS, that carry no data beyond their names.
 */
package com.bralelix.android.seller.message.im.opensdk.event.type;

public enum MessageSendEvent$Type {
    PREPARE,
    UPLOAD_PROGRESS
}
