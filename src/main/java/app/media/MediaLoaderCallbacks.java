/*
 * Loads images from shared external storage through a LoaderManager and hands each resulting
 * cursor to one CursorListener. startLoader registers this object for loader id 101, and the
 * manager calls onCreateLoader to build a CursorLoader. Results then arrive in onLoadFinished,
 * while startLoading tears that same id down.
 */
package app.media;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import presenter.ManagedLoader;

public class MediaLoaderCallbacks extends ManagedLoader<CursorListener> implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Columns queried are the row id, the file path and the time added, and the sort in
     * onCreateLoader orders on the last of these.
     */
    public static final String[] PROJECTION = new String[]{
            MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED};

    public Context context;
    public CursorListener listener;
    public LoaderManager loaderManager;
    public boolean loadRequested = false;


    public MediaLoaderCallbacks(
            Context context,
            CursorListener listener,
            LoaderManager loaderManager) {
        this.context = context;
        this.listener = listener;
        this.loaderManager = loaderManager;
    }

    // Runs only once per instance: the page calls it as it finishes, to drop the loader
    public void startLoading() {
        // Later calls return here, so loader 101 is destroyed at most once per instance.
        if (loadRequested) return;
        loadRequested = true;
        loaderManager.destroyLoader(101);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        listener.onCursor(data);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // No selection is given, so every image row is returned, newest first.
        return new CursorLoader(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null, "date_added DESC");
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Null tells the listener that the previous cursor is no longer usable.
        listener.onCursor(null);
    }

    public void startLoader() {
        // If the manager already holds loader 101 it is reused; otherwise onCreateLoader is called
        // to build it.
        loaderManager.initLoader(101, null, this);
    }
}
