package com.global.seller.center.middleware.core.nav;

import android.content.Context;

/**
 * Told when starting a routed screen fails.
 */
public interface NaviExceptionObserver {
    void onNavExceptions(Context context, Throwable throwable);
}
