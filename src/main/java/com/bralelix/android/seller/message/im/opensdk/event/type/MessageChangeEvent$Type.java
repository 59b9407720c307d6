/*
 * Declares two constants, ARRIVE and UPDATE, with no fields or methods of their own.
 */
package com.bralelix.android.seller.message.im.opensdk.event.type;

public enum MessageChangeEvent$Type {
    ARRIVE,
    UPDATE
}
