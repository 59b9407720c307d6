/*
 * Takes a photo with the system camera app and saves a downscaled, rotation-corrected JPEG to a
 * folder the caller chooses. doTakePhoto stores the listener and target folder, then starts the
 * capture intent with image.jpg in the disk cache dir as output. The host must pass the activity
 * result to onBack, which decodes image.jpg from the cache dir with a sample size, rotates it by
 * the picture's degree and hands the bitmap to AsyncSaveFileTask. The task writes the file in the
 * background and reports success or error to the listener.
 */
package com.taobao.message.opensdk.media.image.imp;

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

import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.FileUtil;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.opensdk.media.image.Camera;
import com.taobao.message.opensdk.media.image.ExifBitmapProcessor;
import com.taobao.message.opensdk.media.image.ImageInfo;
import com.taobao.message.opensdk.util.BitmapUtil;
import com.taobao.message.opensdk.util.ImageTool;
import com.taobao.message.uicommon.listener.OnPageBackListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SystemCamera implements Camera, OnPageBackListener {
  private static final String TAG = "SystemCamera";

  private Activity mActivity;

  private int mRequestCode;

  private OnCaptureImageListener mListener;

  private String mSavePath;

  /**
   * Target bounds for sampling: photos larger than 1800 by 2400 pixels in both dimensions are
   * decoded at a reduced sample size.
   */
  private final int oWidth = 1800;
  private final int oHeight = 2400;

  public SystemCamera(Activity activity, int requestCode) {
    this.mActivity = activity;
    this.mRequestCode = requestCode;
  }

  @Override
  public void doTakePhoto(String localPath, OnCaptureImageListener callback) {
    this.mListener = callback;
    this.mSavePath = localPath;
    MessageLog.i(TAG, " into doTakePhoto() .0 !");
    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    String imgPath = FileUtil.getDiskCacheDir(Env.getApplication().getApplicationContext(), "image.jpg");
    // Below Android N a file URI is passed directly; from N on, giving another app a file URI
    // throws FileUriExposedException. So a FileProvider content URI with write permission is used
    // instead, which needs a provider declared with the authority packageName + ".fileprovider".
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
      intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(imgPath)));
    } else {
      intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
      Uri uri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider",
          new File(imgPath));
      intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
    }

    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
    // onBack does not check requestCode, so the host must forward only the result for
    // mRequestCode.
    mActivity.startActivityForResult(intent, mRequestCode);
  }

  @Override
  public void onBack(int requestCode, int resultCode, Intent data) {
    // A cancelled or failed capture returns without calling the listener.
    if (resultCode != Activity.RESULT_OK) {
      return;
    }
    String filepath = FileUtil.getCacheDir(Env.getApplication()) + "/image.jpg";
    BitmapFactory.Options opts = new BitmapFactory.Options();
    // The first pass decodes bounds only: it returns null and fills outWidth and outHeight.
    opts.inJustDecodeBounds = true;
    Bitmap bitmap = BitmapFactory.decodeFile(filepath, opts);

    // 计算采样率
    int scaleH = (int) Math.ceil(opts.outHeight / (float) oHeight);
    // The larger ratio, rounded up, becomes the sample size, and only when both ratios exceed 1.
    // For example, 3000x4000 gives scaleW ceil(1.67)=2 and scaleH ceil(1.67)=2, so it decodes near
    // 1500x2000. 2000x2000 gives scaleW 2 but scaleH 1, so it decodes at full size.
    int scaleW = (int) Math.ceil(opts.outWidth / (float) oWidth);
    if ((scaleH > 1) && (scaleW > 1)) {
      if (scaleH > scaleW) {
        opts.inSampleSize = scaleH;
      } else {
        opts.inSampleSize = scaleW;
      }
    }

    int degree = ImageTool.readPictureDegree(filepath);

    //读取图片信息
    opts.inJustDecodeBounds = false;
    String realPath = filepath;
    bitmap = BitmapFactory.decodeFile(filepath, opts);
    //处理图片旋转问题
    new ExifBitmapProcessor().process(realPath, null, bitmap);

    //根据采样率缩放图片
    bitmap = BitmapFactory.decodeFile(filepath, opts);
    // Rotates by the degree read before ExifBitmapProcessor ran; this bitmap is the one the task
    // saves and later recycles.
    Bitmap thumbBitmap = BitmapUtil.rotate(bitmap, degree);

    new AsyncSaveFileTask(mSavePath, thumbBitmap, String.valueOf(System.currentTimeMillis() + ".jpg"),
        mListener).execute();
  }

  public class AsyncSaveFileTask extends AsyncTask<Object, Void, Integer> {
    private static final int SUCCESS_SAVE = 0;
    private static final int FAIL_GET = 1;
    private static final int FAIL_FULL = 2;
    private Bitmap bmp;
    private String filename;
    public File file;
    private OnCaptureImageListener callback;
    public String mPath;

    public AsyncSaveFileTask(String path, Bitmap bmp, String filename, OnCaptureImageListener callback) {
      this.bmp = bmp;
      this.filename = filename;
      this.callback = callback;
      // A null or empty path falls back to the app cache directory.
      mPath = TextUtils.isEmpty(path) ? FileUtil.getCacheDir(Env.getApplication()) : path;
    }

    @Override
    public Integer doInBackground(Object... params) {
      int resultCode;
      // A null bitmap, as from a failed decode, yields FAIL_GET; any exception while creating or
      // writing the file yields FAIL_FULL.
      if (bmp != null) {
        FileOutputStream out = null;
        try {
          file = new File(mPath, filename);
          file.createNewFile();
          out = new FileOutputStream(file);
          bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
          resultCode = SUCCESS_SAVE;
        } catch (Exception e) {
          e.printStackTrace();
          resultCode = FAIL_FULL;
        } finally {
          if (out != null) {
            try {
              // Flush and close run even after a write error; their own failures are only printed.
              out.flush();
              out.close();
            } catch (IOException e) {
              e.printStackTrace();
            }
          }
        }
      } else {
        resultCode = FAIL_GET;
      }
      return resultCode;
    }

    @Override
    public void onPostExecute(Integer result) {
      // Runs on the main thread after doInBackground. On success the listener gets the absolute
      // path and the bitmap's size; both failure codes call onCaptureImageSaveError.
      switch (result) {
        case SUCCESS_SAVE:
          if (bmp != null && file != null) {
            ImageInfo info = new ImageInfo();
            info.origPath = file.getAbsolutePath();
            info.origWidth = bmp.getWidth();
            info.origHeight = bmp.getHeight();
            if (callback != null) {
              callback.onCaptureImageSaveFinish(info);
            }
          } else {
            if (callback != null) {
              callback.onCaptureImageSaveFinish(null);
            }
          }
          break;
        case FAIL_GET:
          MessageLog.e(TAG, "Fail_Get Image.");
          if (callback != null) {
            callback.onCaptureImageSaveError();
          }
          break;
        case FAIL_FULL:
          MessageLog.e(TAG, "Fail_Full Image.");
          if (callback != null) {
            callback.onCaptureImageSaveError();
          }
          break;
        default:
          break;
      }
      // The bitmap is recycled after the callback returns, so listeners must not keep it;
      // ImageInfo carries only the path and the size.
      if (bmp != null) {
        bmp.recycle();
      }
    }
  }

}
