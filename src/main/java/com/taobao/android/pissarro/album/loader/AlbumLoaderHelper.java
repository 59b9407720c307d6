/*
 * Runs the album cursor load through the activity's LoaderManager and passes results on to one
 * LoaderCallback. start stores the callback and then starts the loader; destory removes the loader
 * and drops the callback. The activity is held weakly, so results that arrive after it is gone are
 * dropped.
 */
package com.taobao.android.pissarro.album.loader;

import android.database.Cursor;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import java.lang.ref.WeakReference;

public class AlbumLoaderHelper implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * One fixed id, so starting a second time reuses the existing loader instead of adding
     * another.
     */
    public static final int                   LOADER_ID = 1;

    private LoaderCallback                    mLoaderCallback;
    /**
     * Held weakly so a loader that runs longer than the activity does not keep the activity alive.
     */
    private WeakReference<FragmentActivity>   mWeakActivity;
    private LoaderManager                        mLoaderManager;

    public AlbumLoaderHelper(FragmentActivity activity) {
        mWeakActivity = new WeakReference<>(activity);
        mLoaderManager = activity.getSupportLoaderManager();
    }

    /**
     * Once this is done, start has to be called again to get more results.
     */
    public void destory() {
        mLoaderManager.destroyLoader(LOADER_ID);
        mLoaderCallback = null;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new AlbumCursorLoader(mWeakActivity.get());
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Skips the callback when the activity has already been reclaimed.
        if (mWeakActivity.get() == null) {
            return;
        }
        mLoaderCallback.onLoaderReset();
    }

    public void start(LoaderCallback callback) {
        // The callback is set before initLoader, because initLoader can hand back an existing
        // result right away through onLoadFinished.
        mLoaderCallback = callback;
        mLoaderManager.initLoader(LOADER_ID, null, this);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (mWeakActivity.get() == null) {
            return;
        }
        mLoaderCallback.onLoadFinished(cursor);
    }

    public interface LoaderCallback {
        void onLoadFinished(Cursor cursor);

        void onLoaderReset();
    }
}
