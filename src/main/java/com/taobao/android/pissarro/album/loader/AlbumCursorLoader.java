/*
 * Loads the device's photo albums from the media store, one row per bucket with a count of its
 * files, and puts an extra "All" row in front of them. The constructor sets up one grouped query
 * on the external files table, filtered by media type and non-zero size. loadInBackground runs
 * that query, adds up the per-bucket counts, takes the file path of the first returned row, and
 * builds the "All" row from these two values. It then returns that row merged ahead of the query
 * result.
 */
package com.taobao.android.pissarro.album.loader;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.taobao.android.pissarro.album.entities.MediaAlbums;

import androidx.loader.content.CursorLoader;

public class AlbumCursorLoader extends CursorLoader {
    public static final String COLUMN_COUNT = "count";

    /**
     * Sorts the grouped rows by the date-taken column, newest first.
     */
    private static final String BUCKET_ORDER_BY    = "datetaken DESC";
    // the trailing ") GROUP BY (" is closed by the parentheses the provider wraps around the selection
    private static final String SELECTION          = MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                                                     + " AND " + MediaStore.MediaColumns.SIZE + ">0" + ") GROUP BY ("
                                                     + MediaStore.Images.ImageColumns.BUCKET_ID;
    private static final Uri    QUERY_URI          = MediaStore.Files.getContentUri("external");
    private static final String SELECTIONS         = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                                                     + " OR " + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?)"
                                                     + " AND " + MediaStore.MediaColumns.SIZE + ">0" + ") GROUP BY ("
                                                     + MediaStore.Images.ImageColumns.BUCKET_ID;
    /**
     * Fills the single "?" in SELECTION with the media type value 1.
     */
    private static final String[] SELECTION_ARGS     = new String[] { String.valueOf(1) };

    /**
     * COUNT(*) is worked out per bucket because of the GROUP BY, and its alias must match
     * COLUMN_COUNT, since loadInBackground reads that column by name.
     */
    private static final String[] PROJECTION         = new String[] {
            MediaStore.Files.FileColumns._ID,
            MediaStore.Images.ImageColumns.BUCKET_ID,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
            MediaStore.MediaColumns.DATA,
            "COUNT(*) AS count" };

    /**
     * Has the same order as PROJECTION, with the alias in place of the COUNT expression, so the
     * added row and the query rows line up column by column in the merged cursor.
     */
    private static final String[] COLUMNS            = new String[] {
            MediaStore.Files.FileColumns._ID,
            MediaStore.Images.ImageColumns.BUCKET_ID,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
            MediaStore.MediaColumns.DATA,
            COLUMN_COUNT };

    public AlbumCursorLoader(Context context) {
        super(context, QUERY_URI, PROJECTION, SELECTION, SELECTION_ARGS, BUCKET_ORDER_BY);
    }

    @Override
    public Cursor loadInBackground() {

        // Can return null; in that case the count stays 0 and the path stays null.
        Cursor originCursor = super.loadInBackground();

        int totalCount = 0;
        String path = null;

        if (originCursor != null) {
            // Adds up every bucket's count to get the "All" total, e.g. buckets of 3 and 5 give 8.
            while (originCursor.moveToNext()) {
                int count = originCursor.getInt(originCursor.getColumnIndex(COLUMN_COUNT));
                totalCount += count;
            }
            // The summing loop left the cursor past the last row, so it has to move back before
            // the first row's path can be read; with no rows the path stays null.
            if (originCursor.moveToFirst()) {
                path = originCursor.getString(originCursor.getColumnIndex(MediaStore.MediaColumns.DATA));
            }
        }

        // prepend an "All" album row covering every bucket
        final MatrixCursor cursor = new MatrixCursor(COLUMNS);
        // The album id and the bucket id both get All_BUCKET_ID, so album code can tell the "All"
        // row apart from real buckets.
        cursor.addRow(new String[] { MediaAlbums.All_BUCKET_ID, MediaAlbums.All_BUCKET_ID,
                "All", path,
                String.valueOf(totalCount) });
        // The "All" row comes first, at position 0, and the bucket rows follow; a null query
        // result leaves the "All" row on its own.
        return new MergeCursor(new Cursor[] { cursor, originCursor });
    }
}
