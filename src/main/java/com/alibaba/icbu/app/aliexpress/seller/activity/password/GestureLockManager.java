package com.alibaba.icbu.app.aliexpress.seller.activity.password;

/**
 * Whether the app asks for the security password when the user comes back to it. The security
 * password page turns it on or off as it closes.
 */
public class GestureLockManager {
    private static final GestureLockManager INSTANCE = new GestureLockManager();

    private volatile boolean enabled;

    public static GestureLockManager getInstance() {
        return INSTANCE;
    }

    public void enable() {
        enabled = true;
    }

    public void disable() {
        enabled = false;
    }
}
