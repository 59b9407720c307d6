/*
 * Launches the system camera to take a photo, then decodes, downsamples and rotates the captured
 * image and saves it as a JPEG off the main thread. requestImage must run first on an instance,
 * because it stores the callback and target directory that onActivityResult later passes to
 * SaveBitmapTask. The host activity has to forward its activity result to onActivityResult.
 * SaveBitmapTask writes the file in the background, then reports to the callback on the main
 * thread: either success with the saved path and bitmap size, or an error.
 */
package com.bralelix.android.seller.message.im.opensdk.media.image.imp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.FileUtil;
import com.taobao.message.kit.util.MessageLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.image2.ImageLoadListener;
import app.image2.ExifOrientationProcessor;
import app.image2.ImageMeta;
import app.message.event.ActivityResultListener;
import app.msgcenter.screen.BitmapRotator;
import app.msgcenter.screen.ExifHelper;

public class SystemCameraPicker implements ImageLoadListener, ActivityResultListener{
    private static transient ISurgeon $surgeonFlag;
    public Activity activity;
    public int requestCode;
    /**
     * Set by requestImage and passed on to the save task; when it is null, outcomes are not
     * reported.
     */
    public ResultCallback callback;
    /**
     * Target folder for the saved JPEG; a null or empty value makes the save task fall back to the
     * app cache directory.
     */
    public String saveDir;
    public final int maxWidth = 1800;
    public final int maxHeight = 2400;
    public SystemCameraPicker(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When an instrumentation patch is registered for this method id, the call is forwarded to
        // it and the normal body is skipped; the other methods follow the same pattern.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1607342408")) {
            surgeon.surgeon$dispatch("1607342408", new Object[]{this, requestCode, resultCode, data});
            return;
        }
        // Only the result code is checked, so any request code is treated as the camera result; a
        // cancelled capture returns without calling the callback.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        String cache_path = FileUtil.getCacheDir(Env.getApplication()) + "/image.jpg";
        final int reqWidth = 2400;
        final int reqHeight = 1800;

        // Downsample only when both sides exceed the 1800x2400 bounds
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only reads the stored dimensions into options, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(cache_path, options);
        // For a photo 4000 wide by 3000 high, widthScale = ceil(3000/2400) = 2 and heightScale =
        // ceil(4000/1800) = 3, so 3 becomes inSampleSize; for 4000x2000, widthScale is 1 and the
        // image decodes at full size.
        int widthScale = (int) Math.ceil(options.outHeight / (float) reqWidth);
        int heightScale = (int) Math.ceil(options.outWidth / (float) reqHeight);

        if (widthScale > 1 && heightScale > 1) {
            if (widthScale > heightScale) {
                options.inSampleSize = widthScale;
            } else {
                options.inSampleSize = heightScale;
            }
        }
        // Rotation is read from the EXIF data before the processor runs on the file, and it is
        // applied to the bitmap from the second decode.
        int rotate = ExifHelper.readRotation(cache_path);
        options.inJustDecodeBounds = false;
        Bitmap original = BitmapFactory.decodeFile(cache_path, options);
        ExifOrientationProcessor processor = new ExifOrientationProcessor();
        processor.process(cache_path, null, original);
        // The file is decoded again with the same sample size, and this bitmap, not the first, is
        // the one that gets rotated and saved.
        original = BitmapFactory.decodeFile(cache_path, options);
        // 图片角度
        original = BitmapRotator.rotate(original, rotate);
        // The file name is the current time in milliseconds plus .jpg, and the task uses the
        // callback and directory stored by requestImage.
        new SaveBitmapTask(saveDir, original, String.valueOf(System.currentTimeMillis() + ".jpg"), callback).execute();
    }

    @Override
    public void requestImage(String dir, ResultCallback callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-2071684469")) {
            surgeon.surgeon$dispatch("-2071684469", new Object[]{this, dir, callback});
            return;
        }
        // Both values are kept for onActivityResult, which needs them after the camera activity
        // returns.
        this.callback = callback;
        this.saveDir = dir;
        MessageLog.i("SystemCamera", " into doTakePhoto() .0 !");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String path = FileUtil.getDiskCacheDir(Env.getApplication().getApplicationContext(), "image.jpg");
        // From Android N on, the output goes through a FileProvider content URI with authority
        // packageName plus .fileprovider, with write permission granted to the receiver; older
        // versions get a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Uri fileuri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(path));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileuri);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
        }
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * A non-static inner class, so each task holds a reference to its SystemCameraPicker.
     */
    public class SaveBitmapTask extends AsyncTask<Object, Void, Integer> {
        private static transient ISurgeon $surgeonFlag;

        public Bitmap bitmap;
        public String dir, fileName;
        public ResultCallback callback;
        public File file;

        public SaveBitmapTask(String dir, Bitmap bitmap, String fileName, ResultCallback callback) {
            this.bitmap = bitmap;
            this.fileName = fileName;
            this.callback = callback;
            this.dir = TextUtils.isEmpty(dir) ? FileUtil.getCacheDir(Env.getApplication()) : dir;
        }

        // Result: 0 saved, 1 no bitmap, 2 write failed
        @Override
        public Integer doInBackground(Object... params) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "-1695946533")) {
                return (Integer) surgeon.surgeon$dispatch("-1695946533", new Object[]{this, params});
            }
            int state = 0;
            if (null != bitmap) {
                FileOutputStream fos = null;
                try {
                    // The file field is set before writing so that onPostExecute can report its
                    // path.
                    file = new File(dir, fileName);
                    file.createNewFile();
                    fos = new FileOutputStream(file);
                    // The image is written as a JPEG at quality 80; if compress returns false, the
                    // result is marked as a write failure.
                    if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos)) {
                        state = 2;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    state = 2;
                } finally {
                    if (fos != null) {
                        // Errors while flushing or closing are only logged and do not change the
                        // returned state.
                        try {
                            fos.flush();
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                state = 1;
            }
            return state;
        }

        @Override
        public void onPostExecute(Integer result) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "-1027076802")) {
                surgeon.surgeon$dispatch("-1027076802", new Object[]{this, result});
                return;
            }
            switch (result) {
                case 1:
                    MessageLog.e("SystemCamera", "Fail_Get Image.");
                    if (callback != null) {
                        callback.onError();
                    }
                    break;
                case 2:
                    MessageLog.e("SystemCamera", "Fail_Full Image.");
                    if (callback != null) {
                        callback.onError();
                    }
                    break;
                case 0:
                    if (bitmap != null && file != null) {
                        // On success the callback gets the absolute path in name, the bitmap width
                        // in count and the height in total.
                        ImageMeta result1 = new ImageMeta();
                        result1.name = file.getAbsolutePath();
                        result1.count = bitmap.getWidth();
                        result1.total = bitmap.getHeight();
                        if (callback != null) {
                            callback.onSuccess(result1);
                        }
                    } else if (callback != null) {
                        callback.onSuccess(null);
                    }
                    break;
            }
            // The bitmap is recycled after the callback in every outcome; the callback only
            // receives the path and size, never the bitmap itself.
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }
}
