package com.global.seller.center.middleware.core.nav;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Offers the intent of a web or Weex page for a URI, before the router looks for a screen.
 */
public interface H5OrWeexObserver {
    Intent onH5OrWeex(Context context, Uri uri, boolean limitH5);
}
