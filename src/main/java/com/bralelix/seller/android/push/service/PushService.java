package com.bralelix.seller.android.push.service;

import service.ServiceLocator;

/**
 * Subclasses must supply the initAgoo setup and getServerTime.
 */
public abstract class PushService extends ServiceLocator {

    public abstract void initAgoo();

    public abstract long getServerTime();

}
