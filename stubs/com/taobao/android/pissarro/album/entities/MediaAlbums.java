/*
 * Stand-in for the picture picker library (com.taobao.android.pissarro), a package of which no
 * file is in the project: written from the calls of its pages, which are.
 */
package com.taobao.android.pissarro.album.entities;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import com.alibaba.icbu.app.aliexpress.seller.R;

/**
 * An album (a bucket of the media store) that the album list shows: its id, name, cover picture
 * and count. All_BUCKET_ID is the row of all pictures that AlbumCursorLoader puts first.
 */
public class MediaAlbums implements Parcelable {

    public static final String All_BUCKET_ID = "-1";

    private String bucketId;
    private String bucketDisplayName;
    private String coverPath;
    private int count;

    public static MediaAlbums valueOf(Cursor cursor) {
        MediaAlbums albums = new MediaAlbums();
        albums.bucketId = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID));
        albums.bucketDisplayName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));
        albums.coverPath = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
        albums.count = cursor.getInt(cursor.getColumnIndex("count"));
        return albums;
    }

    public String getBucketId() {
        return bucketId;
    }

    public String getBucketDisplayName(Context context) {
        return All_BUCKET_ID.equals(bucketId) ? context.getString(R.string.pissarro_all_pictures) : bucketDisplayName;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public int getCount() {
        return count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bucketId);
        dest.writeString(bucketDisplayName);
        dest.writeString(coverPath);
        dest.writeInt(count);
    }

    public static final Creator<MediaAlbums> CREATOR = new Creator<MediaAlbums>() {
        @Override
        public MediaAlbums createFromParcel(Parcel in) {
            MediaAlbums albums = new MediaAlbums();
            albums.bucketId = in.readString();
            albums.bucketDisplayName = in.readString();
            albums.coverPath = in.readString();
            albums.count = in.readInt();
            return albums;
        }

        @Override
        public MediaAlbums[] newArray(int size) {
            return new MediaAlbums[size];
        }
    };
}
