/*
 * Saves an ImageView's bitmap as a PNG in shared storage, off the main thread. saveImage extracts
 * the bitmap, and SaveTask does the write in doInBackground. On API 30 and above it inserts the
 * image into MediaStore. Below that it requests storage permission and writes into the public
 * Pictures directory from the permission callbacks. In that case the real result is posted to
 * onPostExecute through postResult, and the AsyncTask's own result of 3 is ignored. savedUri is
 * shared state: the write step sets it, and onPostExecute reads it to trigger a media scan.
 */
package app.chat;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.Toast;

import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.permission.PermissionHelper;
import app.res.ResourceIdsSecondary;

/**
 * 图片保存工具类
 */
public class ImageSaveUtil {

    /**
     * Called on the main thread from onPostExecute. onSuccess fires only for result 0, and onError
     * for results 1 and 2.
     */
    public interface SaveListener {
        void onSuccess();
        void onError();
    }

    public static class InstanceHolder {
        /**
         * Created when InstanceHolder is first loaded, so the outer class's getInstance returns
         * this one shared object.
         */
        public static ImageSaveUtil INSTANCE = new ImageSaveUtil();

        public static ImageSaveUtil getInstance() {
            return INSTANCE;
        }
    }

    public static ImageSaveUtil getInstance() {
        return ImageSaveUtil.InstanceHolder.getInstance();
    }

    //检测权限
    public final boolean hasStoragePermission(Context context) {
        boolean ret = true;
        // A return of 0 is PackageManager.PERMISSION_GRANTED; any other value counts as not
        // granted.
        if ((context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) != 0) {
            ret = false;
        }
        return ret;
    }

    /**
     * Falls back to the background only when no foreground drawable is set. Any
     * non-BitmapDrawable, such as a color or vector drawable, gives null.
     */
    public final Bitmap getBitmapFromView(ImageView iv) {
        Drawable drawable = iv.getDrawable();
        if (drawable == null) {
            drawable = iv.getBackground();
            if (drawable == null) {
                return null;
            }
        }
        return (drawable instanceof BitmapDrawable) ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    /**
     * Asks the media scanner to index the saved file so gallery apps can see it. A null uri is
     * ignored, and any failure is only logged.
     */
    public final void notifyNewMedia(Context context, Uri uri) {
        if (uri == null) {
            return;
        }
        try {
            MessageLog.d("ImageSaveUtil", "notifyNewMedia uri:" + uri.toString());
            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            intent.setData(uri);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
            MessageLog.d("ImageSaveUtil", "notifyNewMedia error:" + e.toString());
        }
    }

    public final void saveBitmap(Context context, Bitmap data, SaveListener listener) {
        // Returns at once. The outcome arrives later on the main thread through the toast and the
        // listener.
        new ImageSaveUtil.SaveTask(context, listener).execute(data);
    }

    /**
     * The class is an inner, non-static class so that onPostExecute can call the enclosing
     * instance's hasStoragePermission and notifyNewMedia.
     */
    public class SaveTask extends AsyncTask<Object, Void, Integer> {
        public Uri savedUri;
        public Context context;
        public ImageSaveUtil.SaveListener listener;

        public SaveTask(Context context, ImageSaveUtil.SaveListener listener) {
            this.context = context;
            this.listener = listener;
        }

        // 0: saved, 1: no bitmap, 2: save failed, 3: the permission callbacks post the result
        @Override
        public Integer doInBackground(Object... args) {
            // saveBitmap passes exactly one Bitmap. A null one skips the save and yields 1.
            Bitmap bitmap = (Bitmap) args[0];
            if (bitmap != null) {
                try {
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
                        saveToMediaStore(context,bitmap);
                    }else{
                        saveToFile(bitmap);
                        // The write may not have happened yet because it waits for the permission
                        // result. 3 falls to the default case, which does nothing, and postResult
                        // delivers 0 or 2 later.
                        return 3;
                    }
                    return 0;
                } catch (Exception e) {
                    e.printStackTrace();
                    return 2;
                }
            } else {
                return 1;
            }
        }

        @TargetApi(Build.VERSION_CODES.R)
        public void saveToMediaStore(final Context context, Bitmap bitmap) throws Exception{
            String filename;
            Uri uri;
            Long currentTimeMillis = System.currentTimeMillis();
            // DATE_ADDED and DATE_MODIFIED below are in seconds, hence the division by 1000. The
            // name has second resolution, so two saves in the same second get the same display
            // name.
            String date = new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date(currentTimeMillis));
            filename = String.format("northwind_%s.png",date);
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, filename);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
            values.put(MediaStore.MediaColumns.DATE_ADDED, currentTimeMillis / 1000);
            values.put(MediaStore.MediaColumns.DATE_MODIFIED, currentTimeMillis / 1000);

