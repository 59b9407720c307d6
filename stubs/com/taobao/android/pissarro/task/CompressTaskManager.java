/*
 * Stand-in for the picture picker library (com.taobao.android.pissarro), a package of which no
 * file is in the project: written from the calls of its pages, which are.
 */
package com.taobao.android.pissarro.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.taobao.android.pissarro.Pissarro;
import com.taobao.android.pissarro.album.entities.MediaImage;
import com.taobao.android.pissarro.external.BitmapSize;
import com.taobao.android.pissarro.external.Image;
import com.taobao.android.pissarro.util.BitmapSizeUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Makes the chosen pictures ready to hand back: in "original" (artwork) mode their files as they
 * are, else each scaled down to the loaded size and written as a JPEG into the cache.
 */
public class CompressTaskManager {

    private final Context mContext;

    public CompressTaskManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public void startCompress(final List<MediaImage> images, final OnCompressListener listener) {
        final boolean artwork = Pissarro.instance().isArtwork();
        final BitmapSize size = BitmapSizeUtil.getLoadedBitmapSize(mContext);
        new AsyncTask<Void, Void, List<Image>>() {
            @Override
            protected List<Image> doInBackground(Void... params) {
                List<Image> result = new ArrayList<>();
                for (MediaImage mediaImage : images) {
                    Image image = new Image();
                    image.setPath(artwork ? mediaImage.getPath() : compress(mediaImage.getPath(), size));
                    result.add(image);
                }
                return result;
            }

            @Override
            protected void onPostExecute(List<Image> result) {
                listener.onComplete(result);
            }
        }.execute();
    }

    private String compress(String path, BitmapSize size) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (bounds.outWidth / (options.inSampleSize * 2) >= size.getWidth()
                && bounds.outHeight / (options.inSampleSize * 2) >= size.getHeight()) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        File out = new File(mContext.getCacheDir(), "pissarro_" + System.nanoTime() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            return out.getAbsolutePath();
        } catch (Exception e) {
            return path;
        }
    }

    public interface OnCompressListener {
        void onComplete(List<Image> images);
    }
}
