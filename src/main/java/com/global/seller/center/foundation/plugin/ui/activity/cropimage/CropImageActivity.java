/*
 * Hosts a crop screen that returns the cropped image to its caller as a JSON result. onCreate sets
 * up the shared image loader if it is not yet set up, wires the save and cancel controls, and
 * reads CropImageParams from the intent; it finishes at once when no clipping is requested. The
 * first window focus change loads the image, either decoded inline or through the image loader,
 * and showBitmap applies the crop settings before handing the bitmap to the view. Saving writes
 * the crop to a temp file and sets a "success" payload; cancel and errors set a "fail" payload
 * with code -2 or -1.
 */
package com.global.seller.center.foundation.plugin.ui.activity.cropimage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.icbu.app.aliexpress.seller.R;
import com.global.seller.center.foundation.plugin.module.CropImageParams;
import com.global.seller.center.middleware.core.utils.FileTools;
import com.global.seller.center.middleware.log.LZDLogBase;
import com.global.seller.center.middleware.threadmanager.extra.LocalExecutor;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import app.seller.shared.lib.foundation.device.screen.ScreenUtil;
import app.seller.shared.lib.middleware.base.utils.CodecUtil;
import app.seller.shared.lib.middleware.base.utils.LogUtil;
import app.seller.shared.lib.middleware.common.account.SellerAccountUtil;
import app.seller.shared.lib.middleware.common.context.AppContext;
import app.seller.shared.lib.middleware.log.AppLogger;
import app.seller.shared.lib.middleware.widget.toast.ToastUtil;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;

public class CropImageActivity extends AbsBaseActivity implements View.OnClickListener {

    public FixedCropImageView cropView;
    public CropImageParams params = null;
    public boolean enabled = true;

    public DisplayImageOptions displayOptions = null;

    public boolean loaded = false;

    /**
     * The result text is inserted verbatim as the value of "success", so it must already be valid
     * JSON. The params are sent back under the same extra key they were read from.
     */
    public void setSuccessResult(String result){
        Intent intent = new Intent();
        String script = String.format("{\"success\":%s}", result);
        intent.putExtra("com.taobao.qianniu.biz.protocol.ProtocolManager.ser",params);
        intent.putExtra("RESPONSE",script);
        this.setResult(RESULT_OK, intent);
    }

    /**
     * When the helper reports the result as empty, the payload becomes {"fail":{}}. Unlike the
     * success path, the params are not echoed back.
     */
    public void setFailResult(String result){
        Intent intent = new Intent();
        String script = String.format("{\"fail\":%s}", SellerAccountUtil.isEmpty(result) ? "{}" : result);
        intent.putExtra("RESPONSE",script);
        this.setResult(RESULT_CANCELED, intent);
    }


    /**
     * Produces {"msg":...,"code":...}, or an empty string if the JSON put fails. Callers use -1
     * for errors and -2 for a user cancel.
     */
    public final String buildResultJson(int statusCode, String errorMsg) {
        org.json.JSONObject customer = new org.json.JSONObject();
        try {
            customer.put("msg", errorMsg);
            customer.put("code", statusCode);
        } catch (JSONException e) {
            return "";
        }
        return customer.toString();
    }

    /**
     * Ids the layout lacks are skipped, so the layout may include only some of the four save and
     * cancel controls.
     */
    public final void bindClick(int id) {
        View v = findViewById(id);
        if (v != null) {
            v.setOnClickListener(this);
        }
    }

    /**
     * Code -2 with an empty message lets the caller tell a user cancel apart from the -1 failures.
     */
    public void cancle(View v) {
        setFailResult(buildResultJson(-2, ""));
        finish();
    }

    public void cropImage(View v) {
        Bitmap bm = null;
        try {
            bm = this.cropView.getCropImage();
            //检查裁切后的尺寸限制
            int minWidth = getIntent().getIntExtra("minWidth",0);
            int minHeight = getIntent().getIntExtra("minHeight",0);
            if(bm != null && minWidth > 0 && minHeight > 0 && (bm.getWidth() < minWidth || bm.getHeight() < minHeight)) {
                ToastUtil.show(AppContext.getContext(), AppContext.getContext().getString(R.string.crop_image_min_size,minWidth+"*"+minHeight,bm.getWidth()+"*"+bm.getHeight()));
                return;
            }
        } catch (Exception e) {
            // If getCropImage throws, bm stays null and the method returns below, leaving the
            // screen open.
            AppLogger.e(LZDLogBase.Module.QAP, e.getMessage(), e.getMessage());
        }
        if(null == bm) {
            return;
        }
        saveCroppedBitmap(bm);
    }

