// Stand-in for the Pexode decoder library (the maker's, which no registry serves): decoding is the
// platform's (through Glide), so a type is supported where the platform decoder reads it.
package com.taobao.pexode;

import android.content.Context;
import android.os.Build;

import com.taobao.pexode.mimetype.MimeType;
import com.taobao.tcommon.core.BytesPool;

public final class Pexode {
    private static BytesPool bytesPool;
    private static Context context;

    private Pexode() {
    }

    public static synchronized void setBytesPool(BytesPool pool) {
        bytesPool = pool;
    }

    public static synchronized void prepare(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static boolean canSupport(MimeType mimeType) {
        return mimeType != null && Build.VERSION.SDK_INT >= mimeType.getMinSdk();
    }
}
