/*
 * Stand-in for the picture picker library (com.taobao.android.pissarro), a package of which no
 * file is in the project: written from the calls of its pages, which are.
 */
package com.taobao.android.pissarro.album.entities;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;

/**
 * A picture of the device's media store that the gallery lists: its id and file path (an edited
 * picture keeps its id and gets the edited file's path). The same picture is the same id.
 */
public class MediaImage implements Parcelable {

    private String id;
    private String path;

    public MediaImage() {
    }

    public static MediaImage valueOf(Cursor cursor) {
        MediaImage image = new MediaImage();
        image.id = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID));
        image.path = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
        return image;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MediaImage)) {
            return false;
        }
        MediaImage other = (MediaImage) o;
        return id != null ? id.equals(other.id) : other.id == null && TextUtils.equals(path, other.path);
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : path != null ? path.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(path);
    }

    public static final Creator<MediaImage> CREATOR = new Creator<MediaImage>() {
        @Override
        public MediaImage createFromParcel(Parcel in) {
            MediaImage image = new MediaImage();
            image.id = in.readString();
            image.path = in.readString();
            return image;
        }

        @Override
        public MediaImage[] newArray(int size) {
            return new MediaImage[size];
        }
    };
}
