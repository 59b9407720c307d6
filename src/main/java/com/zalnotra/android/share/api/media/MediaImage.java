/*
 * Describes an image to share, which can come from a URL, raw bytes, a resource id, a Bitmap or a
 * local file; each constructor fills just one of these sources and leaves the rest at null or 0. A
 * URI and a download directory can only be set afterwards through setters, and the media type is
 * fixed to SHARE_TYPE_IMAGE.
 */
package com.zalnotra.android.share.api.media;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;

public class MediaImage extends AbsMedia {

    public byte[] imageByte;

    /**
     * Stays 0 unless set via the int constructor or setImageResource.
     */
    public int imageResource;

    public Bitmap imageBitmap;

    public File localImageFile;

    public Uri localImageUri;

    public String mImageUrl;

    public String downloadDir;

    public MediaImage(String ImageUrl) {
        mImageUrl = ImageUrl;
    }

    public MediaImage(byte[] imageByte) {
        this.imageByte = imageByte;
    }

    public MediaImage(int resourceId) {
        this.imageResource = resourceId;
    }

    public MediaImage(Bitmap bitmap) {
        this.imageBitmap = bitmap;
    }

    public MediaImage(File imagefile) {
        this.localImageFile = imagefile;
    }

    public byte[] getImageByte() {
        return imageByte;
    }

    public String getDownloadDir() {
        return downloadDir;
    }

    public int getImageResource() {
        return imageResource;
    }

    public Bitmap getImageBitmap() {
        return imageBitmap;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public File getLocalImageFile() {
        return localImageFile;
    }

    public Uri getLocalImageUri() {
        return localImageUri;
    }

    @Override
    public SHARE_MEDIA_TYPE getMediaType() {
        return SHARE_MEDIA_TYPE.SHARE_TYPE_IMAGE;
    }

    /**
     * Checks the file on disk, so it is false both when no file is set and when the path does not
     * exist.
     */
    public boolean hasValidLocalFile() {
        return getLocalImageFile() != null && getLocalImageFile().exists();
    }

    /**
     * Looks only at localImageUri, so an image given by URL, bytes, Bitmap or file alone yields
     * false here.
     */
    public boolean isValidImage() {
        return localImageUri != null;
    }

    public void setDownloadDir(String dir) {
        this.downloadDir = dir;
    }

    public void setImageByte(byte[] imageByte) {
        this.imageByte = imageByte;
    }

    public void setImageBitmap(Bitmap imageBitmap) {
        this.imageBitmap = imageBitmap;
    }

    public void setImageResource(int imageResource) {
        this.imageResource = imageResource;
    }

    public void setImageUrl(String mImageUrl) {
        this.mImageUrl = mImageUrl;
    }

    public void setLocalImageFile(File localImageFile) {
        this.localImageFile = localImageFile;
    }

    public void setLocalImageUri(Uri localImageUri) {
        this.localImageUri = localImageUri;
    }

}
