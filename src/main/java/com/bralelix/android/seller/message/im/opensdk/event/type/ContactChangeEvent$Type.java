/*
 * Declares four constants, UPDATE, ACCEPT, DELETE and RELATION, with no fields or behaviour.
 */
package com.bralelix.android.seller.message.im.opensdk.event.type;

public enum ContactChangeEvent$Type {
    UPDATE,
    ACCEPT,
    DELETE,
    RELATION
}
