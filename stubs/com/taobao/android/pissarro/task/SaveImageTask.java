/*
 * Stand-in for the picture picker library (com.taobao.android.pissarro), a package of which no
 * file is in the project: written from the calls of its pages, which are.
 */
package com.taobao.android.pissarro.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Writes an edited picture as a JPEG into the app's cache, off the main thread; onPostExecute gets
 * the file's path (null when it could not be written).
 */
public class SaveImageTask extends AsyncTask<Bitmap, Void, String> {

    private final File mDir;

    public SaveImageTask(Context context) {
        mDir = context.getCacheDir();
    }

    @Override
    public String doInBackground(Bitmap... bitmaps) {
        File out = new File(mDir, "pissarro_" + System.nanoTime() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmaps[0].compress(Bitmap.CompressFormat.JPEG, 90, stream);
            return out.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onPostExecute(String outFile) {
        super.onPostExecute(outFile);
    }
}
