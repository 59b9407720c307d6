/*
 * Describes one attachment as a set of public fields and carries it across Android Parcels.
 * writeToParcel writes twelve values in a fixed order, and the CREATOR reads them back in that
 * same order through the setters, so adding, removing or reordering a field means changing both
 * sides together. The type travels as its enum's int value and is mapped back by searching the
 * enum, not by ordinal.
 */
package com.global.seller.center.foundation.plugin.module;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.os.ParcelableCompat;
import androidx.core.os.ParcelableCompatCreatorCallbacks;

public class IsvAttachmentMeta implements Parcelable {

    public long fileSize;
    public long createdTime;
    public String url;
    public AttachmentType type;
    public String name;
    public String extra;
    public String mimeType;
    /**
     * This field is what gets written; the flags argument that writeToParcel receives is a
     * different value and is not stored.
     */
    public int flags;
    public String path;

    public int position;
    public int count;
    public long modifiedTime;

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public AttachmentType getType() {
        return type;
    }

    public void setType(AttachmentType type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setModifiedTime(long modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.fileSize);
        dest.writeLong(this.createdTime);
        dest.writeString(this.url);
        // type must be non-null here because its value is read directly. The int value, not the
        // ordinal, is written, so the wire form stays the same if the constants are reordered.
        dest.writeInt(this.type.value);
        dest.writeString(this.name);
        dest.writeString(this.extra);
        dest.writeString(this.mimeType);
        dest.writeInt(this.flags);
        dest.writeString(this.path);
        dest.writeInt(this.position);
        dest.writeInt(this.count);
        dest.writeLong(this.modifiedTime);
    }

    public static final Parcelable.Creator<IsvAttachmentMeta> CREATOR = ParcelableCompat.newCreator(new ParcelableCompatCreatorCallbacks<IsvAttachmentMeta>() {
        @Override
        public IsvAttachmentMeta[] newArray(int size) {
            return new IsvAttachmentMeta[size];
        }

        @Override
        public IsvAttachmentMeta createFromParcel(Parcel source, ClassLoader loader) {
            IsvAttachmentMeta meta = new IsvAttachmentMeta();
            meta.setFileSize(source.readLong());
            meta.setCreatedTime(source.readLong());
            meta.setUrl(source.readString());
            meta.setType(AttachmentType.typeOf(source.readInt()));
            meta.setName(source.readString());
            meta.setExtra(source.readString());
            meta.setMimeType(source.readString());
            meta.setFlags(source.readInt());
            meta.setPath(source.readString());
            meta.setPosition(source.readInt());
            meta.setCount(source.readInt());
            meta.setModifiedTime(source.readLong());
            return meta;
        }

    });

    /**
     * The declaration order (0, 2, 3, 1) differs from the numeric values, so ordinal() cannot
     * stand in for value.
     */
    public enum AttachmentType {
        LOCAL(0),
        BIN(2),
        WEBHTTP(3),
        ECLOUD(1),
        ;

        private int value;

        AttachmentType(int value) {
            this.value = value;
        }

        /**
         * This is a linear search over the constants: typeOf(2) returns BIN, and a number with no
         * constant, such as 5, returns null.
         */
        public static AttachmentType typeOf(int value) {
            for (AttachmentType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return null;
        }
    }
}
