/*
 * Abstract service contract: subclasses must implement initAgoo and supply a server time as a
 * long.
 */
package com.bralelix.seller.android.push.service;

import launch.BaseService;

public abstract class PushService extends BaseService {

    public abstract void initAgoo();

    public abstract long getServerTime();

}
