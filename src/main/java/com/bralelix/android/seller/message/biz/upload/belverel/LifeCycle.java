/*
 * Four lifecycle stages, in declaration order: install, open, login, logout.
 */
package com.bralelix.android.seller.message.biz.upload.belverel;

public enum LifeCycle {
    install, open, login, logout
}
