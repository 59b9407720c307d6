package com.bralelix.seller.android.push.service;

import app.util7.TimeUtils2;

/**
 * The push service that the locator hands out for {@link PushService} (mapped in the manifest). The
 * server's clock is the push module's corrected time: local time plus the offset that it syncs from
 * the gateway's timestamp.
 */
public class PushServiceImpl extends PushService {

    /**
     * Agoo registers the device when the ACCS client binds it (AccsHelper.bindDevice); nothing more
     * starts here.
     */
    @Override
    public void initAgoo() {
    }

    @Override
    public long getServerTime() {
        return TimeUtils2.getCorrectedTime();
    }
}
