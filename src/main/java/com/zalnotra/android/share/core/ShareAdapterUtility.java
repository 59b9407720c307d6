/*
 * Holds one share platform behind a static soft reference so it can be picked up after
 * ShareResultActivity starts. The garbage collector may clear it, after which getAdapter returns
 * null.
 */
package com.zalnotra.android.share.core;

import android.content.Context;
import android.content.Intent;

import com.zalnotra.android.share.platform.ISharePlatform;
import com.zalnotra.android.share.ui.ShareResultActivity;

import java.lang.ref.SoftReference;

public class ShareAdapterUtility {
    public static SoftReference<ShareAdapterUtility> softReference;
    public ISharePlatform sPlatform;

    /**
     * Each call replaces any earlier cached platform, so only the latest one is held.
     */
    public static void cache(ISharePlatform platform){
        release();
        softReference = new SoftReference<ShareAdapterUtility>(new ShareAdapterUtility(platform));
    }

    public ShareAdapterUtility(ISharePlatform platform) {
        this.sPlatform = platform;
    }

    public static ShareAdapterUtility getAdapter() {
        if(softReference != null && softReference.get() != null) {
            return softReference.get();
        }
        return null;
    }

    public static void release() {
        // Clears the reference only while its target is alive. A reference already cleared by the
        // collector is left in place, and getAdapter still returns null for it.
        if(softReference != null && softReference.get() != null) {
            softReference = null;
        }
    }

    public static void shareWithActivity(Context context,ISharePlatform platform) {
        // The platform is cached before the activity starts.
        cache(platform);
        context.startActivity(new Intent(context,ShareResultActivity.class));
    }
}