    @Override
    public void onClick(View view) {
        // Save and cancel each have two views, a button and an image, that share one handler.
        switch (view.getId()) {
            case R.id.btn_save_image:
            case R.id.img_save_image:
                cropImage(view);
                break;
            case R.id.btn_cancle:
            case R.id.img_cancle:
                cancle(view);
                break;
            default:
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_crop_image);

        // ImageLoader is a process-wide singleton, so it is configured here only if nothing else
        // has done so. Loads use a LIFO pool and LIFO ordering, and disk cache files are named by
        // MD5.
        if(!ImageLoader.getInstance().isInited()){
            DisplayImageOptions.Builder defaultBuilder = new DisplayImageOptions.Builder();
            defaultBuilder.cacheOnDisk(true);
            DisplayImageOptions defaultOptions = defaultBuilder.build();
            ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(AppContext.getContext());
            configBuilder.taskExecutor(LocalExecutor.getLifoPool());
            configBuilder.taskExecutorForCachedImages(LocalExecutor.getLifoPool());
            configBuilder.defaultDisplayImageOptions(defaultOptions);
            configBuilder.diskCacheFileNameGenerator(new Md5FileNameGenerator());
            configBuilder.tasksProcessingOrder(QueueProcessingType.LIFO);
            ImageLoaderConfiguration config = configBuilder.build();
            ImageLoader.getInstance().init(config);
        }

        bindClick(R.id.btn_save_image);
        bindClick(R.id.img_save_image);
        bindClick(R.id.btn_cancle);
        bindClick(R.id.img_cancle);

        cropView = (FixedCropImageView) this.findViewById(R.id.CropImageView);
        // Per-screen options: no memory or disk caching, EXIF orientation applied, and the same
        // placeholder shown while loading and on failure.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(false);
        builder.considerExifParams(true);
        builder.cacheOnDisk(false);
        builder.showImageOnLoading(R.drawable.jdy_widget_default_pic);
        builder.showImageOnFail(R.drawable.jdy_widget_default_pic);
        displayOptions = builder.build();

        params = (CropImageParams) getIntent().getSerializableExtra("com.taobao.qianniu.biz.protocol.ProtocolManager.ser");

        // Finishing here without setResult leaves the caller with the default RESULT_CANCELED and
        // no data.
        if(!params.needClip) {
            finish();
            return;
        }

    }


    /**
     * A failure finishes the screen with code -1 and the failure type as the message. A success
     * passes the bitmap to showBitmap, which ignores null.
     */
    public class ImageLoadListener extends SimpleImageLoadingListener {
        @Override
        public void onLoadingFailed(String key, View view, FailReason failReason) {
            AppLogger.e("CropImageActivity", "type:" + failReason.getType().toString() + failReason.toString());
            finishWithError(failReason.getType().toString());
        }

        @Override
        public void onLoadingComplete(String key, View view, Bitmap bitmap) {
            showBitmap(bitmap);
            if (bitmap != null) {
                LogUtil.d("CropImageActivity", "{width:" + bitmap.getWidth() + ", height:" + bitmap.getHeight() + "}");
            }
        }
    }

