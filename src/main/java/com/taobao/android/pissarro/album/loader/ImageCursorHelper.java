/*
 * Loads the images of one album through the activity's LoaderManager, turns each row into a
 * MediaImage, and passes the list to a callback. The album comes as a parcelable under "ALBUM" in
 * the loader arguments; if it is missing, the "All" album is used. start runs the first load,
 * restart switches albums by updating the existing loader and restarting it, and destory tears the
 * loader down and drops the callback. Results that arrive after the activity is gone are ignored.
 */
package com.taobao.android.pissarro.album.loader;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.taobao.android.pissarro.album.entities.MediaAlbums;
import com.taobao.android.pissarro.album.entities.MediaImage;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ImageCursorHelper implements LoaderManager.LoaderCallbacks<Cursor> {

    public static final int                   IMAGE_LOADER_ID = 201;
    private LoaderCallback                    mLoaderCallback;
    private WeakReference<Activity>           mWeakActivity;
    private LoaderManager                        mLoaderManager;
    /**
     * Set in onCreateLoader, so it always names the album the loader was last built for.
     */
    private String                            mCurrentBucketId;

    public ImageCursorHelper(FragmentActivity activity, LoaderCallback callback) {
        mWeakActivity = new WeakReference<Activity>(activity);
        mLoaderCallback = callback;
        mLoaderManager = activity.getSupportLoaderManager();
    }

    public void destory() {
        destory(IMAGE_LOADER_ID);
    }

    /**
     * Clears the callback, so onLoadFinished and onLoaderReset expect a fresh start after this.
     */
    public void destory(final int loaderId) {
        mLoaderManager.destroyLoader(loaderId);
        mLoaderCallback = null;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Records the album before the loader is built, so restart can later compare against it.
        mCurrentBucketId = getBucketId(args);
        return ImageCursorLoader.newInstance(mWeakActivity.get(), mCurrentBucketId);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (mWeakActivity.get() == null) {
            return;
        }
        mLoaderCallback.onLoaderReset();
    }

    /**
     * reloads the started loader with the album in args, unless it is the current one
     * 
     * @param args
     *            put the album in args
     */
    public void restart(Bundle args) {
        String bucketId = getBucketId(args);
        // Only a non-empty id that matches the current album (case is ignored) skips the reload;
        // an empty id always reloads.
        if (!TextUtils.isEmpty(bucketId) && bucketId.equalsIgnoreCase(mCurrentBucketId)) {
            return;
        }
        // Expects start to have already created the loader under IMAGE_LOADER_ID; restartLoader
        // then builds the replacement through onCreateLoader, which records the new album.
        ImageCursorLoader loader = (ImageCursorLoader) mLoaderManager.<Cursor>getLoader(IMAGE_LOADER_ID);
        loader.updateLoaderByBucketId(bucketId);
        mLoaderManager.restartLoader(IMAGE_LOADER_ID, args, this);
    }

    /**
     * start loading with the default loader id
     * 
     * @param args
     *            put the album in args
     */
    public void start(Bundle args) {
        start(args, IMAGE_LOADER_ID);
    }

    /**
     * restart and the no-argument destory work only on IMAGE_LOADER_ID, so a load started under
     * another id has to be destroyed with destory(loaderId).
     */
    public void start(Bundle args, int loaderId) {
        mLoaderManager.initLoader(loaderId, args, this);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (mWeakActivity.get() == null) {
            return;
        }
        // A null cursor leaves the callback without a call.
        if (cursor == null) {
            return;
        }
        List<MediaImage> mediaImages = new ArrayList<MediaImage>();
        // Reads every row, starting from the first.
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            mediaImages.add(MediaImage.valueOf(cursor));
        }
        mLoaderCallback.onLoadFinished(mediaImages);
    }

    /**
     * Null arguments, or arguments without an "ALBUM" parcelable, fall back to the "All" album id.
     */
    private String getBucketId(Bundle args) {
        if (args == null) {
            return MediaAlbums.All_BUCKET_ID;
        }
        MediaAlbums mediaAlbums = args.getParcelable("ALBUM");
        if (mediaAlbums == null) {
            return MediaAlbums.All_BUCKET_ID;
        }
        return mediaAlbums.getBucketId();
    }

    public interface LoaderCallback {
        void onLoadFinished(List<MediaImage> mediaImages);

        void onLoaderReset();
    }
}