            ContentResolver resolver = context.getContentResolver();
            uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // try-with-resources closes the stream before savedUri is set. If compression fails or
            // anything throws, the just-inserted row is deleted so no empty image entry is left.
            // The exception is then rethrown, making doInBackground return 2.
            try(OutputStream fos = resolver.openOutputStream(uri)){
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                    throw new IOException("Failed to compress");
                }
            } catch (Exception e) {
                if (uri != null) {
                    resolver.delete(uri, null, null);
                }
                throw e;
            }
            savedUri = uri;
        }

        public final void saveToFile(Bitmap bitmap){
            // The write runs once permission is granted, maybe later; then, or on a denial, the
            // result is posted to onPostExecute.
            PermissionHelper.requestPermissions(Env.getApplication(),new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE}).setRationale("You need permission to access file").onGranted(new Runnable() {
                @Override
                public void run() {
                    Uri uri = null;
                    // The directory is created if missing. If it cannot be created, the result is
                    // 2 without trying to write.
                    File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    if(!file.exists() && !file.mkdirs()){
                        postResult(2);
                        return;
                    }
                    // The file name uses raw milliseconds, so it differs in form from the
                    // MediaStore name above.
                    String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/northwind_" + System.currentTimeMillis() + ".png";
                    uri = Uri.fromFile(new File(filePath));
                    FileOutputStream outputStream = null;
                    ParcelFileDescriptor parcelFileDescriptor = null;
                    try {
                        parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "w");
                        outputStream = new FileOutputStream(parcelFileDescriptor.getFileDescriptor());
                        // savedUri is set only when compress reports success. An exception is only
                        // printed and leaves savedUri null, which becomes result 2 below.
                        if (bitmap.compress(Bitmap.CompressFormat.PNG,100,outputStream)) {
                            savedUri = uri;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }finally {
                        // The stream is flushed and closed before the descriptor it wraps.
                        try {
                            if (outputStream != null) {
                                outputStream.flush();
                                outputStream.close();
                            }
                            if (parcelFileDescriptor != null) {
                                parcelFileDescriptor.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // The outcome is judged only by whether savedUri was set.
                    postResult(savedUri != null ? 0 : 2);
                }
            }).onDenied(new Runnable() {
                @Override
                public void run() {
                    postResult(2);
                }
            }).start();
        }

        // The permission callbacks run on this task's thread or on the main thread.
        public final void postResult(final int result) {
            // onPostExecute is called directly on the main looper, because AsyncTask does not
            // deliver these late results itself.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    onPostExecute(result);
                }
            });
        }

        @Override
        public void onPostExecute(Integer result) {
            // Only 0, 1 and 2 show a toast. The 3 returned by the pre-API-30 path lands in default
            // and is handled when postResult calls this again.
            switch (result) {
                case 0:
                    Toast.makeText(context.getApplicationContext(), Env.getApplication().getResources().getString(ResourceIdsSecondary.saveImageSucceeded), Toast.LENGTH_SHORT).show();
                    // The scan broadcast needs the storage permission.
                    if (hasStoragePermission(context)) {
                        notifyNewMedia(context, savedUri);
                    }
                    if (listener != null) {
                        listener.onSuccess();
                    }
                    break;

                // Results 1 and 2 are handled identically: a failure toast and onError.
                case 1:
                    Toast.makeText(context.getApplicationContext(), Env.getApplication().getResources().getString(ResourceIdsSecondary.saveImageFailed), Toast.LENGTH_SHORT).show();
                    if (listener != null) {
                        listener.onError();
                    }
                    break;

                case 2:
                    Toast.makeText(context.getApplicationContext(), Env.getApplication().getResources().getString(ResourceIdsSecondary.saveImageFailed), Toast.LENGTH_SHORT).show();
                    if (listener != null) {
                        listener.onError();
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * A null view returns silently. A view with no usable bitmap shows the failure toast but never
     * calls the listener.
     */
    public void saveImage(ImageView iv, ImageSaveUtil.SaveListener listener) {
        if (iv == null) {
            return;
        }
        Context context = iv.getContext();
        Bitmap bitmap = getBitmapFromView(iv);
        if (bitmap == null) {
            Toast.makeText(context.getApplicationContext(), Env.getApplication().getResources().getString(ResourceIdsSecondary.saveImageFailed), Toast.LENGTH_SHORT).show();
        } else {
            saveBitmap(context, bitmap, listener);
        }
    }
}
