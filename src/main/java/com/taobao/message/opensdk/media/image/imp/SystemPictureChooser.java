/*
 * Lets the user pick one image from the system gallery and hands back a downscaled,
 * rotation-corrected JPEG copy of it. doChoosePicture stores the save directory and listener, then
 * starts an ACTION_PICK activity. The hosting page must route the activity result into onBack,
 * which resolves the returned Uri to a file path on a background task. It then decodes the image
 * with a sample size aimed at 1800x2400, applies EXIF processing and rotation, and hands the
 * bitmap to AsyncSaveFileTask, which writes the JPEG and reports either a one-element ImageInfo
 * list or null to the listener.
 */
package com.taobao.message.opensdk.media.image.imp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.core.BaseMsgRunnable;
import com.taobao.message.kit.core.Coordinator;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.FileUtil;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.opensdk.media.image.ExifBitmapProcessor;
import com.taobao.message.opensdk.media.image.ImageInfo;
import com.taobao.message.opensdk.media.image.PictureChooser;
import com.taobao.message.opensdk.util.BitmapUtil;
import com.taobao.message.opensdk.util.ImageTool;
import com.taobao.message.uicommon.listener.OnPageBackListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 选择图片
 */
public class SystemPictureChooser implements PictureChooser, OnPageBackListener {

    private static final String TAG = "SystemPictureChooser";

    /**
     * Used to start the picker, open content Uris and show the failure toast; when null,
     * doChoosePicture returns without doing anything.
     */
    private Activity mActivity;

    private int mRequestCode;
    /**
     * Both fields are set only by doChoosePicture and read later in onBack, so a result that
     * arrives without a preceding call saves into the cache directory and reports to no one.
     */
    private OnChooseImageListener mListener;
    private String mSavePath;
    /**
     * Target bounds for the decode sample size: 1800 wide and 2400 high, fixed in the constructor.
     */
    private final int oWidth;
    private final int oHeight;

    public SystemPictureChooser(Activity activity, int requestCode) {
        this.oWidth = 1800;
        this.oHeight = 2400;
        mActivity = activity;
        mRequestCode = requestCode;
    }

    /**
     * 高于Android P时的处理：把content Uri的内容复制到缓存文件
     */
    private String getAndroidPContentFilePath(Uri uri){
        // Non-content Uris, and content Uris whose copy throws, fall through to the Uri's string
        // form instead of a file path.
        if ("content".equals(uri.getScheme())){
            try {
                InputStream inputStream = mActivity.getContentResolver().openInputStream(uri);
                File externalFilesDir = new File(FileUtil.getCacheDir(mActivity) + "/im_temp");
                if(!externalFilesDir.exists()){
                    externalFilesDir.mkdir();
                }
                // The name joins the Uri hash with the current time so that repeated picks of the
                // same image get distinct files; the .jpg suffix is used whatever the source type.
                File file = new File(externalFilesDir,uri.hashCode()+"_"+System.currentTimeMillis()+".jpg");
                if(!file.exists()){
                    file.createNewFile();
                }else{
                    file.delete();
                    file.createNewFile();
                }

                // The copy is made byte for byte, so the EXIF data survives and readPictureDegree
                // can still read it later in onBack.
                BitmapUtil.writeFileFromIS(file,inputStream);
                return file.getAbsolutePath();
            } catch ( Exception e ) {
                e.printStackTrace();
            }
        }
        return uri.toString();
    }


    /**
     * 获取图片路径
     */
    @SuppressLint("NewApi")
    public static String getFilePathFromUri(Context context, Uri contentUri, String[] projection, String selection,
                                             String[] selectionArgs, String sortOrder) {

        String filePath = null;
        String[] projs = new String[] {MediaStore.Images.Media.DATA};
        // The DATA column is queried first; for a file-scheme Uri the path is also preset from the
        // Uri, so it survives a null cursor.
        Cursor cursor = context.getContentResolver().query(contentUri, projs, selection, selectionArgs, sortOrder);
        if ("file".equalsIgnoreCase(contentUri.getScheme())) {
            filePath = contentUri.getPath();
        }
        if (cursor != null) {
            // An empty result returns at once with the file-scheme path or null, which skips the
            // DocumentsContract fallback.
            if (!cursor.moveToFirst()) {
                cursor.close();
                return filePath;
            }
            // 用户所选图片的路径列
            int column_index = cursor.getColumnIndex(projs[0]);
            filePath = cursor.getString(column_index);
            cursor.close();
        }

        boolean isKitKat = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT);