    /**
     * A "dataurl" is decoded synchronously on the calling thread, while file and remote types load
     * asynchronously through the image loader. A "dataurl" whose data is null, or any other type,
     * loads nothing.
     */
    public final void loadImage(CropImageParams params) {
        if (params == null) {
            return;
        }
        //data url, 同步加载
        if (params.type.equals("dataurl") && params.data != null) {
            String data = params.data;
            // The data string's bytes are decoded by CodecUtil into raw image bytes for
            // BitmapFactory.
            byte[] decode = CodecUtil.decode(data.getBytes());
            try {
                Bitmap bitmap = BitmapFactory.decodeByteArray(decode,0,decode.length);
                showBitmap(bitmap);
            }catch (OutOfMemoryError e){
                AppLogger.e("upload-",e.getMessage());
                finishWithError(e.getMessage());
            }
        } else if (params.type.equals("fileurl")) {
            // params.data holds a plain path here, so the scheme is added for the loader.
            ImageLoader.getInstance().loadImage("file://" + params.data, displayOptions, new ImageLoadListener());
        } else if (params.type.equals("remoteurl")) {
            ImageLoader.getInstance().loadImage(params.data, displayOptions, new ImageLoadListener());
        }
    }

    public final void finishWithError(String errorMsg) {
        setFailResult(buildResultJson(-1, errorMsg));
        finish();
    }

    // Without an explicit clip size the crop box takes 80% of the screen.
    public final void applyCropParams() {
        int maxWidth = params.maxWidth;
        int maxHeight = params.maxHeight;
        cropView.setMaxSize(maxWidth, maxHeight);
        Point size = ScreenUtil.getScreenSize(this);
        cropView.setNeedInitCrop(params.needInitCrop);
        // For example, on a 1080x1920 screen with both clip sizes at -1, the ratio becomes 864 by
        // 1536. A clip size of 0 or more is passed through unchanged.
        cropView.setRatio(params.clipWidth < 0 ? (int) (size.x * 0.8) : params.clipWidth,params.clipHeight < 0 ? (int) (size.y * 0.8) : params.clipHeight);
        // Maps the params' ratio mode onto the view's FixedTYPE.
        switch (params.mFixedRatio){
            case fixedRatio:cropView.setFixedType(CropImageViewParams.FixedTYPE.FIXEDRATIO);break;
            case fixedSize:cropView.setFixedType(CropImageViewParams.FixedTYPE.FIXEDSIZE);break;
            case nonfixed:cropView.setFixedType(CropImageViewParams.FixedTYPE.NONE);break;
            default:
                break;
        }
    }

    /**
     * Crop settings are applied before the bitmap is set, so the view already has its constraints
     * when the image arrives.
     */
    public final void showBitmap(final Bitmap bitmap) {
        if (null == bitmap) {
            return;
        }
        applyCropParams();
        cropView.setImageBitmap(bitmap);
    }

    /**
     * Carries a bitmap to onEventMainThread, which shows it through showBitmap.
     */
    public class BitmapEvent {
        public Bitmap bitmap = null;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The load is deferred until the window first gains focus, by which time the view has been
        // laid out. The flag stops later focus changes from reloading the image.
        if (!this.loaded){
            loadImage(params);
            this.loaded = true;
        }

    }

    public void onEventMainThread(BitmapEvent event) {
        showBitmap(event.bitmap);
    }

    /**
     * A null bitmap yields a -1 failure, and every path finishes the screen.
     */
    public final void saveCroppedBitmap(Bitmap bm) {
        if (null == bm) {
            setFailResult(buildResultJson(-1,""));
        } else {
            try {
                File f =getCacheDir();
                // The file name uses the current time as its prefix and always ends in ".jpg",
                // whatever params.format says.
                String croppedImgPath = File.createTempFile(System.currentTimeMillis()+"", ".jpg", f).getAbsolutePath();

                File croppedFile = FileTools.saveBitmap(croppedImgPath, bm, params.format, params.quality);
                JSONObject json = new JSONObject();
                JSONObject result  = new JSONObject();
                if (null != croppedFile) {
                    result.put("data",croppedFile.getAbsolutePath());
                }
                // "res" holds the result object serialized to a string, e.g.
                // "{\"data\":\"/cache/…jpg\"}", not a nested object. If saveBitmap returns null,
                // "data" is omitted but success is still reported.
                json.put("res", result.toString());
                json.put("Crop_Image_needfilldata", "true");
                setSuccessResult(json.toString());
            } catch (IOException e) {
                AppLogger.e("CropImageActivity", "finishAcitivity exception:" + e.getMessage());
                setFailResult(buildResultJson(-1, e.getMessage()));
            }
        }

        finish();
    }

}
