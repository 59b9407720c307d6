/*
 * Watches the media store's external images. On each change it looks up the most recently added
 * image, and if that file's path contains "screenshot" in any letter case, the listener gets the
 * path. startListen and stopListen register and unregister a single observer, so repeated starts
 * are ignored until a stop.
 */
package com.taobao.windmill.api.basic.device;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

/** Tells its listener of each new image whose path names a screenshot. */
public class ScreenShotListenManager {
    private final Context mContext;
    private OnScreenShotListener mListener;
    private ContentObserver mObserver;

    private ScreenShotListenManager(Context context) {
        mContext = context;
    }

    public static ScreenShotListenManager newInstance(Context context) {
        return new ScreenShotListenManager(context);
    }

    public void setListener(OnScreenShotListener listener) {
        mListener = listener;
    }

    public void startListen() {
        if (mObserver != null) {
            return;
        }
        // The handler on the main looper makes onChange run on the main thread, and with it the
        // media query and the listener call.
        mObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                String path = lastImagePath();
                // Any change under the images URI triggers a check of the newest image, so the
                // same path may be reported more than once. For example, a path with a
                // "Screenshots" folder matches after lower-casing.
                if (mListener != null && path != null && path.toLowerCase().contains("screenshot")) {
                    mListener.onShot(path);
                }
            }
        };
        // Passing true also delivers changes to rows below the images URI, such as a single new
        // image.
        mContext.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mObserver);
    }

    public void stopListen() {
        if (mObserver != null) {
            mContext.getContentResolver().unregisterContentObserver(mObserver);
            mObserver = null;
        }
    }

    private String lastImagePath() {
        try (Cursor cursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.ImageColumns.DATA}, null, null,
                MediaStore.Images.ImageColumns.DATE_ADDED + " DESC")) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    public interface OnScreenShotListener {
        void onShot(String imagePath);
    }
}
