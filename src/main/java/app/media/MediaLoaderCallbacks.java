package app.media;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import h2.b_2;

/**
 * Loads every external image row, newest first, and forwards each cursor to one listener.
 */
public class MediaLoaderCallbacks extends vq.ManagedLoader<CursorListener> implements g2.a_2.a_3<Cursor> {

    public static final String[] PROJECTION = new String[]{
            MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED};

    public Context context;
    public CursorListener listener;
    public g2.a_2 loaderManager;
    public boolean loadRequested = false;


    public MediaLoaderCallbacks(
            Context context,
            CursorListener listener,
            g2.a_2 loaderManager) {
        this.context = context;
        this.listener = listener;
        this.loaderManager = loaderManager;
    }

    // Runs only once per instance
    public void startLoading() {
        // Later calls return here, so loader 101 is requested at most once per instance.
        if (loadRequested) return;
        loadRequested = true;
        loaderManager.a(101);
    }

    @Override
    public void c(h2.c_2 loader, Cursor data) {
        listener.onCursor(data);
    }

    @Override
    public h2.c_2 b(int id, Bundle args) {
        // Null selection and arguments mean no rows are filtered out; newest date_added comes
        // first.
        return new b_2(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null, "date_added DESC");
    }

    @Override
    public void a(h2.c_2 loader) {
        // The listener receives null here and should stop using its earlier cursor.
        listener.onCursor(null);
    }

    public void startLoader() {
        // Uses the same id 101 as startLoading, with this object as callbacks.
        loaderManager.d(101, null, this);
    }
}
