/*
 * Decodes the image file at the first given path into an ARGB_8888 bitmap on a background thread,
 * then hands the result to a listener on the main thread. The listener is held only weakly, so one
 * that has been discarded is skipped.
 */
package com.taobao.windmill.api.basic.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;

public class BitmapDecodeTask extends AsyncTask<String, Void, Bitmap> {
    private WeakReference<OnDecodedListener> listenerRef;

    public BitmapDecodeTask(OnDecodedListener listener){
        listenerRef = new WeakReference<OnDecodedListener>(listener);
    }

    @Override
    public Bitmap doInBackground(String... params) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // decodeFile returns null when the file cannot be decoded, and that null is passed to the
        // listener unchanged.
        Bitmap bitmap = BitmapFactory.decodeFile(params[0], options);

        return bitmap;
    }

    @Override
    public void onPostExecute(Bitmap bitmap) {
        if(listenerRef == null){
            return;
        }
        OnDecodedListener listener = listenerRef.get();
        if(listener == null){
            return;
        }
        // Exceptions from the listener are printed and swallowed, so they never escape
        // onPostExecute.
        try{
            listener.onDecoded(bitmap);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public interface OnDecodedListener{
        void onDecoded(Bitmap bitmap);
    }
}
