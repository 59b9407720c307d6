/*
 * Writes a share image's bitmap to a local file on a background thread and exposes that file as a
 * FileProvider content Uri. load stores the image and listener and calls preExecute, which starts
 * the AsyncTask with the image's bitmap; subclasses override preExecute to get the bitmap from
 * other sources. doInBackground names the file from the image URL, writes it unless it already
 * exists and returns the Uri. onPostExecute then stores the Uri on the image and tells the
 * listener whether one was made.
 */
package com.zalnotra.android.share.core.loader;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.alibaba.analytics.utils.MD5Utils;
import com.zalnotra.android.share.analytics.ShareAnalytics;
import com.zalnotra.android.share.api.ShareFileProvider;
import com.zalnotra.android.share.api.ShareInitializer;
import com.zalnotra.android.share.api.media.MediaImage;
import com.zalnotra.android.share.utils.FileUtils;
import com.zalnotra.android.share.utils.LLog;
import com.zalnotra.android.share.utils.StringUtil;

import java.io.File;

/**
 * Bitmap loader
 */

public class BitmapLoaderTask extends AsyncTask<Bitmap,String,Uri> implements ImageLoader<Boolean> {

    /**
     * Subdirectory created under the app cache dir when the image gives no download dir.
     */
    public static final String SHARE_DIR_NAME = "share";

    public MediaImage image;
    public LoaderListener<Boolean> loaderListener;

    /**
     * get bitmap file
     */
    private File genLocalFileByURL(String fileName){
        // A non-empty download dir wins; mkdir creates only the last path level, and any exception
        // falls through to the cache dir.
        String downloadDir = image.getDownloadDir();
        try {
            if (!TextUtils.isEmpty(downloadDir)) {
                File downLoadDir = new File(downloadDir);
                if (!downLoadDir.exists()) {
                    downLoadDir.mkdir();
                }

                return new File(downLoadDir, fileName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        File cacheDir = null;
        // External cache is tried only when storage is mounted or not removable; a null or missing
        // result drops to the internal cache below.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            cacheDir = ShareInitializer.getInstance().getApplication().getExternalCacheDir();
        }
        if (cacheDir == null || !cacheDir.exists()) {
            cacheDir = ShareInitializer.getInstance().getApplication().getCacheDir();
        }
        if (cacheDir != null && cacheDir.exists()) {
            File shareDir = new File(cacheDir, SHARE_DIR_NAME);
            if (!shareDir.exists()) {
                shareDir.mkdir();
            }

            File target = new File(shareDir, fileName);
            if (target.isDirectory()) {
                target.delete();
            }
            return target;
        }

        return null;
    }

    private String getFileSuffix(String url){

        if (TextUtils.isEmpty(url)) {
            return ".jpg";
        }

        // Suffix matching is a case-insensitive check of the URL's end: "x/a.Png" gives ".png",
        // but "x/a.png?w=1" ends in "1" and gets ".jpg".
        String urlUpper = url.toUpperCase();
        if (urlUpper.endsWith("PNG")) {
            return ".png";
        }
        if (urlUpper.endsWith("WEBP")) {
            return ".webp";
        }
        // DEFAULT JPG
        return ".jpg";
    }

    public String getFileName() {
        String md5 = null;
        // A given URL always maps to the same name, so its file is reused across shares; with no
        // URL the name is the current millis plus ".jpg", new on each call.
        if (!StringUtil.isNull(image.getImageUrl())) {
            md5 = MD5Utils.getMd5Hex(image.getImageUrl().getBytes()) + getFileSuffix(image.getImageUrl());
        } else {
            md5 = System.currentTimeMillis() + getFileSuffix(image.getImageUrl());
        }

        return md5;
    }

    @Override
    public void load(final MediaImage image, final LoaderListener<Boolean> listener) {
        this.image = image;
        this.loaderListener = listener;
        preExecute(this.image);
    }

    public void preExecute(MediaImage image){
        execute(image.getImageBitmap());
    }

    @Override
    public Uri doInBackground(Bitmap... bitmaps) {

        try {
            File file = genLocalFileByURL(getFileName());
            image.setLocalImageFile(file);
            image.setImageBitmap(bitmaps[0]);
            // An existing file is not rewritten, so a cached image keeps its first content; the
            // format follows the same URL ending rule as getFileSuffix.
            if (file == null || !file.exists()) {
                String urlUpper = "";
                if (image.getImageUrl() != null) {
                    urlUpper = image.getImageUrl().toUpperCase();
                }

                if (urlUpper.endsWith("PNG")){
                    FileUtils.writeBitmapToFile(bitmaps[0], file, 100, Bitmap.CompressFormat.PNG);
                } else if (urlUpper.endsWith("WEBP")) {
                    FileUtils.writeBitmapToFile(bitmaps[0], file, 100, Bitmap.CompressFormat.WEBP);
                } else {
                    FileUtils.writeBitmapToFile(bitmaps[0], file, 100, Bitmap.CompressFormat.JPEG);
                }
            }

            Uri uri = FileProvider.getUriForFile(ShareInitializer.getInstance().getApplication(),
                    ShareInitializer.getInstance().getApplication().getPackageName() + ShareFileProvider.AUTHORITIES,
                    file);

            return uri;
        } catch (Exception e) {
            e.printStackTrace();
            // Failures, including getUriForFile rejecting the file, are logged to analytics with
            // the exception message and yield a null Uri.
            ShareAnalytics.lazada_share_sdk_pic_sync_result("BITMAP", e.getMessage());
        }

        return null;
    }

    @Override
    public void onPostExecute(Uri s) {
        super.onPostExecute(s);
        // Runs on the main thread; a null Uri from a failure above is stored as well, and the
        // listener gets false.
        image.setLocalImageUri(s);
        if (loaderListener != null) {
            loaderListener.onComplete(s != null);
        }
        LLog.w("SHARE_SDK", "write local file path: " + s);
    }
}
