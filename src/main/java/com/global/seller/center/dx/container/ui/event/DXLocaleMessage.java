/*
 * Holds an integer type next to the name and action that LocalMessage keeps, and exposes it
 * through a getter.
 */
package com.global.seller.center.dx.container.ui.event;

import com.global.seller.center.middleware.core.event.LocalMessage;

public class DXLocaleMessage extends LocalMessage {
    public int type;

    public DXLocaleMessage(int name, int type, String action) {
        super(name, action);
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
