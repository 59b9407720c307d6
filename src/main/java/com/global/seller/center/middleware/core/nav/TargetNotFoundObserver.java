package com.global.seller.center.middleware.core.nav;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Told of a URI that no screen takes; may give the intent to open instead.
 */
public interface TargetNotFoundObserver {
    Intent onTargetNotFound(Context context, Uri uri);
}
