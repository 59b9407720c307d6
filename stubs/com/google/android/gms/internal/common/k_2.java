// Stand-in for Play services' internal pending-intent flag, under the obfuscated name that the
// availability check calls: the immutable flag where the platform asks for one (Android 12 on).
package com.google.android.gms.internal.common;

import android.app.PendingIntent;
import android.os.Build;

public final class k_2 {
    public static final int a = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : 0;

    private k_2() {
    }
}
