package com.global.seller.center.home.promodata;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import base.sdk.android.core.resources.R;
import base.sdk.android.core.framework.ui.permission.PermissionHelper;
import base.sdk.android.core.framework.tracking.SessionUtil;
import base.sdk.android.core.framework.widget.toast.ToastUtil2;

import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class PromotionDataShareActivity extends AbsBaseActivity {
    private TUrlImageView imageView;
    private TextView shareButton;
    private View shareContainer;
    /**
     * Fixed name used by both the delete and the prepare steps, so only one share image exists at
     * a time and later shares in the same activity reuse it.
     */
    private static final String shareFileName = "aliexpress_seller_share.jpg";

    /**
     * Runs in onCreate before the new image loads, so prepareShareImageFile cannot hand out an
     * image from a previous launch. The delete result is ignored.
     */
    private void deleteOldShareImage() {
        File picturePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File file = new File(picturePath, shareFileName);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Succeeds only when a live bitmap is available, it was written, and the file exists
     * afterwards. Any failure returns false and the caller shares nothing.
     */
    private boolean saveImageToFile(File file) {
        if (file == null) {
            return false;
        }
        Bitmap bitmap = getImageBitmap();
        if (bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        boolean result = writeBitmapAsJpeg(bitmap, file);
        return result && file.exists();
    }

    /**
     * Only a BitmapDrawable yields a bitmap. Any other drawable type, or a view with no image,
     * gives null.
     */
    private Bitmap getImageBitmap() {
        if (imageView == null) {
            return null;
        }
        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else {
            return null;
        }
    }

    /**
     * An existing file is returned without being rewritten. Null means the bitmap could not be
     * saved.
     */
    private File prepareShareImageFile() {
        File picturePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The mkdirs result is ignored; it is false when the directory already exists, which is
        // fine here.
        picturePath.mkdirs();
        File file = new File(picturePath, shareFileName);
        if (file.exists()) {
            return file;
        } else if (saveImageToFile(file)) {
            return file;
        }
        return null;
    }

    private void onShareButtonClick(View v) {
        SessionUtil.trackClick(PromotionDataShareActivity.class.getSimpleName(), "ShareBtnClick");

        // Both storage permissions are requested because the image is written to and shared from
        // public external storage.
        PermissionHelper.create(
                this, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                }
        ).setRequestHint(
                getResources().getString(R.string.lazada_plugin_uploadfile_permission_request_hint)
        ).onGranted(
                new Runnable() {
                    @Override
                    public void run() {
                        // A null file launches no intent and shows no message.
                        File file = prepareShareImageFile();
                        if (file != null && file.exists()) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                // Allow sharing a file:// Uri without FileUriExposedException
                                try {
                                    // Looked up by reflection because the method is not part of
                                    // the public StrictMode API. If the lookup or call fails, the
                                    // exception is only printed and the intent is still sent.
                                    Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                                    m.invoke(null);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            Uri imageUri = Uri.fromFile(file);
                            Intent shareIntent = new Intent();
                            shareIntent.setAction(Intent.ACTION_SEND);
                            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                            shareIntent.setType("image/*");
                            startActivity(Intent.createChooser(shareIntent, "Image Share"));
                        }
                    }
                }
        ).onDenied(
                new Runnable() {
                    @Override
                    public void run() {
                        // Denied permission is reported with the same share-failed text as other
                        // share errors.
                        ToastUtil2.showToast(
                                PromotionDataShareActivity.this,
                                PromotionDataShareActivity.this.getResources().getString(R.string.lazada_share_failed)
                        );
                    }
                }
        ).request();
    }

    /**
     * Returns true once the stream was written and flushed without an IOException. The
     * try-with-resources block closes the stream on both paths.
     */
    private static boolean writeBitmapAsJpeg(@NonNull Bitmap bitmap, @NonNull File targetFile) {
        if (bitmap.isRecycled()) {
            return false;
        }
        if (targetFile.exists()) {
            // The old file is removed so the new JPEG replaces it completely.
            targetFile.delete();
        }
        try(FileOutputStream fileOutputStream = new FileOutputStream(targetFile)) {
            // JPEG at quality 100 keeps the shared image as close to the displayed one as the
            // format allows.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private void showShareControls() {
        // Called from an asynchronous image callback that can fire after the activity is closing,
        // so views are left untouched then.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        hideProgress();
        if (shareContainer != null) {
            shareContainer.setVisibility(View.VISIBLE);
        }
        if (shareButton != null) {
            shareButton.setEnabled(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.promotion_data_share_activity_layout);
        refreshWindowStyle();
        SessionUtil.trackPage(PromotionDataShareActivity.class.getSimpleName(), "Page_AEDashboardReportPage");
        imageView = findViewById(R.id.promotion_data_iv);
        shareButton = findViewById(R.id.share_btn);
        shareContainer = findViewById(R.id.vw_share);
        // The controls start hidden and disabled so a share cannot run before an image is loaded,
        // when getImageBitmap would return null.
        shareContainer.setVisibility(View.GONE);
        shareButton.setEnabled(false);
        shareButton.setOnClickListener(v -> {
            PromotionDataShareActivity.this.onShareButtonClick(v);
        });
        showProgress();
        deleteOldShareImage();

        NetUtil.request("mtop.global.merchant.campaign.report.link", null, new AbsMtopListener() {
            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject data) {
                // On error the progress indicator is hidden but the share controls stay hidden and
                // disabled.
                ToastUtil2.showToastRes(PromotionDataShareActivity.this, R.string.loading_no_network);
                PromotionDataShareActivity.this.hideProgress();
            }

            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject data) {
                // optString returns an empty string when "model" is absent, which the isEmpty
                // check catches.
                String url = data.optString("model");
                if (!TextUtils.isEmpty(url)) {
                    imageView.succListener(new IPhenixListener<SuccPhenixEvent>() {
                        @Override
                        public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                            // Intermediate events such as progressive previews are skipped, so the
                            // controls appear only once the final drawable is in the view.
                            if (succPhenixEvent.getDrawable() != null && !succPhenixEvent.isIntermediate()) {
                                showShareControls();
                            }
                            return false;
                        }
                    }).setImageUrl(url);
                }
            }
        });
    }
}
