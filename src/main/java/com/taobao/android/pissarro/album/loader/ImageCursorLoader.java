/*
 * Builds the cursor loader that queries the external media files table for image rows, newest
 * first. Its selection and arguments depend on the bucket id: the "All" id queries every bucket,
 * and any other id adds a bucket filter. newInstance builds a loader for a given bucket, and
 * updateLoaderByBucketId points an existing one at a different bucket.
 */
package com.taobao.android.pissarro.album.loader;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import com.taobao.android.pissarro.album.entities.MediaAlbums;

import androidx.loader.content.CursorLoader;

public class ImageCursorLoader extends CursorLoader {

    private static final String SORT_ORDER_BY = "datetaken DESC";

    private static final Uri      QUERY_URI          = MediaStore.Files.getContentUri("external");

    private static final String[] PROJECTION         = new String[] {
            MediaStore.Files.FileColumns._ID,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.SIZE };

    /**
     * Argument list for SELECTION; it fills only the media-type placeholder.
     */
    private static final String[] SELECTION_ARGS     = new String[] { String.valueOf(1) };

    private static final String   SELECTION          = MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                                                       + " AND "
                                                       + MediaStore.MediaColumns.SIZE + ">0";

    /**
     * Uses two placeholders, media type first and bucket id second, which is the order
     * getSelectionArgsByBucketId produces.
     */
    private static final String   SELECTION_BY_BUCKET = MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                                                       + " AND "
                                                       + MediaStore.Images.ImageColumns.BUCKET_ID + "=?"
                                                       + " AND "
                                                       + MediaStore.MediaColumns.SIZE + ">0";

    public ImageCursorLoader(Context context, String selection, String[] selectionArgs) {
        super(context, QUERY_URI, PROJECTION, selection, selectionArgs, SORT_ORDER_BY);
    }

    /**
     * generate selectionArgs by bucketId
     */
    public static String[] getSelectionArgsByBucketId(String bucketId) {
        // The "All" id leaves out the bucket filter, so the query spans every bucket; for example,
        // bucket "123" gives {"1", "123"} together with SELECTION_BY_BUCKET.
        if (MediaAlbums.All_BUCKET_ID.equals(bucketId)) {
            return SELECTION_ARGS;
        }
        // This argument list has to stay matched to the selection getSelectionByBucket returns for
        // the same id.
        return new String[] { String.valueOf(1), bucketId };
    }

    /**
     * generate selection by bucketId
     */
    public static String getSelectionByBucket(String bucketId) {
        if (MediaAlbums.All_BUCKET_ID.equals(bucketId)) {
            return SELECTION;
        }
        return SELECTION_BY_BUCKET;
    }

    public static CursorLoader newInstance(Context context, String bucketId) {
        return new ImageCursorLoader(context,
                getSelectionByBucket(bucketId), getSelectionArgsByBucketId(bucketId));
    }

    /**
     * Changes only the query this loader will run next; rows already loaded stay the same until
     * the loader loads again.
     */
    public void updateLoaderByBucketId(String bucketId) {
        setSelection(getSelectionByBucket(bucketId));
        setSelectionArgs(getSelectionArgsByBucketId(bucketId));
    }
}