        if (Env.isDebug()) {
            MessageLog.d(TAG, "ChatImageManager  4 isKitKat=" + isKitKat);
        }
        // The document-provider fallback runs only when the first query produced no usable path.
        if (isKitKat && "content".equalsIgnoreCase(contentUri.getScheme()) && (filePath == null || "".equals(filePath))) {
            if (Env.isDebug()) {
                MessageLog.d(TAG, "ChatImageManager 5 isKitKat action");
            }
            try {

                // 根据图片的URI获取文档id
                String wholeID = DocumentsContract.getDocumentId(contentUri);
                if (Env.isDebug()) {
                    MessageLog.d(TAG, "ChatImageManager 6 ;wholeID=" + wholeID);
                }
                // Document ids take the form type:id, so image:42 gives 42, which is then looked
                // up by _id in the external images table; an id without a colon throws, the catch
                // swallows it, and filePath stays null.
                String id = wholeID.split(":")[1];

                String[] column = {MediaStore.Images.Media.DATA};

                // where id is equals to
                String sel = "_id=?";

                Cursor filePathcursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        column, sel, new String[] {id}, null);

                int columnIndex = filePathcursor.getColumnIndex(column[0]);

                if (filePathcursor.moveToFirst()) {
                    filePath = filePathcursor.getString(columnIndex);
                }
                filePathcursor.close();
                if (Env.isDebug()) {
                    MessageLog.d(TAG, "ChatImageManager 7 6 isKitKat over");
                }
            } catch (Exception error) {
                if (Env.isDebug()) {
                    MessageLog.d(TAG, "ChatImageManager 8 isKitKat error:" + error.getMessage());
                }
            }

        }

        // The result may be null, a MediaStore DATA path, or the Uri's own path for file Uris.
        return filePath;

    }

    /**
     * Writes the bitmap as a quality-80 JPEG to mPath/filename, then reports one of three result
     * codes on the callback and recycles the bitmap.
     */
    public class AsyncSaveFileTask extends AsyncTask<Object, Void, Integer> {
        private Bitmap bmp;
        private PictureChooser.OnChooseImageListener callback;
        private String filename;
        private String mPath;

        private static final int SUCCESS_SAVE = 0;

        private static final int FAIL_GET = 1;

        private static final int FAIL_FULL = 2;

        /**
         * Set in doInBackground and read by onPostExecute to fill origPath.
         */
        public File file;

        public AsyncSaveFileTask(Bitmap bmp, String filename, String path,
                                 PictureChooser.OnChooseImageListener callback) {
            this.bmp = bmp;
            this.filename = filename;
            // A null or empty path falls back to the application cache directory.
            this.mPath = TextUtils.isEmpty(path) ? FileUtil.getCacheDir(Env.getApplication()) : path;
            this.callback = callback;
        }

        @Override
        public Integer doInBackground(Object... args) {
            if (bmp != null) {
                FileOutputStream fos = null;
                try {
                    file = new File(mPath, filename);
                    file.createNewFile();
                    fos = new FileOutputStream(file);
                    bmp.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                    // Files over 10 MiB (10,485,760 bytes) are reported as FAIL_FULL, but the
                    // written file is left on disk.
                    if (file.length() > 10 * 1024 * 1024) {
                        return FAIL_FULL;
                    }
                    return SUCCESS_SAVE;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (fos != null) {
                        try {
                            fos.flush();
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                return FAIL_GET;
            }
            // Any exception during creation or compression reaches this line, so write errors are
            // also reported as FAIL_FULL.
            return FAIL_FULL;
        }

        @Override
        public void onPostExecute(Integer i) {
            // Each branch calls the callback at most once; every outcome other than a successful
            // save passes null.
            switch (i) {
                // 保存成功，回调图片信息
                case SUCCESS_SAVE:
                    if (bmp != null && file != null) {
                        final ImageInfo message = new ImageInfo();
                        message.origPath = file.getAbsolutePath();
                        message.origWidth = bmp.getWidth();
                        message.origHeight = bmp.getHeight();
                        if (callback != null) {
                            callback.onChooseImageFinish(new ArrayList<ImageInfo>() {{
                                add(message);
                            }});
                        }
                    } else {
                        if (callback != null) {
                            callback.onChooseImageFinish(null);
                        }
                    }
                    break;
                case FAIL_GET:
                    MessageLog.e(TAG, "Fail_Get Image.");
                    if (callback != null) {
                        callback.onChooseImageFinish(null);
                    }
                    break;
                case FAIL_FULL:
                    MessageLog.e(TAG, "Fail_Full Image.");
                    if (callback != null) {
                        callback.onChooseImageFinish(null);
                    }
                    break;
                default:
                    break;
            }

            // The bitmap is recycled after the callback, so listeners get only the path and
            // dimensions and must not expect a live Bitmap.
            if (this.bmp != null) {
                this.bmp.recycle();//回收不用的
            }
        }
    }

    @Override
    public void doChoosePicture(String path, PictureChooser.OnChooseImageListener listener) {
        if (mActivity == null) {
            return;
        }
        this.mSavePath = path;
        this.mListener = listener;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        mActivity.startActivityForResult(intent, mRequestCode);
    }

    @Override
    public void onBack(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or missing result data produces no callback at all.
        if (resultCode == Activity.RESULT_OK && data != null) {
            final Uri originalUri = data.getData();

            Coordinator.doBackGroundTask(new BaseMsgRunnable() {
                @Override
                public void execute() {
                    String filePath;
                    // Up to Android P the path is resolved through MediaStore; newer versions copy
                    // the content into a cache file instead.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                        filePath = getFilePathFromUri(Env.getApplication(), originalUri, null, null, null, null);
                    }else{
                        // 高于Android P时复制到缓存文件再读取
                        filePath = getAndroidPContentFilePath(originalUri);
                    }
                    if (TextUtils.isEmpty(filePath)) {
                        // The toast needs the main thread's looper, which this worker has not.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mActivity, ConfigManager.getInstance().getMultiLanguageProvider()
                                        .getString("message_failed_tosend", null), Toast.LENGTH_SHORT).show();
                            }
                        });
                        return;
                    }
                    // 读取大图限制不超过2400*1800
                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    opt.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(filePath, opt);
                    // For example, a 4000x6000 image gives s_h = ceil(6000/2400) = 3 and s_w =
                    // ceil(4000/1800) = 3, so inSampleSize becomes 3.
                    int s_h = (int) Math.ceil((float) opt.outHeight / (float) oHeight);
                    int s_w = (int) Math.ceil((float) opt.outWidth / (float) oWidth);
                    // Sampling applies only when both dimensions exceed their bound; a 1000x3000
                    // image (s_w 1, s_h 2) decodes at full size.
                    if (s_h > 1 && s_w > 1) {
                        if (s_h > s_w) {
                            opt.inSampleSize = s_h;
                        } else {
                            opt.inSampleSize = s_w;
                        }
                    }
                    // 根据路径读取图片旋转的角度
                    int degree = ImageTool.readPictureDegree(filePath);
                    opt.inJustDecodeBounds = false;
                    Bitmap scaleBmp = BitmapFactory.decodeFile(filePath, opt);

                    // 旋转图片
                    Bitmap bmp;
                    ExifBitmapProcessor exifBitmapProcessor = new ExifBitmapProcessor();
                    // The EXIF-processed bitmap is used when available; otherwise the sampled
                    // decode is rotated directly.
                    Bitmap tempBitmap = exifBitmapProcessor.process(filePath, null, scaleBmp);
                    if (tempBitmap != null) {
                        bmp = BitmapUtil.rotate(tempBitmap, degree);
                    } else {
                        bmp = BitmapUtil.rotate(scaleBmp, degree);
                    }

                    // 像素数过大时再按比例缩小图片
                    if ((opt.outHeight * opt.outWidth) / 4320000 > 3) {
                        if (s_h > s_w) {
                            bmp = Bitmap.createScaledBitmap(bmp, opt.outWidth / s_h, opt.outHeight
                                    / s_h, false);
                        } else {
                            bmp = Bitmap.createScaledBitmap(bmp, opt.outWidth / s_w, opt.outHeight
                                    / s_w, false);
                        }
                    }

                    // 存文件
                    AsyncSaveFileTask save = new AsyncSaveFileTask(bmp, String.valueOf(System
                            .currentTimeMillis() + ".jpg"), mSavePath, mListener);
                    // Naming the file from the current time keeps each save distinct within the
                    // chosen directory.
                    save.execute();
                }
            });
        }
    }

    /**
     * 获取单个文件的大小
     */
    public static long getFileSize(File file) throws Exception {
        // Returns the stream's available() count rather than File.length(); a null or missing file
        // gives 0.
        long size = 0;
        if (file == null) {
            return 0;
        }
        if (file.exists()) {
            FileInputStream fis = new FileInputStream(file);
            try {
                size = fis.available();
            } finally {
                fis.close();
            }
        }
        return size;
    }
}
